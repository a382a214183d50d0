/*
 * Full-screen dialog that shows the user's current auto-renew agreement or, when there is none, an
 * offer to subscribe. The constructor inflates the layout, finds the views and copies the
 * builder's goods object. onInit then wires the click listeners and calls agreement(), whose
 * result switches between two panels: agreement details with a cancel button, or a subscribe
 * button. Subscribing goes through pay(), whose success re-runs agreement(); cancelling goes
 * through a confirmation dialog, closeAgreement() and finishDialog(). setData must reach the
 * builder before the dialog is built, because the goods object is copied during construction,
 * while the activity is read at click time.
 */
package com.tortato.microbeauty.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.AppBaseDialog;
import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.event.VipEvent;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.ui.activity.WebActivity;
import com.tortato.microbeauty.ui.controller.PaymentController;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.util.VipSetViewUtil;

import org.jetbrains.annotations.NotNull;

import io.reactivex.observers.DisposableSingleObserver;

import thirdparty.json.JsonArrayAgent;
import thirdparty.json.JsonObjectAgent;
import thirdparty.Analytics2;

import org.greenrobot.eventbus.EventBus;

public class SubVipDialog extends AppBaseDialog<SubVipDialog.Builder> {

    private ImageView backIv;
    private TextView closeAgreement;
    private TextView tvGoodsStr;
    private TextView tvGoodePrice;
    private TextView tvGoodsPayType;
    private TextView tvGoodsTime;
    private TextView tvPayType;
    private LinearLayoutCompat llAgreementInfo;
    private LinearLayoutCompat llNoSub;
    private TextView agreementSub;
    private RelativeLayout subExplain;
    private ImageView subAction;
    private TextView tvExplain;

    private int agreementId = -1;
    /**
     * State of the consent checkbox toggled by subAction; when showAgreement is non-zero, a
     * subscribe click pays directly only while this is true.
     */
    private boolean isAction = false;
    /**
     * Passed unchanged to getPay; nothing in this class changes it from 0.
     */
    private int couponId = 0;
    public boolean isFloating;

    private PaymentController paymentController;

    /**
     * Goods to subscribe to, copied from the builder in initView. A subscribe click pays only when
     * this is non-null and has an "id" key; otherwise the click ends in finishDialog(), or on the
     * unchecked-consent path does nothing.
     */
    private JsonObjectAgent objectAgent = null;

    private int callBackCode = 0;

    public SubVipDialog(@NotNull Context context, int themeResId, @NotNull Builder builder) {
        super(context, themeResId, builder);
        // The layout must be set before initView(), since initView looks up every view in it.
        setContentView(R.layout.dialog_agreement);
        initView();
        Window dialogWindow = getWindow();
        // Zero decor padding and a MATCH_PARENT size let the layout fill the screen. The 00 alpha
        // in the colour makes the window background transparent, and a dim amount of 0 leaves the
        // content behind undimmed.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setBackgroundColor(Color.parseColor("#00ffffff"));
        dialogWindow.setWindowAnimations(R.style.dialog_anim);
        dialogWindow.setDimAmount(0F);
    }

    private void agreement() {
        // A non-empty list shows the first item's details and the cancel button. A failed request,
        // an empty list or an exception while reading all fall back to the subscribe panel, and
        // there the explain row shows only when showAgreement is non-zero.
        UserInfoRepository.agreement(new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.e("agreement=" + e.toString());
                llAgreementInfo.setVisibility(View.GONE);
                closeAgreement.setVisibility(View.GONE);
                llNoSub.setVisibility(View.VISIBLE);
                agreementSub.setVisibility(View.VISIBLE);
                if (CommonDatasRepository.getShowAgreement() == 0){
                    subExplain.setVisibility(View.GONE);
                }else {
                    subExplain.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent agreementData) {
                LogUtil.e("agreement=" + agreementData);
                try {
                    JsonArrayAgent agentArray = agreementData.getJsonArray("list");

                    // Only index 0 is displayed; any further entries are ignored.
                    if (agentArray.size() > 0) {
                        subExplain.setVisibility(View.GONE);
                        llNoSub.setVisibility(View.GONE);
                        agreementSub.setVisibility(View.GONE);
                        llAgreementInfo.setVisibility(View.VISIBLE);
                        closeAgreement.setVisibility(View.VISIBLE);
                        JsonObjectAgent item = agentArray.getJsonObject(0);
                        agreementId = item.getIntOrNull("id");
                        tvGoodsStr.setText(item.getString("goods_str"));
                        // single_amount is an integer in hundredths, so whole amounts drop the
                        // decimals and others keep two: 2000 gives "20元" and 1990 gives "19.90元".
                        // A missing value reads as 0 and shows "0元".
                        String single = item.optInt("single_amount", 0) % 100 == 0 ? item.optInt("single_amount", 0) / 100 + "元" :
                                String.format("%.2f", item.optInt("single_amount", 0) / 100.0) + "元";
                        tvGoodePrice.setText(single);
                        tvGoodsPayType.setText(item.getString("pay_channel_str"));
                        // execute_time is taken as seconds and multiplied by 1000 to give the
                        // milliseconds DateFormat expects.
                        tvGoodsTime.setText(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", item.optLong("execute_time", 0L) * 1000));
                    } else {
                        llAgreementInfo.setVisibility(View.GONE);
                        closeAgreement.setVisibility(View.GONE);
                        llNoSub.setVisibility(View.VISIBLE);
                        agreementSub.setVisibility(View.VISIBLE);
                        if (CommonDatasRepository.getShowAgreement() == 0){
                            subExplain.setVisibility(View.GONE);
                        }else {
                            subExplain.setVisibility(View.VISIBLE);
                        }
                        // The paynow_show event is logged on the empty-list and exception paths,
                        // but not in onError.
                        Analytics2.instance.onEvent("subscribe_paynow_show", "");
                    }
                } catch (Exception e) {
                    llAgreementInfo.setVisibility(View.GONE);
                    closeAgreement.setVisibility(View.GONE);
                    llNoSub.setVisibility(View.VISIBLE);
                    agreementSub.setVisibility(View.VISIBLE);
                    if (CommonDatasRepository.getShowAgreement() == 0){
                        subExplain.setVisibility(View.GONE);
                    }else {
                        subExplain.setVisibility(View.VISIBLE);
                    }
                    Analytics2.instance.onEvent("subscribe_paynow_show", "");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing until agreement() has loaded an id, because -1 means none is loaded. A failed
     * request is only logged and the dialog stays open. Success finishes through finishDialog().
     */
    private void closeAgreement() {
        if (agreementId == -1) {
            return;
        }

        // "time" is the current epoch milliseconds, sent alongside the id that agreement() loaded.
        JsonObjectAgent commonParam = new JsonObjectAgent();
        commonParam.put("time", System.currentTimeMillis());
        commonParam.put("agreement_id", agreementId);
        UserInfoRepository.agreementClose(commonParam, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.e("===" + e.toString());
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent agreementData) {
                LogUtil.e("===" + agreementData);
                // Only a successful close runs the finish callback and dismisses.
                finishDialog();
            }
        });
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    /**
     * Runs from the constructor, so the explain row's first visibility and the copied objectAgent
     * are fixed here; later changes to the builder's objectAgent do not reach the dialog.
     */
    private void initView() {

        backIv = findViewById(R.id.back_iv);
        closeAgreement = findViewById(R.id.close_agreement);
        tvGoodsStr = findViewById(R.id.tv_goode_str);
        tvGoodePrice = findViewById(R.id.tv_goode_price);
        tvGoodsPayType = findViewById(R.id.tv_goods_pay_type);
        tvGoodsTime = findViewById(R.id.tv_goods_time);
        tvPayType = findViewById(R.id.tv_pay_type);
        llAgreementInfo = findViewById(R.id.ll_agreement_info);
        llNoSub = findViewById(R.id.ll_no_sub);
        agreementSub = findViewById(R.id.agreement_sub);
        subExplain = findViewById(R.id.sub_explain);
        subAction = findViewById(R.id.sub_action);
        tvExplain = findViewById(R.id.tv_explain);

        if (CommonDatasRepository.getShowAgreement() == 0){
            subExplain.setVisibility(View.GONE);
        }else {
            subExplain.setVisibility(View.VISIBLE);
        }

        objectAgent = getBuilder().objectAgent;


        // Reports under the same "permanent_order_sub" tag that pay() passes to the payment
        // controller.
        VipSetViewUtil.reportSls(getContext(), "permanent_order_sub");

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onInit() {
        super.onInit();

        // Back only dismisses; unlike finishDialog() it does not call the builder's finish
        // callback.
        backIv.setOnClickListener(view -> {
            dismiss();
        });


        // Toggles the consent flag and swaps the checkbox image to match it.
        subAction.setOnClickListener(view -> {
            isAction = !isAction;
            subAction.setImageResource(isAction ? R.mipmap.ic_vip_y : R.mipmap.ic_vip_n);
        });

        tvExplain.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://service.example/web/apppage/article/view.html?id=64");
            WebActivity.actionStart(getBuilder().activity, bundle, false);
        });

        // When showAgreement is 0, no consent is needed and a click pays at once. Otherwise a
        // ticked box pays, and an unticked box first opens PayAgreementDialog, whose callback
        // ticks the box and then pays. Without an "id" in objectAgent, the paying paths call
        // finishDialog() instead.
        agreementSub.setOnClickListener(view -> {
            if (CommonDatasRepository.getShowAgreement() == 0){
                if (objectAgent != null && objectAgent.hasKey("id")) {
                    pay(objectAgent);
                } else {
                    finishDialog();
                }
            }else {
                if (isAction) {
                    if (objectAgent != null && objectAgent.hasKey("id")) {
                        pay(objectAgent);
                    } else {
                        finishDialog();
                    }
                } else {
                    // With objectAgent null, this path does nothing except log the touch event
                    // below.
                    if (objectAgent != null) {
                        PayAgreementDialog.create(getBuilder().fragmentManager)
                                .setCallback(() -> {
                                    isAction = true;
                                    subAction.setImageResource(R.mipmap.ic_vip_y);
                                    pay(objectAgent);
                                }).show();
                    }
                }
            }


            // Logged after every click, whichever branch ran.
            Analytics2.instance.onEvent("subscribe_paynow_touch", "");
        });

        // Cancelling needs a second confirmation; only SubCloseDialog's onCloseAgreement reaches
        // closeAgreement().
        closeAgreement.setOnClickListener(view -> {
            SubCloseDialog.create(getBuilder().fragmentManager).setCallback(new SubCloseDialog.CallBack() {
                @Override
                public void onCloseAgreement() {
                    Analytics2.instance.onEvent("subscribe_cancel_yes_touch", "");
                    closeAgreement();
                }
            }).show();
        });

        // Loaded last, after every listener is attached, so whichever panel it reveals already
        // responds to clicks.
        agreement();
    }

    /**
     * Collects what the dialog reads later: context for construction, activity for pay() and
     * WebActivity, fragmentManager for the confirmation dialogs, objectAgent for the goods and an
     * optional finish callback.
     */
    public static class Builder extends DialogBuilder<SubVipDialog> {
        public FragmentActivity activity;
        public Context context;
        public FinishCallBack finishCallBack = null;
        public FragmentManager fragmentManager;
        public JsonObjectAgent objectAgent;

        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        public Builder setCallBack(FinishCallBack callBack) {
            this.finishCallBack = callBack;

            return this;
        }

        public Builder setData(FragmentActivity activity, JsonObjectAgent objectAgent) {
            this.activity = activity;
            this.objectAgent = objectAgent;
            return this;
        }

        @Override
        @NonNull
        public SubVipDialog createDialog() {
            // Dialog2 is only the starting theme; the constructor then overrides the window size,
            // background, animation and dim.
            return new SubVipDialog(context, R.style.Dialog2, this);
        }

        public Builder withFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }
    }

    /**
     * Notified by finishDialog(), which runs after a successful agreement close, or when a
     * subscribe click finds no goods id.
     */
    public interface FinishCallBack {
        public void onFinish();
    }

    /**
     * The finish callback, when one is set, runs before dismissal, so the caller hears of it while
     * the dialog is still showing.
     */
    private void finishDialog() {
        if (getBuilder().finishCallBack != null) {
            getBuilder().finishCallBack.onFinish();
        }
        this.dismiss();
    }

    public void pay(JsonObjectAgent object) {
        // The controller is created on first use and reused, so repeated payments share one
        // listener.
        if (paymentController == null) {
            paymentController = new PaymentController() {
                @Override
                public void onFailed(boolean loginExpired) {
                    super.onFailed(loginExpired);
                }

                @Override
                public void onSucess() {
                    super.onSucess();
                    callBackCode = 1036;
                    EventBus.getDefault().post(new VipEvent());
                    agreement();
                }
            };
        }
        // The non-pay toast flag is set to "0" before each payment request.
        CommonDatasRepository.setNonPayToast("0");
        // Pays for the goods "id" through the "alipay" channel under the "permanent_order_sub"
        // tag, passing isFloating and couponId as they currently stand.
        paymentController.getPay(getBuilder().activity, object.getIntOrNull("id"), "alipay", "permanent_order_sub", isFloating, object, couponId);
    }
}

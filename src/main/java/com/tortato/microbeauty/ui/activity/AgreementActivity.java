/*
 * Shows the user's recurring payment agreement and lets them cancel it, or starts a subscription
 * payment when no agreement exists. onCreate binds the views and reads a coupon id and a JSON
 * product from the launch intent. onInit wires the click listeners and calls agreement, which
 * loads the agreement list and switches between the details panel and the subscribe panel.
 * Cancelling goes through a confirmation dialog to closeAgreement, and a successful payment sets
 * callBackCode, posts VipEvent and reloads the list. The result code on exit is 1036 after a
 * successful cancel or payment, otherwise 0.
 */
package com.tortato.microbeauty.ui.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.event.VipEvent;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.ui.controller.PaymentController;
import com.tortato.microbeauty.ui.dialog.SubCloseDialog;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.util.VipSetViewUtil;

import io.reactivex.observers.DisposableSingleObserver;

import thirdparty.Analytics2;
import thirdparty.json.JsonArrayAgent;
import thirdparty.json.JsonObjectAgent;

import app.thirdlib.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import androidx.annotation.Nullable;

@Deprecated
public class AgreementActivity extends BeautyBaseActivity {


    private ImageView backIv;

    private TextView closeAgreement;
    private TextView tvGoodsStr;
    private TextView tvGoodePrice;
    private TextView tvGoodsPayType;
    private TextView tvPayType;
    private TextView tvGoodsTime;

    private LinearLayoutCompat llAgreementInfo;
    private LinearLayoutCompat llNoSub;
    private TextView agreementSub;

    private RelativeLayout subExplain;
    private ImageView subAction;
    private TextView tvExplain;
    /**
     * Id of the loaded agreement; -1 means none is known, which makes closeAgreement return
     * without a request.
     */
    private int agreementId = -1;
    /**
     * Consent checkbox state toggled by subAction. It is only checked when getShowAgreement is
     * nonzero.
     */
    private boolean isAction = false;
    private PaymentController paymentController;
    private int couponId = 0;
    /**
     * Product JSON parsed from the "data" extra. It stays null if the extra is missing or cannot
     * be parsed, and then the subscribe button closes the screen instead of paying.
     */
    private JsonObjectAgent objectAgent = null;

    /**
     * A failed request, an empty list, or an exception while reading the reply all fall back to
     * the subscribe panel; only a non-empty list shows the first agreement's details.
     */
    private void agreement() {
        UserInfoRepository.agreement(new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.e("agreement=" + e.toString());
                llAgreementInfo.setVisibility(View.GONE);
                closeAgreement.setVisibility(View.GONE);
                llNoSub.setVisibility(View.VISIBLE);
                agreementSub.setVisibility(View.VISIBLE);
                // The explanation row with its consent checkbox is shown whenever getShowAgreement
                // is nonzero.
                if (CommonDatasRepository.getShowAgreement() == 0) {
                    subExplain.setVisibility(View.GONE);
                } else {
                    subExplain.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                LogUtil.e("agreement=" + jsonObjectAgent);
                try {
                    JsonArrayAgent arrayAgent = jsonObjectAgent.getJsonArray("list");
                    if (arrayAgent.size() > 0) {
                        subExplain.setVisibility(View.GONE);
                        llNoSub.setVisibility(View.GONE);
                        agreementSub.setVisibility(View.GONE);
                        llAgreementInfo.setVisibility(View.VISIBLE);
                        closeAgreement.setVisibility(View.VISIBLE);

                        // This local variable hides the field of the same name, so the product
                        // read from the launch intent is not changed.
                        JsonObjectAgent objectAgent = arrayAgent.getJsonObject(0);
                        agreementId = objectAgent.getIntOrNull("id");
                        tvGoodsStr.setText(objectAgent.getString("goods_str"));
                        // single_amount is in hundredths. 1500 leaves no remainder and prints 15元;
                        // 1999 takes the other branch and prints 19.99元. A missing value gives 0元.
                        String price = objectAgent.optInt("single_amount", 0)%100 == 0 ? objectAgent.optInt("single_amount", 0) / 100 + "元" : String.format("%.2f", objectAgent.optInt("single_amount", 0) / 100d) + "元";
                        tvGoodePrice.setText(price);
                        tvGoodsPayType.setText(objectAgent.getString("pay_channel_str"));
                        // execute_time is in seconds and is scaled to milliseconds; a missing
                        // value formats as the Unix epoch in local time.
                        tvGoodsTime.setText(DateFormat.format("yyyy-MM-dd HH:mm", objectAgent.optLong("execute_time", 0L) * 1000));

                    } else {
                        llAgreementInfo.setVisibility(View.GONE);
                        closeAgreement.setVisibility(View.GONE);
                        llNoSub.setVisibility(View.VISIBLE);
                        agreementSub.setVisibility(View.VISIBLE);

                        if (CommonDatasRepository.getShowAgreement() == 0) {
                            subExplain.setVisibility(View.GONE);
                        } else {
                            subExplain.setVisibility(View.VISIBLE);
                        }

                        // This event is logged for the empty-list and exception paths but not for
                        // onError.
                        Analytics2.instance.onEvent("subscribe_paynow_show", "");
                    }
                } catch (Exception e) {
                    // Any exception, such as a missing "list" key, is handled like an empty list.
                    llAgreementInfo.setVisibility(View.GONE);
                    closeAgreement.setVisibility(View.GONE);
                    llNoSub.setVisibility(View.VISIBLE);
                    agreementSub.setVisibility(View.VISIBLE);

                    if (CommonDatasRepository.getShowAgreement() == 0) {
                        subExplain.setVisibility(View.GONE);
                    } else {
                        subExplain.setVisibility(View.VISIBLE);
                    }

                    Analytics2.instance.onEvent("subscribe_paynow_show", "");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the current time in milliseconds and the agreement id. On success it sets result 1036
     * and closes the screen; errors are only logged and leave the screen open.
     */
    private void closeAgreement() {
        if (agreementId == -1)
            return;
        JsonObjectAgent objectAgent = new JsonObjectAgent();
        objectAgent.put("time", System.currentTimeMillis());
        objectAgent.put("agreement_id", agreementId);
        UserInfoRepository.agreementClose(objectAgent, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.e("===" + e.toString());
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                LogUtil.e("===" + jsonObjectAgent);
                setResult(1036, getIntent());
                finish();
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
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

        // Gives the explanation row its visibility before the server reply arrives; agreement
        // applies the same rule again.
        if (CommonDatasRepository.getShowAgreement() == 0){
            subExplain.setVisibility(View.GONE);
        } else {
            subExplain.setVisibility(View.VISIBLE);
        }
        // A missing couponId extra becomes 0, which is passed to the payment unchanged.
        couponId = getIntent().getIntExtra("couponId", 0);
        try {
            objectAgent = new JsonObjectAgent(getIntent().getStringExtra("data"));
        } catch (Exception e) {
            //ignore
        }
        VipSetViewUtil.reportSls(this, "permanent_order_sub");
    }

    /**
     * Result code returned by the back button and by the subscribe button when it closes the
     * screen: 0 until a payment succeeds, then 1036.
     */
    private int callBackCode = 0;

    @Override
    public void onInit() {
        super.onInit();

        backIv.setOnClickListener(v -> {
            // Returning callBackCode tells the caller whether a payment finished during this
            // visit.
            setResult(callBackCode, getIntent());
            finish();
        });

        subAction.setOnClickListener(v -> {
            isAction = !isAction;
            subAction.setImageResource(isAction ? R.mipmap.ic_vip_y : R.mipmap.ic_vip_n);
        });

        tvExplain.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://pay-terms.example/web/apppage/article/view.html?id=64");
            WebActivity.actionStart(this, bundle, false);
        });

        // When getShowAgreement is 0 no consent is needed; otherwise subAction must be ticked
        // first, or only a toast appears. In both cases a product without an id closes the screen
        // instead of paying, and the touch event is logged on every click.
        agreementSub.setOnClickListener(v -> {

            if (CommonDatasRepository.getShowAgreement() == 0){
                if(objectAgent != null && objectAgent.containsKey("id")){
                    pay(objectAgent);
                }else{
                    setResult(callBackCode, getIntent());
                    finish();
                }
            } else {
                if (isAction) {
                    if(objectAgent != null && objectAgent.containsKey("id")){
                        pay(objectAgent);
                    }else{
                        setResult(callBackCode, getIntent());
                        finish();
                    }
                }
                else {
                    ToastUtil.show("请先勾选付款授权协议哦~");
                }
            }
            Analytics2.instance.onEvent("subscribe_paynow_touch","");
        });

        closeAgreement.setOnClickListener(view -> {
            // Cancellation runs only from the dialog's confirm callback, never directly from this
            // click.
            SubCloseDialog.create(getSupportFragmentManager()).setCallback(new SubCloseDialog.CallBack() {
                @Override
                public void onCloseAgreement() {
                    Analytics2.instance.onEvent("subscribe_cancel_yes_touch","");
                    closeAgreement();
                }
            }).show();
        });

        agreement();

    }

    /**
     * Creates the PaymentController once and reuses it on later taps. A failure does nothing
     * beyond the base handling. A success sets callBackCode to 1036, posts VipEvent and calls
     * agreement, so the screen switches to the new agreement's details.
     */
    public void pay(JsonObjectAgent objectAgent) {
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
        // The non-pay toast setting is reset to "0" before every payment request.
        CommonDatasRepository.setNonPayToast("0");
        // Pays for the product's id through alipay under the permanent_order_sub tag, and also
        // passes the whole product and the coupon id.
        paymentController.getPay(this, objectAgent.getIntOrNull("id"), "alipay", "permanent_order_sub", isFloating, objectAgent, couponId);
    }

    /**
     * This field is public and not assigned in this class, so it stays false unless other code
     * sets it before pay.
     */
    public boolean isFloating;
}

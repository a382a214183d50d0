/*
 * Shows a full-screen membership purchase dialog built through its nested Builder, which carries
 * the activity, JSON data with a "banner" array and a "goods" object, and a pay callback. The
 * constructor binds the views, fills a banner carousel from the banner entries and a four-cell tag
 * grid, and links the two so each drives the other. Tapping a tag moves the carousel to pos + 1,
 * and each selected page highlights the tag at that position. Clicks open article pages, close the
 * dialog, or start payment. pay picks a channel from stored settings, hands the request to
 * PaymentController and dismisses. onInit registers a static listener so an external pay result of
 * 0 also reaches the Builder callback.
 */
package com.tortato.microbeauty.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.core.appbase.AppBaseDialog;
import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.event.VipEvent;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.ui.activity.PayCustomerActivity;
import com.tortato.microbeauty.ui.activity.WebActivity;
import com.tortato.microbeauty.ui.controller.HomeVipDialogAdapter;
import com.tortato.microbeauty.ui.controller.PaymentController;
import com.tortato.microbeauty.ui.controller.VipHomeAdapter;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.util.UserUtil;
import com.tortato.microbeauty.util.VipSetViewUtil;
import com.tortato.microbeauty.wxapi.WXPayEntryActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import thirdparty.json.JsonObjectAgent;
import thirdparty.Analytics2;

import app.thirdlib.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class HomeVipDialog extends AppBaseDialog<HomeVipDialog.Builder> implements View.OnClickListener {
    private TextView tvExp;
    private RecyclerView recyclerView;
    private Banner<JsonObjectAgent, HomeVipDialogAdapter> bannerView;
    private ImageView ivClose;
    private TextView payBtn, tvGoodsTag, tvGoodsTitle;

    private HomeVipDialogAdapter headerBannerAdapter;

    /**
     * Set by the first dismiss and never cleared here, so only that first call reaches
     * super.dismiss.
     */
    private boolean isAnimating;
    private List<JsonObjectAgent> objectAgents = new ArrayList<>();
    private List<List<Integer>> vipTag = new ArrayList<>();
    private PaymentController paymentController;
    /**
     * Source tag passed to both reportSls and getPay.
     */
    private String from = "permanent_home_payvipdialog";

    /**
     * Reads getBuilder().objectAgent straight away, so withData must be set before the Builder
     * creates the dialog.
     */
    public HomeVipDialog(@NotNull Context context, int themeResId, @NotNull Builder builder) {
        super(context, themeResId, builder);
        setContentView(R.layout.home_vip_dialog);
        tvExp = findViewById(R.id.tv_exp);
        recyclerView = findViewById(R.id.recyclerview);
        bannerView = findViewById(R.id.xbanner);
        ivClose = findViewById(R.id.close);
        payBtn = findViewById(R.id.btn_vip);
        tvGoodsTitle = findViewById(R.id.tv_goods_title);
        tvGoodsTag = findViewById(R.id.tv_goods_tag);
        findViewById(R.id.tv_exp_auth).setOnClickListener(this);
        findViewById(R.id.tv_vip_exp).setOnClickListener(this);
        ivClose.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        tvGoodsTitle.setText("人气月会员");
        tvGoodsTag.setText("立享85折扣");
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        Analytics2.instance.onEvent("home_firstvippop_show", "");
        // Zero decor padding plus MATCH_PARENT width and height make the dialog cover the screen
        // over a translucent black backdrop (alpha 0x4a).
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(Color.parseColor("#4a000000"));
        // Each element of the "banner" array becomes one carousel page; an empty array leaves the
        // carousel empty.
        for (int i = 0; i < getBuilder().objectAgent.getJsonArray("banner").size(); i++) {
            objectAgents.add(getBuilder().objectAgent.getJsonArray("banner").getJsonObject(i));
        }
        // Each pair lists the y drawable before the n drawable. The four pairs line up with the
        // four labels in tagTitles.
        List<Integer> tag1Icons = new ArrayList<>();
        tag1Icons.add(R.drawable.home_vip_dialogy1);
        tag1Icons.add(R.drawable.home_vip_dialogn1);
        List<Integer> tag2Icons = new ArrayList<>();
        tag2Icons.add(R.drawable.home_vip_dialogy2);
        tag2Icons.add(R.drawable.home_vip_dialogn2);
        List<Integer> tag3Icons = new ArrayList<>();
        tag3Icons.add(R.drawable.home_vip_dialogy3);
        tag3Icons.add(R.drawable.home_vip_dialogn3);
        List<Integer> tag4Icons = new ArrayList<>();
        tag4Icons.add(R.drawable.home_vip_dialogy4);
        tag4Icons.add(R.drawable.home_vip_dialogn4);


        List<String> tagTitles = new ArrayList<>();
        tagTitles.add("微信美颜");
        tagTitles.add("焕彩滤镜");
        tagTitles.add("实时美妆");
        tagTitles.add("丰富功能");


        vipTag.add(tag1Icons);
        vipTag.add(tag2Icons);
        vipTag.add(tag3Icons);
        vipTag.add(tag4Icons);
        VipHomeAdapter vipHomeAdapter = new VipHomeAdapter();
        vipHomeAdapter.setDatas(vipTag, tagTitles);
        recyclerView.setAdapter(vipHomeAdapter);
        // The grid position is shifted by one to match the carousel's starting page of 1 set
        // below, so tag 0 lines up with that first page.
        vipHomeAdapter.setOnClick(new VipHomeAdapter.OnClick() {
            @Override
            public void onDes(int pos) {
                LogUtil.e("item==" + pos);
                bannerView.setCurrentItem(pos + 1);
            }
        });
        headerBannerAdapter = new HomeVipDialogAdapter();
        bannerView.setAdapter(headerBannerAdapter);
        // Pages advance by themselves and are drawn with rounded corners of 3.
        bannerView.isAutoLoop(true);
        bannerView.setBannerRound(3);
        headerBannerAdapter.setDatas(objectAgents);
        headerBannerAdapter.notifyDataSetChanged();
        bannerView.setCurrentItem(1);
        bannerView.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("ITEM==" + position);
                vipHomeAdapter.setItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        VipSetViewUtil.reportSls(getContext(), from);
    }

    /**
     * Returns a Builder; the dialog itself is made by its createDialog.
     */
    public static Builder create(Activity context) {
        return new Builder(context);
    }


    /**
     * Guards against repeat calls so super.dismiss runs once.
     */
    @Override
    public void dismiss() {
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // The two text links each open WebActivity with a "url" extra pointing to a different
        // article page.
        switch (view.getId()) {
            case R.id.tv_exp_auth:
                Bundle expAuth = new Bundle();
                expAuth.putString("url", "https://articles.example/web/apppage/article/view.html?id=64");
                WebActivity.actionStart(getBuilder().context, expAuth, false);
                break;
            case R.id.tv_vip_exp:
                Bundle vipExp = new Bundle();
                vipExp.putString("url", "https://articles.example/web/apppage/article/view.html?id=63");
                WebActivity.actionStart(getBuilder().context, vipExp, false);
                break;
            case R.id.close:
                Analytics2.instance.onEvent("home_firstvippop_close_touch", "");
                dismiss();
                break;
            case R.id.btn_vip:
                Analytics2.instance.onEvent("home_firstvippop_paynow_touch", "");
                // Only a stored default exactly equal to "alipay" picks that channel; null or any
                // other value takes the wechat path.
                boolean isWechat = !TextUtils.equals("alipay", CommonDatasRepository.getPayDefaultChecked());
                // A missing "goods" object reaches pay as null, which shows a toast and returns.
                pay(getBuilder().objectAgent.getJsonObject("goods"), isWechat);
                break;
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // A static field, so each new dialog's onInit replaces the listener from an earlier one;
        // only state 0 triggers the Builder callback.
        WXPayEntryActivity.payState = new WXPayEntryActivity.OnPayState() {
            @Override
            public void onPayState(int state) {
                if (state == 0) {
                    getBuilder().payState.payState();
                }
            }
        };
    }

    public void pay(JsonObjectAgent objectAgent, boolean isWechat) {
        // Without goods data nothing is paid and the dialog stays open.
        if (objectAgent == null) {
            ToastUtil.show("支付信息加载失败，请稍后重试...");
            return;
        }
        // Created once on first pay and reused by later calls. On success it refreshes member
        // info, posts a VipEvent and calls the Builder callback, so withCallBack must have been
        // set.
        if (paymentController == null) {
            paymentController = new PaymentController() {
                @Override
                public void onFailed(boolean loginExpired) {
                    super.onFailed(loginExpired);
                }

                @Override
                public void onSucess() {
                    super.onSucess();
                    LogUtil.e("--------------------->onSucess");
                    UserUtil.refreshVIPInfo();
                    EventBus.getDefault().post(new VipEvent());
                    getBuilder().payState.payState();
                }
            };
        }
        // A stored wechat type of "app" switches the pay type to "wechatapp". "csp" opens
        // PayCustomerActivity instead of calling the controller. Any other value first checks that
        // the com.tencent.mm package is installed.
        if (isWechat) {
            String payType = "wechat";
            if (TextUtils.equals(CommonDatasRepository.getWechatPayType(), "app")) {
                payType = "wechatapp";
            }
            if (TextUtils.equals(CommonDatasRepository.getWechatPayType(), "csp")) {
                Intent intent = new Intent(getContext(), PayCustomerActivity.class);
                getContext().startActivity(intent);
            } else {
                boolean isExist = UserUtil.checkApkExist(getContext(), "com.tencent.mm");
                if (!isExist) {
                    ToastUtil.show("您还没有安装微信哦~");
                    // Returning here skips the dismiss below, so the dialog stays open.
                    return;
                }
                CommonDatasRepository.setNonPayToast("0");
                // The Builder context is cast to FragmentActivity, so the dialog must be created
                // from one.
                paymentController.getPay((FragmentActivity) getBuilder().context, objectAgent.getIntOrNull("id"), payType, from, false, objectAgent, 0);
            }
        } else {
            CommonDatasRepository.setNonPayToast("0");
            paymentController.getPay((FragmentActivity) getBuilder().context, objectAgent.getIntOrNull("id"), "alipay", from, false, objectAgent, 0);
        }
        // Reached after every path except the null-data and missing-package returns.
        dismiss();
    }

    /**
     * Holds what the dialog reads during construction and payment, so withData and withCallBack
     * need to be called before the dialog is created.
     */
    public static class Builder extends DialogBuilder<HomeVipDialog> {
        public Activity context;
        public FragmentManager fragmentManager;
        public JsonObjectAgent objectAgent;
        public PayState payState;

        public Builder(Activity context) {
            super(context);
            this.context = context;
        }

        public Builder withFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder withData(JsonObjectAgent objectAgent) {
            this.objectAgent = objectAgent;
            return this;
        }

        public Builder withCallBack(PayState payState) {
            this.payState = payState;
            return this;
        }


        @NonNull
        @Override
        public HomeVipDialog createDialog() {
            // Builds the dialog with the dialog_loading style and this Builder as its data source.
            return new HomeVipDialog(context, R.style.dialog_loading, this);
        }

        /**
         * Called once payment succeeds, from the controller's success path or from a pay state of
         * 0.
         */
        public interface PayState {
            void payState();
        }
    }
}

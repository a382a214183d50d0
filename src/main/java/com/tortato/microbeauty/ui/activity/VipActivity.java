/*
 * Shows the VIP purchase screen: it fills a plan list, showcase banners and lists, and starts a
 * WeChat or Alipay payment for the chosen plan. onCreate binds the views and sets up the plan list
 * and agreement links, and onInit reads the intent extras, sets up the banners, starts loading the
 * showcase content and subscribes to VipEvent. Each login-state change updates isEndVIP and
 * reloads the plans through loadVIPInfo into setAdapterDate. Clicks change the shared fields
 * goodsCheck, payType and isOnclickAgreement, which the pay button reads before it calls pay. A
 * successful payment posts VipEvent, which refreshes the user info; LoginLiveData then fires again
 * and the plans reload.
 */
package com.tortato.microbeauty.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.thirdlib.ToastUtil;

import com.core.utils.Logger;
import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.event.VipEvent;
import com.tortato.microbeauty.livemodel.LoginLiveData;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.ui.controller.PaymentController;
import com.tortato.microbeauty.wxapi.WXPayEntryActivity;
import com.tortato.microbeauty.ui.controller.StateUIController;
import com.tortato.microbeauty.ui.controller.VipBeautyImgAdapter;
import com.tortato.microbeauty.ui.controller.VipFeedBackAdapter;
import com.tortato.microbeauty.ui.controller.VipGoodsAdapter;
import com.tortato.microbeauty.ui.controller.VipMakeupAdapter;
import com.tortato.microbeauty.ui.controller.VipTopAdsAdapter;
import com.tortato.microbeauty.ui.dialog.AgreementExpDialog;
import com.tortato.microbeauty.ui.dialog.AgreementToastDialog;
import com.tortato.microbeauty.ui.dialog.PayAgreementDialog;
import com.tortato.microbeauty.ui.dialog.SubVipDialog;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.util.UserUtil;
import com.youth.banner.Banner;


import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;

import thirdparty.Analytics2;
import thirdparty.json.JsonArrayAgent;
import thirdparty.json.JsonObjectAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BeautyBaseActivity implements View.OnClickListener {
    /**
     * Only read here, as an argument to PaymentController.getPay.
     */
    public boolean isFloating;// 是否是悬浮窗界面
    /**
     * onInit replaces this with the "from" intent extra, which is null when the extra is absent,
     * so the default only holds until onInit runs.
     */
    public String from = "default";// 上报来源
    /**
     * Replaced in onInit by the "expPath" extra and sent with each analytics event on this screen.
     */
    public String expPath = "我的";// 上报来源
    /**
     * Cleared and refilled on every plan load and handed to goodsAdapter, so the adapter and this
     * list are the same object.
     */
    public ArrayList<JsonObjectAgent> paymentDatas = new ArrayList<>();// 购买页数据
    private RecyclerView rvGoods;// VIP套餐
    private Banner<JsonObjectAgent, VipTopAdsAdapter> bannerView;// banner
    private VipTopAdsAdapter headerBannerAdapter;// banner
    private RecyclerView rvBeauty;// 修图背景rv
    private RecyclerView rvMakeup;// AI美妆rv
    private RelativeLayout layoutMakeup;// AI美妆
    private RelativeLayout layoutFilter;// 滤镜
    private RelativeLayout layoutHighFilter;// 高阶滤镜
    private RelativeLayout layoutBack;// 用户反馈
    private Banner<JsonObjectAgent, VipFeedBackAdapter> bannerBack;// 用户反馈banner
    private VipFeedBackAdapter feedBackAdapter;// 用户反馈adapter
    /**
     * Index of the first plan with is_agreement 0, assigned only while still -1, so later reloads
     * keep the index from the first load; it stays -1 if no such plan exists.
     */
    private int firstNoAgreement = -1;
    /**
     * Any value other than PAY_WECHAT means Alipay when pay is called.
     */
    private String payType = PAY_WECHAT;// 支付方式
    private PaymentController paymentController;
    private ImageView ivWX;// 微信图标
    private ImageView ivZFB;// 支付宝图标
    private TextView pay;// 支付
    private ImageView checkAgreementIv;// 自动续费协议check
    private TextView payAgreement;// 支付协议
    private VipBeautyImgAdapter vipBeautyImgAdapter;// 修饰图片背景adapter
    private static final String PAY_WECHAT = "wechat";// 微信
    private VipGoodsAdapter goodsAdapter;// 套餐adpater
    private static final String PAY_ALIPAY = "alipay";// 支付宝
    /**
     * Filled with the first plan of the first load only, so later reloads keep the object from an
     * earlier response until the user taps another plan.
     */
    private JsonObjectAgent goodsCheck = null;// 选中的套餐
    /**
     * The first plan with is_agreement 1, kept once set, and passed to SubVipDialog.
     */
    private JsonObjectAgent goodsAgentAgreement = null;// 协议套餐 升级
    /**
     * When true, pay stops with a toast before any payment is started.
     */
    private boolean isEndVIP = false;// 是否是永久会员
    /**
     * When 1, pay shows a notice and starts no payment; it only changes when a plan response
     * carries the key.
     */
    private int alipayAgreement = 0;//是否已开通支付宝自动续费
    private Context context;
    /**
     * Read in onCreate from CommonDatasRepository.getShowAgreement() == 1; it decides whether the
     * renewal checkbox is shown and whether an unticked box must be confirmed in a dialog first.
     */
    private boolean isCheckPayShow = true;//是直接展示全部未勾选还是展示是否勾选协议
    private LinearLayout agreementExp;
    private TextView agreementExpTv;
    private TextView zfbAgreement;// 自动续费升级
    /**
     * Set by the checkbox or by confirming PayAgreementDialog; changing plans does not reset it.
     */
    private boolean isOnclickAgreement = false;

    /**
     * Fills the showcase sections from the advert array, matching each entry by its "name"; on
     * failure it hides every showcase section.
     */
    private void loadBroadcast() {
        //加载会员页展示数据
        UserInfoRepository.loadBroadcast(new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                Log.e("Throwable=", e.toString());
                layoutBack.setVisibility(View.GONE);
                layoutMakeup.setVisibility(View.GONE);
                layoutFilter.setVisibility(View.GONE);
                layoutHighFilter.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
                bannerBack.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(@io.reactivex.annotations.NonNull JsonObjectAgent jsonObjectAgent) {
                LogUtil.e("jsonObjectAgent=" + jsonObjectAgent);
                JsonArrayAgent list = jsonObjectAgent.getJsonArray("advert");
                jsonObjectAgent.getJsonArray("list");
                // The return in any branch below leaves onSuccess entirely, so advert entries
                // after an empty one are not handled.
                for (int i = 0; i < list.size(); i++) {
                    JsonObjectAgent advert = list.getJsonObject(i);
                    String data = advert.getString("name");
                    if (TextUtils.equals("vippop_filter_two", data)) {
                        JsonArrayAgent datalist = advert.getJsonArray("data");
                        if (datalist == null || datalist.size() == 0) {//不存在数据进行隐藏
                            bannerView.setVisibility(View.GONE);
                            layoutHighFilter.setVisibility(View.GONE);
                            return;
                        }
                        ArrayList<JsonObjectAgent> filterRes = new ArrayList<>(datalist.size());
                        for (int j = 0; j < datalist.size(); j++) {
                            JsonObjectAgent obj = datalist.getJsonObject(j);
                            filterRes.add(obj);
                        }
                        // headerBannerAdapter exists only because onInit calls setBanerData before
                        // loadBroadcast.
                        headerBannerAdapter.setDatas(filterRes);
                        headerBannerAdapter.notifyDataSetChanged();
                    } else if (TextUtils.equals("vippop_filter", data)) {
                        JsonArrayAgent datalist = advert.getJsonArray("data");
                        LogUtil.e("vippop_filter_two=" + datalist);
                        if (datalist == null || datalist.size() == 0) {//不存在数据进行隐藏
                            rvBeauty.setVisibility(View.GONE);
                            layoutFilter.setVisibility(View.GONE);
                            return;
                        }
                        ArrayList<JsonObjectAgent> rvBeautyList = new ArrayList<>(datalist.size());
                        for (int j = 0; j < datalist.size(); j++) {
                            JsonObjectAgent obj = datalist.getJsonObject(j);
                            rvBeautyList.add(obj);
                        }
                        // This list and the makeup list get a new adapter on each response, while
                        // the two banners reuse the adapters created in onInit.
                        vipBeautyImgAdapter = new VipBeautyImgAdapter();
                        vipBeautyImgAdapter.setDatas(rvBeautyList);
                        rvBeauty.setAdapter(vipBeautyImgAdapter);
                    } else if (TextUtils.equals("vippop_effect", data)) {
                        JsonArrayAgent datalist = advert.getJsonArray("data");
                        LogUtil.e("vippop_makeup=" + datalist);
                        //数据不存在 隐藏布局
                        if (datalist == null || datalist.size() == 0) {
                            layoutMakeup.setVisibility(View.GONE);
                            return;
                        }
                        ArrayList<JsonObjectAgent> rvBeautyList = new ArrayList<>(datalist.size());
                        for (int j = 0; j < datalist.size(); j++) {
                            JsonObjectAgent obj = datalist.getJsonObject(j);
                            rvBeautyList.add(obj);
                        }
                        VipMakeupAdapter vipMakeupAdapter = new VipMakeupAdapter();
                        vipMakeupAdapter.setDatas(rvBeautyList);
                        rvMakeup.setAdapter(vipMakeupAdapter);
                    } else if ("vippop_feedback".equals(data)) {
                        JsonArrayAgent datalist = advert.getJsonArray("data");
                        if (datalist == null || datalist.size() == 0) {
                            //用户反馈数据
                            layoutBack.setVisibility(View.GONE);
                            bannerBack.setVisibility(View.GONE);
                            return;
                        }
                        ArrayList<JsonObjectAgent> filterRes = new ArrayList<>(datalist.size());
                        for (int j = 0; j < datalist.size(); j++) {
                            JsonObjectAgent obj = datalist.getJsonObject(j);
                            filterRes.add(obj);
                        }
                        // feedBackAdapter was created by setBackData, which onInit also calls
                        // before loadBroadcast.
                        feedBackAdapter.setDatas(filterRes);
                        feedBackAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    @Override
    public void onInit() {
        super.onInit();
        // The intent extras are read before the analytics event below, which sends expPath.
        from = getIntent().getStringExtra("from");
        expPath = getIntent().getStringExtra("expPath");
        userInfoLive();
        // Both banners must get their adapters before loadBroadcast, because its callback fills
        // those adapters.
        setBanerData();
        setBackData();
        loadBroadcast();
        Analytics2.instance.onEvent("order-show",expPath);
        // Matched by the unregister in onFinish; while registered, onVipEvent gets payment results
        // on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFinish() {
        // After this, VipEvent posts no longer reach this screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A payment changed the VIP state: the user is asked for again, and LoginLiveData then reloads the plans.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipEvent(VipEvent event) {
        UserUtil.refreshVIPInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This view is made visible only when setAdapterDate finds a plan with is_agreement 1,
            // so goodsAgentAgreement is set when it is tapped; the dialog callback reloads the
            // plans.
            case R.id.zfb_agreement:
                //升级自动续费方式弹框
                SubVipDialog.create(context)
                        .withFragmentManager(getSupportFragmentManager())
                        .setData(VipActivity.this, goodsAgentAgreement)
                        .setCallBack(() -> {
                            loadVIPInfo();
                        })
                        .show();
                break;
            case R.id.agreement_exp:
                AgreementExpDialog.create(getSupportFragmentManager())
                        .show();
                break;
            case R.id.pay_btn://点击购买
                // The purchase runs only through StateUIController.runOnLogined, and it does
                // nothing until a plan is selected.
                StateUIController.runOnLogined(VipActivity.this, () -> {
                    if (goodsCheck == null) return;
                    Analytics2.instance.onEvent("order-paynow-touch",expPath);
                    // Example: the selected plan has is_agreement 1, isCheckPayShow is true and
                    // the box is unticked, so the dialog opens, and confirming it ticks the box
                    // and then pays; in every other case pay is called directly.
                    if (goodsCheck.optInt("is_agreement", 0) == 1 && isCheckPayShow && !isOnclickAgreement) {
                        PayAgreementDialog.create(getSupportFragmentManager())
                                .setCallback(() -> {
                                    isOnclickAgreement = true;
                                    checkAgreementIv.setImageResource(R.drawable.vip_check_y);
                                    // true selects the WeChat path in pay, false the Alipay path.
                                    pay(goodsCheck, TextUtils.equals(PAY_WECHAT, payType));
                                })
                                .show();
                    } else {
                        pay(goodsCheck, TextUtils.equals(PAY_WECHAT, payType));
                    }
                });
                break;
            case R.id.pay_wx:
                setCheckPay(PAY_WECHAT);
                break;
            case R.id.pay_zfb:
                setCheckPay(PAY_ALIPAY);
                break;
            case R.id.iv_back:
                VipActivity.this.finish();
                break;
            case R.id.check_agreement_iv:
                isOnclickAgreement = !isOnclickAgreement;
                checkAgreementIv.setImageResource(isOnclickAgreement ? R.drawable.vip_check_y : R.drawable.vip_check_n);
                break;
            default:
                break;
        }
    }

    /**
     * 协议区
     */
    private void setXieyi() {
        // Puts two links on the agreement text at fixed character ranges 5–15 and 16 to the end,
        // so changing that text needs new offsets; text shorter than 16 characters makes setSpan
        // throw IndexOutOfBoundsException.
        String text = payAgreement.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Each link opens WebActivity with its own article page in the "url" extra.
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://vip.example/web/apppage/article/view.html?id=64");
                WebActivity.actionStart(VipActivity.this, bundle, false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The color replaces the default link color; super still applies the underline.
                ds.setColor(Color.parseColor("#F4CE7B"));
            }
        }, 5, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://vip.example/web/apppage/article/view.html?id=63");
                WebActivity.actionStart(VipActivity.this, bundle, false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F4CE7B"));
            }
        }, 16, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        payAgreement.setText(spannableString);
        // ClickableSpan only gets clicks when the TextView uses LinkMovementMethod.
        payAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 用户信息
     */
    private JsonObjectAgent userInfo;

    /**
     * 监听user info
     */
    private void userInfoLive() {
        // LiveData calls this on the main thread for each login-state change while the screen is
        // active; when no one is logged in it returns early, so no plans are loaded.
        LoginLiveData.getInstance().observe(this, login -> {
            if (!UserInfoRepository.isLogined()) return;
            try {
                // The observer already runs on the main thread, so runOnUiThread runs this at
                // once, and isEndVIP is set before loadVIPInfo below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userInfo = LoginLiveData.getInstance().getUserInfo();
                        LogUtil.e("userInfo=" + userInfo);
                        //判断是否为会员标记
                        if (userInfo.optInt("is_vip", 0) == 1) {//会员
                            //vip到期时间
                            long vipEndTime = userInfo.optLong("vip_etime", 0L);
                            Logger.INSTANCE.i("loginlivedata observer->" + vipEndTime);
                            if (vipEndTime > 0) {
                                Logger.INSTANCE.i("loginlivedata observer->" + vipEndTime + "====" + UserUtil.convert(vipEndTime));
                                // isEndVIP becomes true only when UserUtil.convert of the end time
                                // is above 240; users without is_vip 1 or with no end time keep
                                // the previous value.
                                if (UserUtil.convert(vipEndTime) > 240) {
                                    isEndVIP = true;
                                } else {
                                    isEndVIP = false;
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {

            }
            //重新加载会员详情
            loadVIPInfo();
        });
    }

    /**
     * 加载vip 套餐信息
     */
    private void loadVIPInfo() {
        // Sends the current time in milliseconds as the "time" parameter.
        JsonObjectAgent paramsz = new JsonObjectAgent();
        paramsz.put("time", Long.valueOf(System.currentTimeMillis()));
        UserInfoRepository.loadVIPUnify(paramsz, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onSuccess(JsonObjectAgent JsonObjectAgent) {
                LogUtil.e("jsonObjectAgentVIP=" + JsonObjectAgent);
                setAdapterDate(JsonObjectAgent);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the screen is filled from a fixed JSON of three plans, none with
                // is_agreement 1 and alipay_agreement 0, so the plan list still fills and the
                // auto-renew block is cleared.
                setAdapterDate(new JsonObjectAgent("{\"server_time\":1672888765952,\"coupon\":[],\"vipsales\":{},\"alipay_agreement\":0,\"list\":[{\"type_name\":0,\"type\":0,\"update_time\":1672885486,\"update_user\":\"demo_user\",\"goods_tag\":\"\",\"is_hot\":0,\"id\":2,\"goods_subtitle\":\"原价188元\",\"sale_nums\":0,\"agreement_amount\":0,\"create_time\":1668995943,\"status_name\":\"启用\",\"sort\":0,\"sale_price\":12800,\"item_tpl\":0,\"group_id\":0,\"goods_title\":\"年会员\",\"is_agreement\":0,\"vip_days\":365,\"agreement_days\":0,\"market_price\":18800,\"create_user\":\"demo_user\",\"is_pay\":0,\"status\":1},{\"type_name\":0,\"type\":0,\"update_time\":1672885478,\"update_user\":\"demo_user\",\"goods_tag\":\"限时5折\",\"is_hot\":0,\"id\":3,\"goods_subtitle\":\"原价299元\",\"sale_nums\":0,\"agreement_amount\":0,\"create_time\":1668995995,\"status_name\":\"启用\",\"sort\":0,\"sale_price\":15800,\"item_tpl\":0,\"group_id\":0,\"goods_title\":\"永久会员\",\"is_agreement\":0,\"vip_days\":36500,\"agreement_days\":0,\"market_price\":29900,\"create_user\":\"demo_user\",\"is_pay\":0,\"status\":1},{\"type_name\":0,\"type\":0,\"update_time\":1672885460,\"update_user\":\"demo_user\",\"goods_tag\":\"\",\"is_hot\":0,\"id\":4,\"goods_subtitle\":\"原价69元\",\"sale_nums\":0,\"agreement_amount\":0,\"create_time\":1668996036,\"status_name\":\"启用\",\"sort\":0,\"sale_price\":4500,\"item_tpl\":0,\"group_id\":0,\"goods_title\":\"月会员\",\"is_agreement\":0,\"vip_days\":30,\"agreement_days\":0,\"market_price\":4500,\"create_user\":\"demo_user\",\"is_pay\":0,\"status\":1}],\"alipay_tips\":\"\"}"));
            }
        });
    }

    /**
     * 设置adapter适配器数据
     */
    private void setAdapterDate(JsonObjectAgent JsonObjectAgent) {
        // Example: list [agreement plan, year plan] on the first load gives firstNoAgreement 1,
        // goodsAgentAgreement and goodsCheck both the agreement plan, then a switch to Alipay.
        if (JsonObjectAgent.hasKey("alipay_agreement")) {
            alipayAgreement = JsonObjectAgent.optInt("alipay_agreement", 0);
        }
        // Each pass reads every element of the list, so paymentDatas ends with exactly the plans
        // of this response.
        JsonArrayAgent jsonArray = JsonObjectAgent.getJsonArray("list");
        paymentDatas.clear();
        for (int i = 0; i < jsonArray.size(); i++) {
            if (firstNoAgreement == -1 && jsonArray.getJsonObject(i).optInt("is_agreement", 0) == 0) {
                firstNoAgreement = i;
            }
            if (goodsAgentAgreement == null && jsonArray.getJsonObject(i).optInt("is_agreement", 0) == 1) {
                zfbAgreement.setVisibility(View.VISIBLE);
                goodsAgentAgreement = jsonArray.getJsonObject(i);
            }
            paymentDatas.add(jsonArray.getJsonObject(i));
        }
        // An empty list leaves goodsCheck null, and setPayBtn then returns without changing the
        // button.
        if (goodsCheck == null && jsonArray.size() > 0) {
            goodsCheck = jsonArray.getJsonObject(0);
        }

        setPayBtn(goodsCheck);
        // Agreement plans are paid only by Alipay, so selecting one forces that payment method.
        if (goodsCheck != null && goodsCheck.optInt("is_agreement", 0) == 1) {
            setCheckPay(VipActivity.PAY_ALIPAY);
        }

        goodsAdapter.setDatas(paymentDatas);
        goodsAdapter.notifyDataSetChanged();
    }

    //顶部轮播图
    private void setBanerData() {
        // The lifecycle observer ties the banner's auto loop to this activity; 22 is the gallery
        // effect's spacing for the pages on each side.
        bannerView.addBannerLifecycleObserver(this)
                .setBannerGalleryEffect(22, 22)
                .setAdapter(headerBannerAdapter = new VipTopAdsAdapter());
        bannerView.isAutoLoop(true);
        bannerView.setBannerRound(3);
    }

    private void setBackData() {
        // Same setup as the top banner with narrower gallery spacing; the adapter is kept in
        // feedBackAdapter for loadBroadcast to fill.
        bannerBack.addBannerLifecycleObserver(this).setBannerGalleryEffect(10, 10).
                setAdapter(feedBackAdapter = new VipFeedBackAdapter());
        bannerBack.isAutoLoop(true);
        bannerBack.setBannerRound(3);
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_view_feiyan);
        context = VipActivity.this;
        rvGoods = findViewById(R.id.rv_goods);//商品
        bannerView = findViewById(R.id.banner_beauty);//界面轮播图
        rvBeauty = findViewById(R.id.rv_beauty);//修饰背景变换
        rvMakeup = findViewById(R.id.rv_makeup);//美妆
        layoutMakeup = findViewById(R.id.layout_makeup);
        layoutFilter = findViewById(R.id.layout_filter);
        layoutHighFilter = findViewById(R.id.layout_high_filter);
        layoutBack = findViewById(R.id.layout_back);
        bannerBack = findViewById(R.id.banner_feedback);
        zfbAgreement = findViewById(R.id.zfb_agreement);
        checkAgreementIv = findViewById(R.id.check_agreement_iv);

        checkAgreementIv.setOnClickListener(this);
        zfbAgreement.setOnClickListener(this);

        // All three lists scroll horizontally.
        rvGoods.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvBeauty.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvMakeup.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.pay_wx).setOnClickListener(this);
        findViewById(R.id.pay_zfb).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        agreementExp = findViewById(R.id.agreement_exp);
        agreementExpTv = findViewById(R.id.agreement_exp_tv);

        agreementExp.setOnClickListener(this);

        ivWX = findViewById(R.id.check_wx);
        ivZFB = findViewById(R.id.check_zfb);
        pay = findViewById(R.id.pay_btn);
        payAgreement = findViewById(R.id.pay_agreement);
        pay.setOnClickListener(this);

        // goodsAdapter is created here, before any plan load can call setAdapterDate or
        // setCheckPay, which both use it.
        setRvGoods();// VIP商品
        setXieyi();//协议
        // Read once per creation, so a changed setting only applies when the screen is created
        // again.
        isCheckPayShow = CommonDatasRepository.getShowAgreement() == 1;

    }

    /**
     * 设置 微信 或者 支付宝 选取
     *
     * @param type 支付方式
     */
    private void setCheckPay(String type) {
        payType = type;
        // Reads goodsCheck, so it relies on a plan having been selected first.
        int isAgreement = goodsCheck.optInt("is_agreement", 0);
        if (TextUtils.equals(PAY_WECHAT, type)) {
            if (isAgreement == 1) {
                // When WeChat is chosen while an agreement plan is selected, the adapter gets the
                // index of the first plan without an agreement.
                goodsAdapter.setType(firstNoAgreement);
            }
            ivWX.setImageResource(R.drawable.vip_check_y);
            ivZFB.setImageResource(R.drawable.vip_check_n);
        } else {
            ivWX.setImageResource(R.drawable.vip_check_n);
            ivZFB.setImageResource(R.drawable.vip_check_y);
        }
    }

    /**
     * 设置 支付 点击操作 购买
     *
     * @param priceBean 套餐选中
     */
    private void setPayBtn(JsonObjectAgent priceBean) {
        // 套餐列表为空时没有选中的套餐
        if (priceBean == null) {
            return;
        }
        // goodsCheck and priceBean are the same object at both call sites, because onDes assigns
        // goodsCheck before calling this.
        int isAgreement = goodsCheck.optInt("is_agreement", 0);
        if (isCheckPayShow && isAgreement == 1) {
            checkAgreementIv.setVisibility(View.VISIBLE);
        } else {
            checkAgreementIv.setVisibility(View.GONE);
        }
        String money = "";
        // sale_price is in hundredths: 12800 shows as "128", and 4550 gives 45.5, which format
        // renders as "45.50" in the default locale.
        if (priceBean.optInt("sale_price", 0) % 100 == 0) {
            money = priceBean.optInt("sale_price", 0) / 100 + "";
        } else {
            double moneyDouble = priceBean.optInt("sale_price", 0) / 100.0;
            money = String.format("%.2f", moneyDouble);
        }
        pay.setText("立即以" + money + "元购买");

        if (priceBean.optInt("is_agreement", 0) == 1) {
            agreementExp.setVisibility(View.VISIBLE);
            // The renewal note repeats the same price string as the button.
            agreementExpTv.setText("到期将按" + money + "元自动续费，可随时取消");
        } else {
            // INVISIBLE keeps the row's space, so the layout does not shift between plan types.
            agreementExp.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置 vip商品选择
     */
    private void setRvGoods() {
        goodsAdapter = new VipGoodsAdapter();
        rvGoods.setAdapter(goodsAdapter);
        goodsAdapter.setOnClick(new VipGoodsAdapter.OnClick() {
            @Override
            public void onDes(JsonObjectAgent goodsData, View v) {
                // Assigned before setCheckPay, which reads the field; a plan without an agreement
                // keeps the current payment method.
                goodsCheck = goodsData;
                if (goodsData.optInt("is_agreement", 0) == 1) {
                    setCheckPay(VipActivity.PAY_ALIPAY);
                }
                setPayBtn(goodsData);
            }

            @Override
            public void endTime() {

            }
        });
    }

    /**
     * Checks run in this order: an active Alipay auto-renewal, then a missing plan (which triggers
     * a reload), then a permanent membership; only after all three pass is a payment started.
     */
    public void pay(JsonObjectAgent goodsCheck, boolean chose) {
        if (alipayAgreement == 1) {
            AgreementToastDialog.create(getSupportFragmentManager())
                    .withTitle("温馨提示")
                    .withContent("您已开通自动订阅服务，无需重复购买会员。\n\n如果需要更换套餐请先取消自动订阅。")
                    .show();
            return;
        }
        if (goodsCheck == null) {
            loadVIPInfo();
            ToastUtil.show("支付信息加载失败，请稍后重试...");
            return;
        }
        if (isEndVIP) {
            ToastUtil.show("您已经是永久会员了");
            return;
        }
        // Created once and reused for later payments; its success posts VipEvent, which onVipEvent
        // handles.
        if (paymentController == null) {
            paymentController = new PaymentController() {

                @Override
                public void onSucess() {
                    super.onSucess();
                    LogUtil.e("--------------------->onSucess");
                    //通知会员状态变化
                    EventBus.getDefault().post(new VipEvent());
                }

                @Override
                public void onFailed(boolean loginExpired) {
                    super.onFailed(loginExpired);
                }

            };
        }
        // WeChat answers through WXPayEntryActivity: paid (0) succeeds as Alipay's 9000 does.
        WXPayEntryActivity.payState = state -> {
            if (state == 0) paymentController.onSucess();
        };
        if (chose) {
            String payWay = PAY_WECHAT;
            // The configured WeChat pay type picks the channel: "app" sends "wechatapp", "csp"
            // opens PayCustomerActivity and starts no payment here, and anything else sends
            // "wechat".
            if (TextUtils.equals(CommonDatasRepository.getWechatPayType(), "app")) {
                payWay = "wechatapp";
            }

            if (TextUtils.equals(CommonDatasRepository.getWechatPayType(), "csp")) {
                Intent intent = new Intent(context, PayCustomerActivity.class);
                startActivity(intent);
            } else {
                // Stops with a toast when the WeChat app package is not installed on the device.
                if (!UserUtil.checkApkExist(context, "com.tencent.mm")) {
                    ToastUtil.show("您还没有安装微信哦~");
                    return;
                }
                // Set to "0" right before each getPay call, on both the WeChat and the Alipay
                // path.
                CommonDatasRepository.setNonPayToast("0");
                paymentController.getPay(this, goodsCheck.optInt("id", 0), payWay, from, isFloating, goodsCheck, 0);
            }
        } else {
            CommonDatasRepository.setNonPayToast("0");
            paymentController.getPay(this, goodsCheck.optInt("id", 0), PAY_ALIPAY, from, isFloating, goodsCheck, 0);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("requestCode=" + requestCode + "resultCode=" + resultCode);
        // Plans reload only for request code 1025 with result code 1036; any other result is only
        // logged.
        if (requestCode == 1025 && resultCode == 1036) {
            loadVIPInfo();
        }
    }
}

/*
 * Runs a membership purchase screen. It shows the user's membership status, a list of goods,
 * coupons with countdowns, a sales-activity banner and several carousels, then starts payment
 * through PaymentController on the alipay or a wechat pay type. Built-in JSON in addCache and
 * loadBroadcastCache fills the screen at once, and loadVIPInfos and loadBroadcast later replace it
 * with server data. Shared fields hold the selected goods (objectAgentThis), the matched coupon
 * (couponId, amount) and the chosen pay type. After any change of selection, couponMatch,
 * setTextPay and isAgreement must run again so the coupon strip, pay button text and renewal views
 * agree. Leaving the screen goes through setBack, which may show a one-time coupon dialog before
 * finishing.
 */
package com.tortato.microbeauty.ui.activity;

import io.reactivex.observers.DisposableSingleObserver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.core.utils.AppUtil;
import com.core.utils.Logger;
import com.core.utils.NetworkObserver;
import com.tortato.microbeauty.BeautyAppContext;
import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.event.VipEvent;
import com.tortato.microbeauty.livemodel.LoginLiveData;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.ui.VipCommentImgAdsAdapter;
import com.tortato.microbeauty.ui.controller.PaymentController;
import com.tortato.microbeauty.ui.controller.VipBeautyImgAdapter;
import com.tortato.microbeauty.ui.controller.VipInfoItemAdapter;
import com.tortato.microbeauty.ui.controller.VipMakeupAdapter;
import com.tortato.microbeauty.ui.controller.VipTopAdsAdapter;
import com.tortato.microbeauty.ui.dialog.AgreementExpDialog;
import com.tortato.microbeauty.ui.dialog.AgreementToastDialog;
import com.tortato.microbeauty.ui.dialog.LoginV2Dialog;
import com.tortato.microbeauty.ui.dialog.VipActivityBackDialog;
import com.tortato.microbeauty.ui.dialog.VipMonthDialog;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.util.UserUtil;
import com.tortato.microbeauty.util.VipSetViewUtil;
import com.tortato.microbeauty.widget.VerticalTextview;
import com.tortato.microbeauty.wxapi.WXPayEntryActivity;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import thirdparty.Analytics2;
import thirdparty.json.JsonArrayAgent;
import thirdparty.json.JsonObjectAgent;
import app.thirdlib.ToastUtil;
import org.greenrobot.eventbus.EventBus;

@Deprecated
public class VipCenterNewActivity extends BeautyBaseActivity {

    private ImageView ivBack;
    private ImageView ivUserHead;
    private TextView tvUserName;
    private TextView tvVipText;
    private RecyclerView rvVipImg;
    private RecyclerView rvVipData;
    private LinearLayout llPayWx;
    private RelativeLayout llPayZfb;
    private ImageView ivImgWx;
    private ImageView ivImgZfb;
    /**
     * Vertical ticker filled with the broadcast lines in loadBroadcast; onDestroy stops its auto
     * scroll.
     */
    private VerticalTextview tvVipMsg;
    private RecyclerView rvBeauty;
    private TextView tvActVipPrice;
    private RelativeLayout rlActContent;
    private RelativeLayout rlActTitle;
    private View viewAct;
    private TextView tvTextAct;
    private ImageView ivVipActBg;
    private LinearLayoutCompat llZfbTab;
    private TextView tvZfbTabText;

    private Context context;
    /**
     * Carousel of four local drawables, set up in setFeedback.
     */
    private Banner<Integer, VipCommentImgAdsAdapter> rvComment;
    private TextView tvPay;
    private TextView vipAgreementExp; //增值模式 服务协议
    private TextView zfbAgreement; //支付宝服务协议
    private TextView zfbAgreementText; //支付宝服务协议文字
    private ImageView agreementCheck; //支付宝服务协议选择框
    private LinearLayout agreementExp; //支付宝服务协议
    private TextView agreementExpTv; //支付宝服务协议

    private RelativeLayout rlCoupon;

    private TextView couponTvPrice;
    private TextView couponPrice;
    private TextView tvTimeCoupon;

    /**
     * Broadcast lines, appended on each successful loadBroadcast and not cleared in between.
     */
    private ArrayList<String> titleList = new ArrayList<>();

    /**
     * Adapter for the goods list in rvVipData. addCache creates it, and the pay-method click
     * handlers call setDatas on it, so those handlers rely on addCache having run.
     */
    private VipInfoItemAdapter modeAdapter;
    /**
     * Selected channel, "alipay" or "wechat". payCheckType sets it first; the pay-method clicks
     * and isAgreement change it later. It is empty only until onInit runs.
     */
    private String payType = "";
    /**
     * Source tag read from the launching Intent in onInit and passed to reporting and to every
     * getPay call. getStringExtra yields null when the extra is absent, which replaces "default".
     */
    public String from = "default";
    private RecyclerView rvMakeup;
    private Banner<JsonObjectAgent, VipTopAdsAdapter> bannerView;
    private VipTopAdsAdapter headerBannerAdapter;
    private VipBeautyImgAdapter vipBeautyImgAdapter;
    /**
     * Latest user record from LoginLiveData. Its authtoken is part of the web pay URL in the
     * "kami" wechat mode, so that branch needs the observer to have delivered data first.
     */
    private JsonObjectAgent userInfo;
    private TextView tvActTime, tvVipActTitle, tvActSubtitle;
    /**
     * Non-agreement goods whose vip_days equal those of the agreement goods. It is kept out of
     * paymentDatas and swapped into slot 0 when the wechat method is chosen.
     */
    public JsonObjectAgent objectAgentAgreementType = null;

    /**
     * Goods that dialogVipInfo picked for direct payment in the back dialog. When set, it also
     * overrides the default selection in the goods list.
     */
    public JsonObjectAgent vipItemInfoDialog = null;

    /**
     * Coupon paired with vipItemInfoDialog; its id is sent with every payment started from the
     * back dialog.
     */
    public JsonObjectAgent couponInfoDialog = null;
    /**
     * Last goods in the list with vip_days of 36500 or more. The activity banner buys it, and
     * setVipActText shows its price.
     */
    private JsonObjectAgent objectAgentVipAct = null;

    /**
     * Countdown for the sales activity, started in setVipActText and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Index of the goods selected by default; this class never changes it from 0.
     */
    private int vipDataItem = 0;
    /**
     * Server flag alipay_agreement. When it is 1 and the selected goods is an agreement item, the
     * pay button stops with a notice that auto-subscription is already active.
     */
    private int alipayAgreement = 0;
    /**
     * is_agreement of the goods last passed to isAgreement or picked in onDes; a value of 1 makes
     * onDes tap the alipay method.
     */
    private int isAgreement = 0;
    /**
     * Index in the server list of the first goods with is_agreement 0. It stays -1 until such a
     * goods is seen and is not reset between loads.
     */
    private int vipItemAgreement = -1;
    /**
     * State of the payment-authorization checkbox. The pay button requires it for agreement goods
     * whenever getShowAgreement is nonzero.
     */
    private boolean isCheck = false;
    /**
     * Coupon expiry countdown started in couponTime and cancelled in onDestroy.
     */
    private CountDownTimer countDownCoupon;
    /**
     * Set once the back flow has shown a retention dialog or asked the server for a coupon, so the
     * next back press finishes directly.
     */
    private boolean isBack = false;
    private String dialogType = "";
    /**
     * Id and face value of the coupon matched to the selected goods, with 0 meaning none. amount
     * is subtracted from sale_price after sale_price is divided by 100, so it is in the units of
     * the displayed price.
     */
    private int couponId = 0;
    private int amount = 0;
    /**
     * Coupons from the latest response, plus any that payFailed adds. The list is shared with
     * modeAdapter and VipMonthDialog.
     */
    public ArrayList<JsonObjectAgent> couponsList = new ArrayList<>();
    /**
     * Goods shown in the list, without the agreement twin. Slot 0 is overwritten in place when the
     * pay method switches between an agreement item and its twin.
     */
    public ArrayList<JsonObjectAgent> paymentDatas = new ArrayList<>();
    /**
     * Filled by monthGoods. When it is non-empty, paying for a non-agreement 30-day goods opens
     * VipMonthDialog instead of paying directly.
     */
    public List<JsonObjectAgent> goodsListMonth = new ArrayList<>();
    /**
     * Zero-padded minute and second strings reused by the coupon countdown on each tick.
     */
    public String m, ms, s;
    public boolean isFloating;
    /**
     * Currently selected goods, read by the pay button, both pay-method handlers and the coupon
     * countdown's onFinish.
     */
    public JsonObjectAgent objectAgentThis;
    /**
     * Last goods in the server list with is_agreement 1, the auto-renewing item.
     */
    public JsonObjectAgent objectAgentAgreement;
    /**
     * Set from vip_etime in userInfoLive. When true, pay() and the pay button stop with a toast,
     * and monthGoods returns at once.
     */
    public boolean isPermanent = false; //是否是永久会员

    /**
     * Start time of the last loadVIPInfos request, used to drop calls that come less than 800 ms
     * later. For example, a call at 1,500 ms after one at 1,000 ms returns early.
     */
    public long timeSyn = 0;

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setReportDurationTitle("order_show_time");
        setContentView(R.layout.activity_vip_view);
        Analytics2.instance.onEvent("order_show", "");
        context = this;

        ivBack = findViewById(R.id.iv_back);
        ivUserHead = findViewById(R.id.iv_user_head);
        tvUserName = findViewById(R.id.tv_user_name);
        tvVipText = findViewById(R.id.tv_vip_text);
        rvVipImg = findViewById(R.id.rv_vip_img);
        rvVipData = findViewById(R.id.rv_vip_data);
        llPayWx = findViewById(R.id.ll_pay_wx);
        llPayZfb = findViewById(R.id.ll_pay_zfb);
        ivImgWx = findViewById(R.id.iv_img_wx);
        ivImgZfb = findViewById(R.id.iv_img_zfb);
        tvVipMsg = findViewById(R.id.tv_vip_msg);
        bannerView = findViewById(R.id.banner_beauty);
        rvBeauty = findViewById(R.id.rv_beauty);
        rvMakeup = findViewById(R.id.rv_makeup);
        rvComment = findViewById(R.id.rv_comment);
        tvPay = findViewById(R.id.tv_pay);
        vipAgreementExp = findViewById(R.id.vip_agreement_exp);
        agreementExp = findViewById(R.id.agreement_exp);
        agreementExpTv = findViewById(R.id.agreement_exp_tv);
        zfbAgreement = findViewById(R.id.zfb_agreement);
        zfbAgreement.setVisibility(View.VISIBLE);
        zfbAgreementText = findViewById(R.id.zfb_agreement_text);
        agreementCheck = findViewById(R.id.agreement_check);
        rlCoupon = findViewById(R.id.rl_coupon);
        couponTvPrice = findViewById(R.id.coupon_tv_price);
        couponPrice = findViewById(R.id.coupon_price);
        tvTimeCoupon = findViewById(R.id.tv_time_coupon);
        LogUtil.e("NetworkObserver="+NetworkObserver.INSTANCE.isNetworkAvailable(getApplicationContext()));

        rvBeauty.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvMakeup.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tvActTime = findViewById(R.id.tv_act_time);
        tvVipActTitle = findViewById(R.id.tv_vip_act_title);
        tvActSubtitle = findViewById(R.id.tv_act_subtitle);
        tvActVipPrice = findViewById(R.id.tv_act_vip_price);
        rlActTitle = findViewById(R.id.rl_act_title);
        rlActContent = findViewById(R.id.rl_act_content);
        viewAct = findViewById(R.id.view_act);
        tvTextAct = findViewById(R.id.tv_text_act);
        ivVipActBg = findViewById(R.id.iv_vip_act_bg);
        llZfbTab = findViewById(R.id.ll_zfb_tab);
        tvZfbTabText = findViewById(R.id.tv_zfb_tab_text);

        // Creates headerBannerAdapter, which loadBroadcastCache and loadBroadcast fill later.
        setBanerData();
        CommonDatasRepository.setVipViewNum();
        // Replaces the static callback held by WXPayEntryActivity, so the screen created last
        // receives the results. State 0 clears couponId. Any other state calls getVipPayNum, but
        // only when the failure count has reached a nonzero threshold, no coupon end time is
        // stored and the user is not a member.
        WXPayEntryActivity.payState = new WXPayEntryActivity.OnPayState() {
            @Override
            public void onPayState(int payState) {
                if (payState == 0) {
                    couponId = 0;
                }
                if (payState != 0) {
                    if (CommonDatasRepository.getOrderFailed() >= CommonDatasRepository.getCouponPayFailNum()&&CommonDatasRepository.getCouponPayFailEndTime()==0&&!UserInfoRepository.isVIP()
                            && CommonDatasRepository.getCouponPayFailNum()!=0 ){
                        UserInfoRepository.getVipPayNum();
                    }

                }
            }
        };

        System.out.println("channelUser="+CommonDatasRepository.getUserInfoData());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tvVipMsg.isScroll()){
            tvVipMsg.stopAutoScroll();
        }
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownCoupon!=null){
            countDownCoupon.cancel();
        }
    }

    private void setBanerData(){
        headerBannerAdapter = new VipTopAdsAdapter();
        // Gallery effect with 22 px side margins, auto looping and rounded corners of radius 3 for
        // the top banner.
        bannerView.addBannerLifecycleObserver(this).setBannerGalleryEffect(22, 22)
                .setAdapter(headerBannerAdapter);
        bannerView.isAutoLoop(true);
        bannerView.setBannerRound(3);
    }

    @Override
    public void onInit() {
        super.onInit();
        from = getIntent().getStringExtra("from");
        payCheckType(); //检测开启哪种支付
        rvVipImg.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvVipData.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        setFeedback();
        VipSetViewUtil.setVipPrivilege(rvVipImg);
        VipSetViewUtil.reportSls(this, from);

        // Registers the login observer. Each time user data changes, it also triggers
        // loadVIPInfos.
        userInfoLive();
        // Only reports a drag event when a scroll of the goods list comes to rest.
        rvVipData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Analytics2.instance.onEvent("order_package_drag", "");
                }
            }
        });


        // Opens the agreement page with the agreement goods and the current couponId. For request
        // code 1025, result code 1036 reloads the goods in onActivityResult.
        zfbAgreement.setOnClickListener(v -> {
            Intent intent = new Intent(VipCenterNewActivity.this, AgreementActivity.class);
            if (objectAgentAgreement != null) {
                intent.putExtra("data", objectAgentAgreement.toString());
            }
            intent.putExtra("couponId",couponId);
            startActivityForResult(intent,1025);
        });

        // Shows the dialog that explains the renewal agreement.
        agreementExp.setOnClickListener(v -> {
            AgreementExpDialog.create(getSupportFragmentManager())
                    .show();
        });
        zfbAgreementText.setOnClickListener(v -> {
            Bundle params = new Bundle();
            params.putString("url", "https://docs.example/web/apppage/article/view.html?id=64");
            WebActivity.actionStart(this, params, false);
        });
        // Toggles the consent checkbox; the icon follows isCheck.
        agreementCheck.setOnClickListener(v -> {
            isCheck = !isCheck;
            agreementCheck.setImageResource(isCheck ? R.mipmap.ic_vip_y : R.mipmap.ic_vip_n);
        });

        // 增值模式服务协议
        vipAgreementExp.setOnClickListener(v -> {
            Bundle params = new Bundle();
            params.putString("url", "https://docs.example/web/apppage/article/view.html?id=63");
            WebActivity.actionStart(VipCenterNewActivity.this, params, false);
        });
        // Switches to alipay. If the agreement goods has the same vip_days as the selection, it
        // replaces slot 0, becomes the selection and the renewal views appear. Otherwise only the
        // channel styling changes, and coupon and price stay as they were.
        llPayZfb.setOnClickListener(v->{
            FastClickCheck.check(v);
            Analytics2.instance.onEvent("order_zfbpay_touch", "");
            ivImgWx.setImageResource(R.mipmap.ic_vip_n);
            ivImgZfb.setImageResource(R.mipmap.ic_vip_y);
            llPayWx.setBackgroundResource(R.drawable.bk_f1f0f0_10);
            llPayZfb.setBackgroundResource(R.drawable.bk_e3b100_10);
            payType = "alipay";
            if (objectAgentAgreement != null && Objects.equals(objectAgentThis.getIntOrNull("vip_days"),objectAgentAgreement.getIntOrNull("vip_days"))){
                objectAgentThis = objectAgentAgreement;
                paymentDatas.set(0,objectAgentThis);
                modeAdapter.setDatas(paymentDatas);
                agreementExp.setVisibility(View.VISIBLE);
                zfbAgreementText.setVisibility(View.VISIBLE);
                if (CommonDatasRepository.getShowAgreement()!=0){
                    agreementCheck.setVisibility(View.VISIBLE);
                }

                // couponMatch throws when the goods has no id; the catch keeps the click from
                // crashing.
                try {
                    couponMatch(objectAgentThis,couponsList);
                    setTextPay(objectAgentThis);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Hides the renewal views and swaps the non-agreement twin back into slot 0 when it
        // matches the selected vip_days. It then recomputes coupon and price, and either opens the
        // web pay page ("kami" mode) or marks wechat as the channel.
        llPayWx.setOnClickListener(v->{
            FastClickCheck.check(v);
            Analytics2.instance.onEvent("order_wxpay_touch", "");
            agreementExp.setVisibility(View.GONE);
            zfbAgreementText.setVisibility(View.GONE);
            agreementCheck.setVisibility(View.GONE);
            LogUtil.e("objectAgentAgreementType="+objectAgentAgreementType);
            if (objectAgentAgreementType != null && objectAgentAgreementType.getIntOrNull("id") != objectAgentThis.getIntOrNull("id") && objectAgentAgreementType.getIntOrNull("vip_days") == objectAgentThis.getIntOrNull("vip_days") ) {
                paymentDatas.set(0, objectAgentAgreementType);
                modeAdapter.setDatas(paymentDatas);
                objectAgentThis = objectAgentAgreementType;
            }
            try {
                couponMatch(objectAgentThis, couponsList);
                setTextPay(objectAgentThis);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // In "kami" mode payType is left as it was, and payment happens in a web page whose
            // query holds the authtoken, channel name and version code.
            if (TextUtils.equals(CommonDatasRepository.getWechatPayType(), "kami")) {
                Analytics2.instance.onEvent("order_weixin_show", "");
                Bundle params = new Bundle();
                params.putString("url", BeautyAppContext.WEB_START + "kapay/vip/index.html?authtoken=" + userInfo.getString("authtoken") + "&channel_code=" +BeautyAppContext.getChannelName(this) + "&version_code=" + AppUtil.INSTANCE.getVersionCode(this));
                WebActivity.actionStart(this, params, false);
            } else {
                ivImgWx.setImageResource(R.mipmap.ic_vip_y);
                ivImgZfb.setImageResource(R.mipmap.ic_vip_n);
                llPayZfb.setBackgroundResource(R.drawable.bk_f1f0f0_10);
                llPayWx.setBackgroundResource(R.drawable.bk_e3b100_10);
                payType = "wechat";
            }
        });
        // Checks run in this order: permanent member, network, login, existing auto-subscription,
        // agreement consent, month dialog; pay() starts only if all pass. The login dialog's
        // callback only logs, so after logging in the user must tap pay again.
        findViewById(R.id.tv_pay).setOnClickListener(v -> {
            Analytics2.instance.onEvent("order_paynow_touch", "");
            FastClickCheck.check(v);
            if (isPermanent) {
                ToastUtil.show("您已经是永久会员了");
                return;
            }

            if (!NetworkObserver.INSTANCE.isNetworkAvailable(this)){
                ToastUtil.showNetworkUnavailable();
                return;
            }
            if (!UserInfoRepository.isLogined()) {
                LoginV2Dialog.create(context)
                        .withFragmentManager(getSupportFragmentManager())
                        .setParamOnClick(new LoginV2Dialog.OnClick() {
                            @Override
                            public void onLoginSuccess() {
                                LogUtil.e("=============>");
                            }
                        })
                        .show();
                return;
            }
            // getIntOrNull returns an Integer, and comparing a null one with 1 throws when
            // unboxed. The catch then skips the remaining agreement checks, and the flow goes on
            // to the month dialog and payment.
            try {
                if (alipayAgreement == 1 && objectAgentThis.getIntOrNull("is_agreement") == 1) {
                    AgreementToastDialog.create(getSupportFragmentManager())
                            .withTitle("温馨提示")
                            .withContent("您已开通自动订阅服务，无需重复购买会员。\n\n如果需要更换套餐请先取消自动订阅。")
                            .show();
                    return;
                }
                if (objectAgentThis.getIntOrNull("is_agreement") == 1 && CommonDatasRepository.getShowAgreement()!=0) {
                    if (!isCheck) {
                        ToastUtil.show("请先同意付款授权协议哦~");
                        return;
                    }
                }
            }catch (Exception e){
                LogUtil.e("E="+e.toString());
            }

            // A 30-day non-agreement selection, with month goods present, opens VipMonthDialog
            // with the current coupons, couponId and amount instead of paying directly.
            if (goodsListMonth.size()>0&&objectAgentThis.getIntOrNull("vip_days")==30&&objectAgentThis.getIntOrNull("is_agreement")==0){
                //是月会员选中的情况,就弹窗 ,不是就正常流程
                VipMonthDialog.create(getSupportFragmentManager())
                        .from(goodsListMonth)
                        .setCouponList(couponsList)
                        .setCouponId(couponId)
                        .setAmount(amount)
                        .show();
                return;
            }
            // isWechatPay is true only when payType is "wechat"; any other value pays by alipay.
            pay(objectAgentThis,TextUtils.equals("wechat",payType));
            LogUtil.e("PAYtPYE=" + payType);
        });
        // Buys the activity goods on the current channel. If the first attempt throws, the catch
        // makes the same call once more; pay() itself handles a null goods.
        rlActContent.setOnClickListener(v->{
            FastClickCheck.check(v);
            try{
                Analytics2.instance.onEvent("vip_sales_act","");
                pay(objectAgentVipAct,TextUtils.equals("wechat",payType));
            }catch (Exception e){
                Analytics2.instance.onEvent("vip_sales_act","");
                pay(objectAgentVipAct,TextUtils.equals("wechat",payType));
            }
        });
        // Fills goods, coupons and the selection from built-in data so the list can be used before
        // loadVIPInfos answers.
        addCache();
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            setBack();
        });
        // Built-in carousel content first, then the network request that replaces it.
        loadBroadcastCache();
        loadBroadcast();
        LogUtil.e("==="+CommonDatasRepository.getUserInfoData());
        // Asks for a user-info reload with callbacks that do nothing; the last argument is false.
        UserInfoRepository.reloadUserInfo(new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        },false);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("requestCode="+requestCode+"resultCode="+resultCode);
        // 1025 is the request code used when opening AgreementActivity above; only its result 1036
        // reloads the goods.
        if (requestCode == 1025 && resultCode == 1036) {
            loadVIPInfos();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.e("onBackPressed");
        setBack();

    }

    /**
     * Parses a built-in copy of the goods response and follows the same steps as the success
     * handler in loadVIPInfos, except that monthGoods and setVipActText are not called. The
     * activity section is made visible without setVipActText filling it, and goodsListMonth stays
     * empty until the server answers.
     */
    private void addCache() {
        // sale_price and agreement_amount are divided by 100 for display, and expire_time is
        // multiplied by 1000 to compare with milliseconds, as the price and countdown code
        // expects.
        JsonObjectAgent data1 = new JsonObjectAgent("{\"server_time\":1660810790998,\"coupon\":[{\"is_select_pay\":0,\"amount\":17,\"type_name\":\"现金优惠\",\"create_time\":1660729345,\"is_ctdn\":0,\"status_name\":\"未使用\",\"expire_time\":1660815745,\"goods_ids\":[\"92\"],\"title\":\"首单6折\",\"type\":\"money\",\"is_pop\":1,\"id\":3463729,\"type_unit\":\"元\",\"minimum\":45,\"cover_img\":\"https://static.example/attachment/2022/05/31/6295dba57152f.png\",\"status\":0}],\"vipsales\":{\"start_time\":1660060800,\"adv_price_name\":\"活动低至\",\"time_now\":1660810791,\"end_time\":1661356799,\"goods_id\":38,\"id\":1,\"adv_img\":\"https://static.example/attachment/2021/07/29/61025a8103164.png\",\"adv_price_money\":0,\"title\":\"解锁视频通话美颜\",\"adv_date\":\"\",\"adv_title\":\"永久会员 限时5折\"},\"alipay_agreement\":0,\"list\":[{\"agreement_amount\":3900,\"type_name\":0,\"create_time\":1653987977,\"status_name\":\"启用\",\"sort\":100,\"type\":0,\"sale_price\":4500,\"item_tpl\":0,\"update_time\":1655174782,\"update_user\":\"admin\",\"group_id\":7,\"goods_title\":\"连续包月\",\"goods_tag\":\"人气首选\",\"is_agreement\":1,\"is_hot\":1,\"vip_days\":30,\"market_price\":4500,\"id\":92,\"goods_subtitle\":\"45元\",\"create_user\":\"admin\",\"sale_nums\":0,\"is_pay\":1,\"status\":1},{\"agreement_amount\":0,\"type_name\":0,\"create_time\":1653988008,\"status_name\":\"启用\",\"sort\":95,\"type\":0,\"sale_price\":12800,\"item_tpl\":0,\"update_time\":1655807072,\"update_user\":\"admin\",\"group_id\":7,\"goods_title\":\"年会员\",\"goods_tag\":\"\",\"is_agreement\":0,\"is_hot\":0,\"vip_days\":365,\"market_price\":15800,\"id\":93,\"goods_subtitle\":\"158元\",\"create_user\":\"admin\",\"sale_nums\":0,\"is_pay\":1,\"status\":1},{\"agreement_amount\":0,\"type_name\":0,\"create_time\":1653988018,\"status_name\":\"启用\",\"sort\":90,\"type\":0,\"sale_price\":15800,\"item_tpl\":0,\"update_time\":1655807079,\"update_user\":\"admin\",\"group_id\":7,\"goods_title\":\"永久会员\",\"goods_tag\":\"\",\"is_agreement\":0,\"is_hot\":0,\"vip_days\":36500,\"market_price\":29900,\"id\":94,\"goods_subtitle\":\"299元\",\"create_user\":\"admin\",\"sale_nums\":0,\"is_pay\":1,\"status\":1},{\"agreement_amount\":0,\"type_name\":0,\"create_time\":1653988033,\"status_name\":\"启用\",\"sort\":80,\"type\":0,\"sale_price\":4500,\"item_tpl\":0,\"update_time\":1653988033,\"update_user\":\"admin\",\"group_id\":7,\"goods_title\":\"月会员\",\"goods_tag\":\"\",\"is_agreement\":0,\"is_hot\":0,\"vip_days\":30,\"market_price\":4500,\"id\":95,\"goods_subtitle\":\"45元\",\"create_user\":\"admin\",\"sale_nums\":0,\"is_pay\":1,\"status\":1}],\"alipay_tips\":\"\"}");
        modeAdapter = new VipInfoItemAdapter();

        // A missing key leaves alipayAgreement at its previous value.
        if (data1.hasKey("alipay_agreement")){
            alipayAgreement = data1.optInt("alipay_agreement",0);
        }
        JsonArrayAgent couponInfo = data1.getJsonArray("coupon");
        LogUtil.e("couponscoupons="+couponInfo);
        couponsList.clear();
        for (int i = 0; i < couponInfo.size(); i++) {
            couponsList.add(couponInfo.getJsonObject(i));
        }

        JsonArrayAgent list = data1.getJsonArray("list");
        LogUtil.e("list="+list);

        paymentDatas.clear();
        // Groups the goods. An is_agreement item is remembered as objectAgentAgreement, and a
        // later item with the same vip_days but another id becomes objectAgentAgreementType and is
        // left out of paymentDatas. With the built-in ids 92, 93, 94 and 95, where 92 and 95 share
        // vip_days 30 and only 92 is an agreement item, paymentDatas becomes 92, 93, 94. A twin
        // listed before the agreement item is not left out.
        for (int i = 0; i < list.size(); i++) {
            JsonObjectAgent order = list.getJsonObject(i);
            if (order!=null&&order.hasKey("is_agreement")&&order.optInt("is_agreement",0)==1){
                objectAgentAgreement = order;
            }
            if (objectAgentAgreement != null) {
                if (objectAgentAgreement.getIntOrNull("vip_days") == order.getIntOrNull("vip_days") && !Objects.equals(objectAgentAgreement.getIntOrNull("id"),order.getIntOrNull("id"))) {  //协议商品和普通商品套餐一样
                    objectAgentAgreementType = order;
                    continue;
                } else {
                    paymentDatas.add(order);
                }
            }  else {
                paymentDatas.add(order);
            }

            // Item 0 is set up as the provisional selection. The steps after the loop set it up
            // again for the item the adapter actually selects.
            if (i==0) {
                couponMatch(order, couponsList);
                setTextPay(order);
                isAgreement(order);
            }
            // With several qualifying goods, the last one wins.
            if (order.getIntOrNull("vip_days")>=36500){
                objectAgentVipAct = order;
            }

            try{
                if(vipItemAgreement==-1){
                    if(order.getIntOrNull("is_agreement")==0){
                        vipItemAgreement = i;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        LogUtil.e("vipsales=="+CommonDatasRepository.getAuditState());
        try {
            // In the audit state the activity section stays hidden; otherwise the presence of a
            // vipsales key shows it.
            if (CommonDatasRepository.getAuditState()){
                LogUtil.e("vipsales=="+CommonDatasRepository.getAuditState());
            }else {
                if (data1.hasKey("vipsales")){
                    rlActTitle.setVisibility(View.VISIBLE);
                    rlActContent.setVisibility(View.VISIBLE);
                    viewAct.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            LogUtil.e("vipsales=="+e);
        }

        // Runs when the user picks a goods. It clears the coupon, then swaps in the agreement item
        // (alipay) or its twin (other channel) when the pick shares their vip_days, makes the
        // result the selection and refreshes coupon, channel and price. Picking an agreement item
        // also runs the alipay click handler through performClick.
        modeAdapter.setOnClick(new VipInfoItemAdapter.OnClick() {
            @Override
            public void onDes(JsonObjectAgent data, View v) { //重新赋值
                //修改优惠券
                amount = 0;
                couponId = 0;
                if (payType.equals("alipay")){
                    // Equal ids mean the pick already is the agreement item, so nothing is
                    // swapped.
                    if (objectAgentAgreement!=null&&objectAgentAgreement.getIntOrNull("id") == data.getIntOrNull("id")) {//当前是协议商品

                    } else if (objectAgentAgreement!=null&&objectAgentAgreement.getIntOrNull("vip_days") == data.getIntOrNull("vip_days")) {//天数相同 id不同才是组
                        // Slot 0 is overwritten, which matches where the grouped 30-day item sits
                        // in the built-in list.
                        data = objectAgentAgreement;//协议商品只有支付宝里面才能显示
                        paymentDatas.set(0, objectAgentAgreement);
                        modeAdapter.setDatas(paymentDatas);
                    }
                }else {

                    // Equal ids mean the pick already is the twin, so nothing is swapped.
                    if (objectAgentAgreementType!=null&&objectAgentAgreementType.getIntOrNull("id") == data.getIntOrNull("id")) {

                    } else if (objectAgentAgreementType!=null&&objectAgentAgreementType.getIntOrNull("vip_days") == data.getIntOrNull("vip_days")) {//天数相同 id不同才是组
                        data = objectAgentAgreementType;
                        paymentDatas.set(0, objectAgentAgreementType);
                        modeAdapter.setDatas(paymentDatas);
                    }
                }
                objectAgentThis = data;
                couponMatch(objectAgentThis, couponsList);
                isAgreement = data.optInt("is_agreement", 0);
                if (isAgreement == 1) {
                    // Runs the full alipay handler, including its own coupon and price refresh,
                    // before the calls below repeat them for data.
                    llPayZfb.performClick();
                }
                isAgreement(data);
                setTextPay(data);
            }

            // Adapter callback. On a successful user-info reload it reloads the goods; errors are
            // ignored.
            @Override
            public void endTime() {
                UserInfoRepository.reloadUserInfo(new DisposableSingleObserver<JsonObjectAgent>() {
                    @Override
                    public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {

                            loadVIPInfos();

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                },false);

            }
        });
        modeAdapter.setCouponList(couponsList);
        // Selects index vipDataItem by default; setType highlights that row in the adapter.
        objectAgentThis = paymentDatas.get(vipDataItem);
        modeAdapter.setDatas(paymentDatas);
        rvVipData.setAdapter(modeAdapter);
        objectAgentThis = paymentDatas.get(vipDataItem);
        if (paymentDatas.size()>vipDataItem){
            modeAdapter.setType(vipDataItem);//默认选择第一个
        }
        // A goods that dialogVipInfo found on an earlier pass overrides the default selection. On
        // the first pass it is still null, because dialogVipInfo only runs at the end.
        if (vipItemInfoDialog != null) {
            LogUtil.e("vipItemInfoDialog="+vipItemInfoDialog);
            modeAdapter.setJsonObject(vipItemInfoDialog);
            objectAgentThis = vipItemInfoDialog;
        }
        // Recomputes coupon, price and renewal views for the row the adapter reports as selected,
        // so the final state matches the highlighted row rather than item 0.
        if (modeAdapter.getItemData()!=null) {//刷新优惠券的数据信息
            couponMatch(modeAdapter.getItemData(), couponsList);
            setTextPay(modeAdapter.getItemData());
            isAgreement(modeAdapter.getItemData());
        }

        // A non-empty alipay_tips shows the tip bar on the alipay row; otherwise the bar is
        // hidden.
        if (data1.hasKey("alipay_tips") && !TextUtils.isEmpty(data1.getString("alipay_tips"))) {
            llZfbTab.setVisibility(View.VISIBLE);
            tvZfbTabText.setText(data1.getString("alipay_tips"));
        } else {
            llZfbTab.setVisibility(View.GONE);
        }

        // Runs last, so vipItemInfoDialog reflects these goods and coupons for the next back press
        // and the next load.
        dialogVipInfo(paymentDatas,couponsList);



    }

    /**
     * Finds the first coupon, in list order, whose goods_ids contain the goods id (compared as
     * strings) and stores its amount and id. For goods id 92 and a coupon with goods_ids ["92"]
     * and amount 17, amount becomes 17 and couponTime shows it. Without a match both stay 0 and
     * the coupon strip stays hidden.
     */
    private void couponMatch(JsonObjectAgent modelData, ArrayList<JsonObjectAgent> couponList) {
        LogUtil.e("优惠券匹配=="+modelData);
        LogUtil.e("优惠券匹配=="+couponList.toString());
        // The reset before searching keeps a coupon from an earlier selection from carrying over.
        rlCoupon.setVisibility(View.GONE);
        couponId = 0;
        amount = 0;

        if (couponList.size() > 0) {
            couponLoop:
            for (int i = 0; i < couponList.size(); i++) {
                JsonArrayAgent goodsIds = couponList.get(i).getJsonArray("goods_ids");
                for (int j = 0; j < goodsIds.size(); j++) { //遍历商品
                    Integer integer = modelData.getIntOrNull("id");
                    // Goods without an id throw a NullPointerException here; several callers wrap
                    // the call in try.
                    Objects.requireNonNull(integer);
                    if (!TextUtils.equals(integer.toString(), goodsIds.get(j).toString())) {
                        continue;
                    }
                    LogUtil.e("couponId=="+couponList.get(i));
                    LogUtil.e("couponId=="+couponList.get(i).optInt("amount",0));
                    amount = couponList.get(i).optInt("amount",0);
                    couponId = couponList.get(i).optInt("id",0);
                    couponTime(couponList.get(i));
                    // The labeled break leaves both loops at the first match.
                    break couponLoop;
                }
            }
        }else {
            couponId = 0;
            amount = 0;
        }
    }


    /**
     * Shows the coupon strip for a matched coupon. When the deadline is ahead and is_ctdn is 1, a
     * countdown runs. When it is ahead without is_ctdn, the strip shows the amount statically.
     * Otherwise the strip hides. Any exception hides the strip and stores 10 as the end time.
     */
    private void couponTime(JsonObjectAgent moudel) {
        try {
            // The deadline is expire_time in seconds, converted to milliseconds, plus a 5,000 ms
            // margin; an expire_time of 1,000 gives 1,005,000.
            long payFailed = (moudel.optLong("expire_time", 0L)) * 1000L + 5000;

            LogUtil.e("payFailed="+payFailed);
            LogUtil.e("payFailed="+System.currentTimeMillis());
            if (payFailed > System.currentTimeMillis() && moudel.optInt("is_ctdn",0)==1) { //可以展示倒计时
                rlCoupon.setVisibility(View.VISIBLE);
                couponPrice.setText(""+moudel.getIntOrNull("amount"));
                couponTvPrice.setText(moudel.getString("type_unit")+moudel.getString("type_name"));
                // Ticks once a second from now until the deadline; the timer is kept in
                // countDownCoupon so onDestroy can cancel it.
                countDownCoupon = new CountDownTimer(payFailed - System.currentTimeMillis(), 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example: 3,725,000 ms left gives hours 1, minutes 2, seconds 5, shown as
                        // "限时 1:02:05". Hours are not zero-padded.
                        long hours = millisUntilFinished / (60 * 60 * 1000);
                        long minutes =
                                (millisUntilFinished - hours * (60 * 60 * 1000)) / (60 * 1000);
                        long second = (millisUntilFinished - hours * (60 * 60 * 1000) - minutes * (60 * 1000))
                                / 1000;
                        if (minutes < 10) {
                            m = "0" + minutes;
                        } else {
                            m = minutes + "";
                        }
                        if (second < 10) {
                            s = "0" + second;
                        } else {
                            s = second + "";
                        }
                        tvTimeCoupon.setText("限时 " + hours + ":" + m + ":" + s);
                    }

                    @Override
                    public void onFinish() {
                        rlCoupon.setVisibility(View.GONE);
                        countDownCoupon.cancel();
                        amount = 0;
                        setTextPay(objectAgentThis);
                        couponId = 0;
                        amount = 0;
                        loadVIPInfos();

                    }
                }.start();
                setTextPay(objectAgentThis);
            } else if (payFailed > System.currentTimeMillis()) {
                couponPrice.setText(""+moudel.getIntOrNull("amount"));
                couponTvPrice.setText(moudel.getString("type_unit")+moudel.getString("type_name"));
                // The static variant shows the amount as a deduction, for example "-17元" for
                // amount 17.
                tvTimeCoupon.setText("-"+amount+"元");
                rlCoupon.setVisibility(View.VISIBLE);
            } else {
                rlCoupon.setVisibility(View.GONE);
                CommonDatasRepository.setCouponPayFailEndTime(System.currentTimeMillis() - 10*1000);
            }
            // Runs after every branch above, so without an exception the stored end time is the
            // computed deadline.
            CommonDatasRepository.setCouponPayFailEndTime(payFailed);
        } catch (Exception e) {
            rlCoupon.setVisibility(View.GONE);
            CommonDatasRepository.setCouponPayFailEndTime(10);
        }
    }

    //找出可在弹窗里直接支付的商品和对应优惠券
    private void dialogVipInfo(ArrayList<JsonObjectAgent> goodsList, ArrayList<JsonObjectAgent> couponList) {
        LogUtil.e("匹配是否可以在弹窗里面直接支付");
        // Walks the goods in list order and, for each, the coupons in order. The first pair where
        // the coupon lists the goods id and has is_select_pay 1 is stored. If nothing matches, the
        // previous pair is kept, not cleared. In the built-in data the single coupon has
        // is_select_pay 0, so nothing is stored.
        boolean matched = false;
        for (int i = 0; i < goodsList.size() && !matched; i++) {
            for (int j = 0; j < couponList.size() && !matched; j++) {
                JsonObjectAgent coupon = couponList.get(j);
                for (int k = 0; k < coupon.getJsonArray("goods_ids").size(); k++) {
                    int goodsId = goodsList.get(i).optInt("id", 0);
                    if (TextUtils.equals(coupon.getJsonArray("goods_ids").get(k).toString(), String.valueOf(goodsId))
                            && coupon.optInt("is_select_pay", 0) == 1) {
                        vipItemInfoDialog = goodsList.get(i);
                        couponInfoDialog = coupon;
                        matched = true;
                        // break only leaves the goods_ids loop; matched then stops the two outer
                        // loops.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fills the activity section from vipsales: the price of objectAgentVipAct, the title, a
     * start-to-end date range, the background image, then a countdown. It needs objectAgentVipAct,
     * which the goods loop in loadVIPInfos sets before calling this.
     */
    private void setVipActText(JsonObjectAgent data) {
        LogUtil.e("vipsales=="+data);
        // Whole amounts drop the decimals: sale_price 15800 shows "158元", while 12850 shows
        // "128.50元".
        if (objectAgentVipAct.optInt("sale_price",0)%100==0){
            tvActVipPrice.setText(objectAgentVipAct.optInt("sale_price",0)/100+"元");
        }else {
            tvActVipPrice.setText(String.format("%.2f", objectAgentVipAct.optInt("sale_price",0) / 100.0) + "元");
        }
        tvVipActTitle.setText(data.getString("adv_title"));
        String time = DateFormat.format("MM月dd日", data.optLong("start_time", 0L) * 1000L).toString() + " ~ " + DateFormat.format("MM月dd日", data.optLong("end_time", 0L) * 1000L).toString();
        tvActSubtitle.setText(time);
        tvTextAct.setText(data.getString("title"));

        Glide.with(context).load(data.getString("adv_img")).error(R.mipmap.ic_vip_act_bg).dontTransform().into(ivVipActBg);
        // Remaining seconds come from the server's end_time minus time_now, so the device clock
        // does not affect the length. A result of 0 or less hides the section at once.
        int noSend = data.optInt("end_time",0) - data.optInt("time_now",0);
        if (noSend>0){
            countDownTimer = new CountDownTimer(noSend * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (tvActTime.getContext() != null){

                        // Example: 90,061,000 ms left splits into 1 day, 1 hour, 1 minute and 1
                        // second, with each number highlighted through HTML font tags.
                        long days = millisUntilFinished / (24 * 60 * 60 * 1000);
                        long hours = (millisUntilFinished - days*(24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                        long minutes = (millisUntilFinished - days*(24 * 60 * 60 * 1000) - hours*(60 * 60 * 1000)) / (60 * 1000);
                        long second = (millisUntilFinished - days*(24 * 60 * 60 * 1000) - hours*(60 * 60 * 1000)- minutes * (60 * 1000)) / 1000;
                        String timeVip = "距离结束：<font color=\'#E6723B\'><big>" +
                                days + "</big></font>天<font color=\'#E6723B\'><big>" + hours +
                                "</big></font>时<font color=\'#E6723B\'><big>" + minutes +
                                "</big></font>分<font color=\'#E6723B\'><big>" + second + "</big></font>秒";
                        tvActTime.setText(Html.fromHtml(timeVip));
                    }

                }

                @Override
                public void onFinish() {
                    rlActTitle.setVisibility(View.GONE);
                    rlActContent.setVisibility(View.GONE);
                    viewAct.setVisibility(View.GONE);
                    loadVIPInfos();
                }
            }.start();
        } else {
            rlActTitle.setVisibility(View.GONE);
            rlActContent.setVisibility(View.GONE);
            viewAct.setVisibility(View.GONE);
        }
    }


    /**
     * Requests broadcast data. The content of each "list" entry fills the ticker, and "advert"
     * sections are sent by name to the top banner, the filter row and the makeup row; sections
     * with other names are ignored. onError does nothing, so the built-in data from
     * loadBroadcastCache stays on screen.
     */
    private void loadBroadcast() {
        UserInfoRepository.loadBroadcast(new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onSuccess(@NonNull  JsonObjectAgent response) {
                LogUtil.e("=================TT="+response);
                JsonArrayAgent advArray = response.getJsonArray("advert");
                JsonArrayAgent listArray = response.getJsonArray("list");

                for (int i = 0; i < listArray.size(); i++) {
                    JsonObjectAgent order = listArray.getJsonObject(i);
                    titleList.add(order.getString("content"));
                }
                tvVipMsg.setTextList(titleList);
                tvVipMsg.setText(12, 5, R.color.color_525558);//设置属性
                tvVipMsg.setTextStillTime(3000);//设置停留时长间隔
                tvVipMsg.setAnimTime(300);//设置进入和退出的时间间隔
                tvVipMsg.startAutoScroll();

                for (int i = 0; i < advArray.size(); i++) {
                    JsonObjectAgent order = advArray.getJsonObject(i);
                    if (TextUtils.equals("vippop_effect",order.getString("name"))) {
                        JsonArrayAgent advertArrayData = order.getJsonArray("data");
                        LogUtil.e("vippop_effect="+advertArrayData);
                        ArrayList<JsonObjectAgent> list = new ArrayList<>(advertArrayData.size());
                        for (int j = 0; j < advertArrayData.size(); j++) {
                            list.add(advertArrayData.getJsonObject(j));
                        }
                        // Reuses the banner adapter from setBanerData and tells it that the data
                        // changed.
                        headerBannerAdapter.setDatas(list);
                        headerBannerAdapter.notifyDataSetChanged();
                    }else if (TextUtils.equals("vippop_filter_two",order.getString("name"))) {
                        JsonArrayAgent vippop_filter_two = order.getJsonArray("data");
                        LogUtil.e("vippop_filter_two="+vippop_filter_two);
                        ArrayList<JsonObjectAgent> list = new ArrayList<>(vippop_filter_two.size());
                        for (int j = 0; j < vippop_filter_two.size(); j++) {
                            list.add(vippop_filter_two.getJsonObject(j));
                        }
                        // Each response builds a new adapter, replacing the one set from the
                        // built-in data.
                        vipBeautyImgAdapter = new VipBeautyImgAdapter();
                        vipBeautyImgAdapter.setDatas(list);
                        rvBeauty.setAdapter(vipBeautyImgAdapter);
                    }else if (TextUtils.equals("vippop_makeup",order.getString("name"))) {
                        JsonArrayAgent vippop_makeup = order.getJsonArray("data");
                        LogUtil.e("vippop_makeup="+vippop_makeup);
                        ArrayList<JsonObjectAgent> list = new ArrayList<>(vippop_makeup.size());
                        for (int j = 0; j < vippop_makeup.size(); j++) {
                            list.add(vippop_makeup.getJsonObject(j));
                        }
                        VipMakeupAdapter vipMakeupAdapter = new VipMakeupAdapter();
                        vipMakeupAdapter.setDatas(list);
                        rvMakeup.setAdapter(vipMakeupAdapter);
                    }
                }

            }
            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    /**
     * Fills the three carousels from a built-in advert response, sending sections by name as
     * loadBroadcast does, so they show content before the request returns. The ticker is only
     * filled by loadBroadcast.
     */
    private void loadBroadcastCache() {
        String test = "{\n" +
                "    \"server_time\":1660873876826,\n" +
                "    \"advert\":[\n" +
                "         {\n" +
                "                    \"app_version\":0,\n" +
                "                    \"create_time\":1642138939,\n" +
                "                      \"name\":\"vippop_effect\",\n" +
                "                    \"data\":[{\"target_link\":\"local://beautyAgent/home/nopage.html\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":48,\"title\":\"1\",\"cover_img\":\"https://static.example/attachment/2021/07/16/60f1012a51693.png\"},{\"target_link\":\"local://beautyAgent/home/nopage.html\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":49,\"title\":\"1\",\"cover_img\":\"https://static.example/attachment/2021/07/16/60f1011d5e662.png\"},{\"target_link\":\"local://beautyAgent/home/nopage.html\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":50,\"title\":\"1\",\"cover_img\":\"https://static.example/attachment/2021/07/16/60f100fe69bb0.png\"}]\n" +
                "                },\n" +
                "        {\n" +
                "                   \"app_version\":0,\n" +
                "                   \"create_time\":1642138939,\n" +
                "                     \"name\":\"vippop_filter_two\",\n" +
                "                   \"data\":[{\"target_link\":\"\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":62,\"title\":\"自然\",\"cover_img\":\"https://static.example/attachment/2022/01/14/61e13041a10eb.png\"},{\"target_link\":\"\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":63,\"title\":\"质感\",\"cover_img\":\"https://static.example/attachment/2022/01/14/61e130507fb4c.png\"},{\"target_link\":\"\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":64,\"title\":\"蜜桃\",\"cover_img\":\"https://static.example/attachment/2022/01/14/61e130687ac62.png\"},{\"target_link\":\"\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":65,\"title\":\"小清新\",\"cover_img\":\"https://static.example/attachment/2022/01/14/61e1308e65f52.png\"},{\"target_link\":\"\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":66,\"title\":\"粉嫩\",\"cover_img\":\"https://static.example/attachment/2022/01/14/61e130a694b8b.png\"},{\"target_link\":\"\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":67,\"title\":\"白亮\",\"cover_img\":\"https://static.example/attachment/2022/01/14/61e130bd28481.png\"},{\"target_link\":\"\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":68,\"title\":\"个性\",\"cover_img\":\"https://static.example/attachment/2022/01/14/61e130ccf2414.png\"},{\"target_link\":\"\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":69,\"title\":\"黑白\",\"cover_img\":\"https://static.example/attachment/2022/01/14/61e130dd7ce88.png\"}]\n" +
                "               },\n" +
                "        {\n" +
                "            \"app_version\":0,\n" +
                "            \"create_time\":1642138939,\n" +
                "              \"name\":\"vippop_makeup\",\n" +
                "            \"data\":[{\"target_link\":\"\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":57,\"title\":\"日常通勤\",\"cover_img\":\"https://static.example/attachment/2022/01/14/61e12fa732d48.png\"},{\"target_link\":\"\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":58,\"title\":\"恋爱约会\",\"cover_img\":\"https://static.example/attachment/2022/01/14/61e12fb8c4c50.png\"},{\"target_link\":\"\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":59,\"title\":\"商务会议\",\"cover_img\":\"https://static.example/attachment/2022/01/14/61e12fc438ad4.png\"},{\"target_link\":\"\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":60,\"title\":\"直播陪玩\",\"cover_img\":\"https://static.example/attachment/2022/01/14/61e12fd562c2f.png\"},{\"target_link\":\"\",\"icon\":\"\",\"target_type\":\"_self\",\"id\":61,\"title\":\"美妆\",\"cover_img\":\"https://static.example/attachment/2022/01/14/61e12feb0ae3a.png\"}]\n" +
                "        }\n" +
                "    ]\n" +
                "}\n";

        JsonObjectAgent response = new JsonObjectAgent(test);
        JsonArrayAgent advArray = response.getJsonArray("advert");
        response.getJsonArray("list");

        for (int i = 0; i < advArray.size(); i++) {
            JsonObjectAgent order = advArray.getJsonObject(i);
            if (TextUtils.equals("vippop_effect",order.getString("name"))) {
                JsonArrayAgent advertArrayData = order.getJsonArray("data");
                ArrayList<JsonObjectAgent> list = new ArrayList<>(advertArrayData.size());
                for (int j = 0; j < advertArrayData.size(); j++) {
                    list.add(advertArrayData.getJsonObject(j));
                }
                headerBannerAdapter.setDatas(list);
                headerBannerAdapter.notifyDataSetChanged();
            }else if (TextUtils.equals("vippop_filter_two",order.getString("name"))) {
                JsonArrayAgent vippop_filter_two = order.getJsonArray("data");
                ArrayList<JsonObjectAgent> list = new ArrayList<>(vippop_filter_two.size());
                for (int j = 0; j < vippop_filter_two.size(); j++) {
                    list.add(vippop_filter_two.getJsonObject(j));
                }
                vipBeautyImgAdapter = new VipBeautyImgAdapter();
                vipBeautyImgAdapter.setDatas(list);
                rvBeauty.setAdapter(vipBeautyImgAdapter);
            }else if (TextUtils.equals("vippop_makeup",order.getString("name"))) {
                JsonArrayAgent vippop_makeup = order.getJsonArray("data");
                ArrayList<JsonObjectAgent> list = new ArrayList<>(vippop_makeup.size());
                for (int j = 0; j < vippop_makeup.size(); j++) {
                    list.add(vippop_makeup.getJsonObject(j));
                }
                VipMakeupAdapter vipMakeupAdapter = new VipMakeupAdapter();
                vipMakeupAdapter.setDatas(list);
                rvMakeup.setAdapter(vipMakeupAdapter);
            }
        }

    }

    //后台重新加载信息
    private void loadVIPInfos() {
        if (TextUtils.isEmpty(UserInfoRepository.getToken()) && TextUtils.isEmpty(CommonDatasRepository.getUserInfoAuthtoken())) {
            return;
        }
        if (timeSyn!=0&&(System.currentTimeMillis()-timeSyn)<800){
            return;
        }
        timeSyn = System.currentTimeMillis();
        amount = 0;
        couponId = 0;
        JsonObjectAgent json = new JsonObjectAgent();
        // The request body carries only the current time in milliseconds.
        json.put("time", System.currentTimeMillis());

        UserInfoRepository.loadVIPUnify(json, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onSuccess(JsonObjectAgent response) {
                LogUtil.e("JsonObjectAgentJsonObjectAgent="+response);
                if (response.hasKey("alipay_agreement")){
                    alipayAgreement = response.optInt("alipay_agreement",0);
                }
                JsonArrayAgent couponInfo = response.getJsonArray("coupon");
                LogUtil.e("couponscoupons="+couponInfo);
                couponsList.clear();
                for (int i = 0; i < couponInfo.size(); i++) {
                    couponsList.add(couponInfo.getJsonObject(i));
                }

                JsonArrayAgent list = response.getJsonArray("list");
                LogUtil.e("list="+list);

                // monthGoods sees the full list, including the agreement twin that the loop below
                // leaves out of paymentDatas.
                monthGoods(list);
                paymentDatas.clear();
                for (int i = 0; i < list.size(); i++) {
                    JsonObjectAgent order = list.getJsonObject(i);
                    if (order!=null&&order.hasKey("is_agreement")&&order.optInt("is_agreement",0)==1){
                        objectAgentAgreement = order;
                    }
                    if (objectAgentAgreement != null) {
                        if (objectAgentAgreement.getIntOrNull("vip_days") == order.getIntOrNull("vip_days") && !Objects.equals(objectAgentAgreement.getIntOrNull("id"),order.getIntOrNull("id"))) {  //协议商品和普通商品套餐一样
                            objectAgentAgreementType = order;
                            continue;
                        } else {
                            paymentDatas.add(order);
                        }
                    }  else {
                        paymentDatas.add(order);
                    }

                    if (i==0) {
                        couponMatch(order, couponsList);
                        setTextPay(order);
                        isAgreement(order);
                    }
                    if (order.getIntOrNull("vip_days")>=36500){
                        objectAgentVipAct = order;
                    }

                    try{
                        if(vipItemAgreement==-1){
                            if(order.getIntOrNull("is_agreement")==0){
                                vipItemAgreement = i;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                LogUtil.e("vipsales=="+CommonDatasRepository.getAuditState());
                try {
                    if (CommonDatasRepository.getAuditState()){
                        LogUtil.e("vipsales=="+CommonDatasRepository.getAuditState());
                    }else {
                        if (response.hasKey("vipsales")){
                            // The activity text and countdown are filled before the section is
                            // made visible.
                            setVipActText(response.getJsonObject("vipsales"));
                            rlActTitle.setVisibility(View.VISIBLE);
                            rlActContent.setVisibility(View.VISIBLE);
                            viewAct.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    LogUtil.e("vipsales=="+e);
                }

                // Replaces the listener from addCache with one that behaves the same way.
                modeAdapter.setOnClick(new VipInfoItemAdapter.OnClick() {
                    @Override
                    public void onDes(JsonObjectAgent data, View v) { //重新赋值
                        //修改优惠券
                        amount = 0;
                        couponId = 0;

                        if (payType.equals("alipay")){
                            if (objectAgentAgreement!=null&&objectAgentAgreement.getIntOrNull("id") == data.getIntOrNull("id")) {//当前是协议商品
                            } else if (objectAgentAgreement!=null&&objectAgentAgreement.getIntOrNull("vip_days") == data.getIntOrNull("vip_days")) {//天数相同 id不同才是组
                                data = objectAgentAgreement;//协议商品只有支付宝里面才能显示
                                paymentDatas.set(0, objectAgentAgreement);
                                modeAdapter.setDatas(paymentDatas);
                            }
                        }else {

                            if (objectAgentAgreementType!=null&&objectAgentAgreementType.getIntOrNull("id") == data.getIntOrNull("id")) {

                            } else if (objectAgentAgreementType!=null&&objectAgentAgreementType.getIntOrNull("vip_days") == data.getIntOrNull("vip_days")) {//天数相同 id不同才是组
                                data = objectAgentAgreementType;
                                paymentDatas.set(0, objectAgentAgreementType);
                                modeAdapter.setDatas(paymentDatas);
                            }
                        }
                        objectAgentThis = data;
                        couponMatch(objectAgentThis, couponsList);
                        isAgreement = data.optInt("is_agreement", 0);
                        if (isAgreement == 1) {
                            llPayZfb.performClick();
                        }
                        isAgreement(data);
                        setTextPay(data);
                    }

                    @Override
                    public void endTime() {
                        UserInfoRepository.reloadUserInfo(new DisposableSingleObserver<JsonObjectAgent>() {
                            @Override
                            public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                                loadVIPInfos();
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }
                        },false);

                    }
                });
                modeAdapter.setCouponList(couponsList);
                objectAgentThis = paymentDatas.get(vipDataItem);
                modeAdapter.setDatas(paymentDatas);
                rvVipData.setAdapter(modeAdapter);
                objectAgentThis = paymentDatas.get(vipDataItem);
                if (paymentDatas.size()>vipDataItem){
                    modeAdapter.setType(vipDataItem);//默认选择第一个
                }
                if (vipItemInfoDialog != null) {
                    LogUtil.e("vipItemInfoDialog="+vipItemInfoDialog);
                    modeAdapter.setJsonObject(vipItemInfoDialog);
                    objectAgentThis = vipItemInfoDialog;
                }
                if (modeAdapter.getItemData()!=null) {//刷新优惠券的数据信息
                    couponMatch(modeAdapter.getItemData(), couponsList);
                    setTextPay(modeAdapter.getItemData());
                    isAgreement(modeAdapter.getItemData());
                }

                if (response.hasKey("alipay_tips") && !TextUtils.isEmpty(response.getString("alipay_tips"))) {
                    llZfbTab.setVisibility(View.VISIBLE);
                    tvZfbTabText.setText(response.getString("alipay_tips"));
                } else {
                    llZfbTab.setVisibility(View.GONE);
                }

                dialogVipInfo(paymentDatas,couponsList);


            }

            // On error the goods, coupons and selection from the previous load stay as they were.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Only applies to channels listed in getVipToppriceChannel, checked against both channel
     * sources, and to users who are not permanent members. Picks the goods with the largest
     * vip_days, keeping the first one on ties, and the last non-agreement 30-day goods. With the
     * built-in list this gives [id 95, id 94]. goodsListMonth is left as it was when the list is
     * empty or the channel does not qualify.
     */
    private void monthGoods(JsonArrayAgent list) {
        if(!CommonDatasRepository.getVipToppriceChannel().contains(BeautyAppContext.getChannelName(this))&&!CommonDatasRepository.getVipToppriceChannel().contains(CommonDatasRepository.getChannel())){
            return;
        }
        if (isPermanent) return;
        JsonObjectAgent monthGoods = null;
        JsonObjectAgent topGoods = null;
        if (list.size() > 0) {
            topGoods = list.getJsonObject(0);
            for (int i = 0; i < list.size(); i++) {
                // The strict comparison keeps the earlier goods when two share the largest
                // vip_days.
                if (topGoods.getIntOrNull("vip_days") < list.getJsonObject(i).getIntOrNull("vip_days")) {
                    topGoods = list.getJsonObject(i);
                }
                if (list.getJsonObject(i).getIntOrNull("vip_days") == 30 && list.getJsonObject(i).getIntOrNull("is_agreement") == 0) {
                    monthGoods = list.getJsonObject(i);
                }
            }
            goodsListMonth.clear();
            // Month goods come first, then the longest goods; the same goods can appear twice if
            // it is both.
            if (monthGoods != null) {
                goodsListMonth.add(monthGoods);
            }
            if (topGoods != null) {
                goodsListMonth.add(topGoods);
            }
        }
    }

    /**
     * If getIsWechatPayType is "1", the wechat row is shown and the default channel comes from
     * getPayDefaultChecked, where anything other than "alipay" means wechat. Otherwise the wechat
     * row becomes invisible but keeps its space, and alipay is used. The icons and backgrounds
     * then mark the chosen row.
     */
    private void payCheckType() {
        if (!TextUtils.isEmpty(CommonDatasRepository.getIsWechatPayType())
                && Integer.parseInt(CommonDatasRepository.getIsWechatPayType()) == 1) {
            llPayWx.setVisibility(View.VISIBLE);
            payType = TextUtils.equals("alipay", CommonDatasRepository.getPayDefaultChecked()) ? "alipay" : "wechat";
        } else {
            llPayWx.setVisibility(View.INVISIBLE);
            payType = "alipay";
        }
        ivImgWx.setImageResource(TextUtils.equals("alipay", payType) ? R.mipmap.ic_vip_n : R.mipmap.ic_vip_y);
        ivImgZfb.setImageResource(TextUtils.equals("alipay", payType) ? R.mipmap.ic_vip_y : R.mipmap.ic_vip_n);
        llPayWx.setBackgroundResource(TextUtils.equals("alipay", payType) ? R.drawable.bk_f1f0f0_10
                : R.drawable.bk_e3b100_10);
        llPayZfb.setBackgroundResource(TextUtils.equals("alipay", payType) ? R.drawable.bk_e3b100_10
                : R.drawable.bk_f1f0f0_10);
    }

    /**
     * Builds the pay button text from sale_price divided by 100, minus amount. sale_price 4500
     * with amount 17 gives "券后仅需28元"; sale_price 12850 with no coupon gives "立即支付128.50元".
     * Exceptions, such as a null goods, leave the text as it was.
     */
    private void setTextPay(JsonObjectAgent jsonObjectAgent) {
        try {
            String price = "";
            if (jsonObjectAgent.optInt("sale_price",0)%100==0){
                price =  jsonObjectAgent.optInt("sale_price",0)/100 - amount + "元";
            }else {
                price =  String.format("%.2f", jsonObjectAgent.optInt("sale_price",0) / 100.0 - amount) + "元";
            }
            tvPay.setText(amount>0?("券后仅需" + price):("立即支付" + price));
        } catch (Exception e) {

        }
    }

    /**
     * Records is_agreement. For an agreement goods it forces the alipay channel and shows the
     * renewal views with text built from agreement_amount and vip_days. Non-agreement goods hide
     * the renewal views but leave the channel as it was.
     */
    private void isAgreement(JsonObjectAgent data) {
        try {
            isAgreement = data.optInt("is_agreement", 0);
            if (data.optInt("is_agreement", 0) == 1) {
                ivImgWx.setImageResource(R.mipmap.ic_vip_n);
                ivImgZfb.setImageResource(R.mipmap.ic_vip_y);
                llPayWx.setBackgroundResource(R.drawable.bk_f1f0f0_10);
                llPayZfb.setBackgroundResource(R.drawable.bk_e3b100_10);
                payType = "alipay";
            }
            // The block above has just set alipay for agreement goods, so this holds whenever
            // is_agreement is 1.
            if (data.optInt("is_agreement", 0) == 1 && payType.equals("alipay")) {
                agreementExp.setVisibility(View.VISIBLE);
                zfbAgreementText.setVisibility(View.VISIBLE);
                if (CommonDatasRepository.getShowAgreement()!=0){
                    agreementCheck.setVisibility(View.VISIBLE);
                }
                vipAgreementExp.setVisibility(View.VISIBLE);
                // Example: agreement_amount 3900 with vip_days 30 gives "39元/月" and the line
                // "到期将按39元/月自动续费，可随时取消". Day counts other than 7, 30, 90 and 365 get no period
                // suffix.
                if(data.optInt("agreement_amount",0)%100==0){
                    agreementAmount = data.optInt("agreement_amount",0) / 100 + "元";
                } else {
                    agreementAmount = String.format("%.2f", data.optInt("agreement_amount",0) / 100.0) + "元";
                }
                switch (data.optInt("vip_days", 0)) {
                    case 30:
                        agreementAmount += "/月";
                        break;
                    case 365:
                        agreementAmount += "/年";
                        break;
                    case 7:
                        agreementAmount += "/周";
                        break;
                    case 90:
                        agreementAmount += "/季";
                        break;
                }
                agreementExpTv.setText("到期将按" + agreementAmount + "自动续费，可随时取消");
            } else {
                agreementExp.setVisibility(View.GONE);
                zfbAgreementText.setVisibility(View.GONE);
                agreementCheck.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renewal price text, built and read only in isAgreement.
     */
    private String agreementAmount;


    /**
     * Customer-comment carousel built from four local drawables, with 10 px gallery margins, auto
     * looping and radius-3 corners.
     */
    private void setFeedback(){
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.vip_comment1);
        list.add(R.drawable.vip_comment2);
        list.add(R.drawable.vip_comment3);
        list.add(R.drawable.vip_comment4);
        VipCommentImgAdsAdapter commentId = new VipCommentImgAdsAdapter(list);
        rvComment.addBannerLifecycleObserver(this).setBannerGalleryEffect(10, 10)
                .setAdapter(commentId);
        rvComment.isAutoLoop(true);
        rvComment.setBannerRound(3);
    }

    //用户信息监听
    private void userInfoLive() {
        LoginLiveData.getInstance().observe(this, data -> {
            if (!UserInfoRepository.isLogined()) return;
            try {
                // LiveData delivers on the main thread, so runOnUiThread runs this block at once,
                // before the loadVIPInfos call below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VipCenterNewActivity.this.userInfo = LoginLiveData.getInstance().getUserInfo();
                        Glide.with(context).load(VipCenterNewActivity.this.userInfo.getString("photo")).dontAnimate().dontTransform().circleCrop().into(ivUserHead);
                        tvUserName.setText(VipCenterNewActivity.this.userInfo.getString("nickname"));
                        LogUtil.e("userInfo="+VipCenterNewActivity.this.userInfo);
                        if (VipCenterNewActivity.this.userInfo.optInt("is_vip", 0) == 1) {
                            //会员
                            long vipEndTime = VipCenterNewActivity.this.userInfo.optLong("vip_etime", 0L);
                            Logger.INSTANCE.i("loginlivedata observer->" + vipEndTime);
                            if (vipEndTime > 0) {
                                Logger.INSTANCE.i("loginlivedata observer->" + vipEndTime + "====" + UserUtil.convert(vipEndTime));
                                // The permanent label depends only on whether the value from
                                // UserUtil.convert exceeds 240.
                                if (UserUtil.convert(vipEndTime) > 240) {
                                    tvVipText.setText("永久会员");
                                    isPermanent = true;
                                } else {
                                    isPermanent = false;
                                    tvVipText.setText("会员截止日期：" + DateFormat.format("yyyy-MM-dd", vipEndTime * 1000));
                                }
                            }
                            // Members get no coupon: the strip hides and the price is redrawn with
                            // amount 0.
                            rlCoupon.setVisibility(View.GONE);
                            amount = 0;
                            setTextPay(objectAgentThis);
                        } else {
                            //非会员
                            isPermanent = false;
                            tvVipText.setText("暂未开通，开通即刻解锁特权");
                            long failedEndTime = CommonDatasRepository.getCouponPayFailEndTime();
                            if ((CommonDatasRepository.getOrderFailed() < CommonDatasRepository.getCouponPayFailNum() || failedEndTime != 0)
                                    && CommonDatasRepository.getOrderFailed() >= CommonDatasRepository.getCouponPayFailNum()) {
                                System.currentTimeMillis();
                            }
                        }
                    }
                });
            }catch (Exception e){

            }
            loadVIPInfos();
        });
    }

    /**
     * Starts payment for one goods with the current couponId. A null goods triggers a reload and a
     * toast. The PaymentController is created lazily and shared with the back dialogs, so
     * whichever path creates it first decides its onSucess behaviour; the version created in
     * setBack also reloads the goods.
     */
    public void pay(JsonObjectAgent data, boolean isWechatPay) {
        if (data == null) {
            loadVIPInfos();
            ToastUtil.show("支付信息加载失败，请稍后重试...");
            return;
        }
        if (isPermanent) {
            ToastUtil.show("您已经是永久会员了");
            return;
        }
        LogUtil.e("couponId"+couponId);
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
                    // On success a VipEvent is posted on the default EventBus and the coupon is
                    // cleared so it is not sent again.
                    EventBus.getDefault().post(new VipEvent());
                    couponId = 0;//支付成功后 清空couponid
                }
            };
        }
        if (isWechatPay) {
            // Wechat pay type "app" maps to "wechatapp", "csp" opens PayCustomerActivity instead
            // of paying, and anything else uses "wechat". This local payType shadows the field.
            String payType = TextUtils.equals(CommonDatasRepository.getWechatPayType(), "app") ? "wechatapp" : "wechat";
            if (TextUtils.equals(CommonDatasRepository.getWechatPayType(), "csp")) {
                startActivity(new Intent(context, PayCustomerActivity.class));
                return;
            }
            // Stops with a toast when the package named here is not installed.
            if (!UserUtil.checkApkExist(context, "com.tencent.mm")) {
                ToastUtil.show("您还没有安装微信哦~");
                return;
            }
            CommonDatasRepository.setNonPayToast("0");
            paymentController.getPay(this, data.optInt("id",0), payType, from, isFloating, data,couponId);
        } else {
            CommonDatasRepository.setNonPayToast("0");
            // Alipay payments skip the package check and the customer-service branch.
            paymentController.getPay(this, data.optInt("id",0), "alipay", from, isFloating, data,couponId);
        }
    }

    private PaymentController paymentController;

    /**
     * Asks the server for a retention coupon. On success with an info object that has an id, the
     * coupon is added to couponsList, the dialog pair is recomputed and the back dialog shows it.
     * Any other outcome, including an error or an exception, finishes the screen.
     */
    private void payFailed() {
        UserInfoRepository.payfail(new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(Throwable e) {
                finish();
            }

            @Override
            public void onSuccess(JsonObjectAgent result) {
                LogUtil.e("payFailed="+result);
                try {
                    // Only an info object with an id counts as a granted coupon.
                    if (result.getJsonObject("info").hasKey("id")){
                        couponsList.add(result.getJsonObject("info"));
                        //匹配数据 弹窗的
                        dialogVipInfo(paymentDatas,couponsList);
                        VipActivityBackDialog.create(VipCenterNewActivity.this)
                                .setCoupon(result.getJsonObject("info"))
                                .setVipItemInfoDialog(vipItemInfoDialog)
                                .setCouponInfoDialog(couponInfoDialog)
                                .setParamOnClick(new VipActivityBackDialog.OnClick() {
                                    @Override
                                    public void goPay(int couponId) {//确认的点击事件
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
                                                    EventBus.getDefault().post(new VipEvent());
                                                    VipCenterNewActivity.this.couponId = 0;//支付成功后 清空couponid
                                                }
                                            };
                                        }
                                        // goPay's own couponId picks the channel, 0 for alipay and
                                        // anything else for wechatapp, while the coupon sent is
                                        // couponInfoDialog's id.
                                        paymentController.getPay(VipCenterNewActivity.this,vipItemInfoDialog.getIntOrNull("id"), couponId==0?"alipay":"wechatapp", from, isFloating, vipItemInfoDialog,couponInfoDialog.optInt("id",0));
                                    }

                                    @Override
                                    public void onOpenAd(String url) {

                                        loadVIPInfos();
                                    }
                                })
                                .show();

                        // Reloads so the list and coupon strip pick up the new coupon from the
                        // server.
                        loadVIPInfos();
                    } else {
                        finish();
                    }
                }catch (Exception e){
                    finish();
                }

            }
        });
    }


    /**
     * Decides what leaving the screen does. If the flow already ran, or in the audit state, the
     * screen finishes. If the first coupon has a cover_img, the back dialog shows it once.
     * Otherwise any coupon with is_pop 1 finishes the screen, and without one the flow is marked
     * done and payFailed asks for a coupon. With the built-in data the only coupon has a
     * cover_img, so the first back press shows the dialog and the second finishes.
     */
    private void setBack() {


        if (isBack || CommonDatasRepository.getAuditState()) {//如果已经显示过 或者是审核环境，就直接关闭页面
            finish();
        } else {
            if (couponsList.size() > 0 && !TextUtils.isEmpty(couponsList.get(0).getString("cover_img"))) {
                // Set before the dialog shows, so the next back press finishes directly.
                isBack = true;
                //匹配数据 弹窗的
                dialogVipInfo(paymentDatas,couponsList);
                VipActivityBackDialog.create(VipCenterNewActivity.this)
                        .setCoupon(couponsList.get(0))
                        .setVipItemInfoDialog(vipItemInfoDialog)
                        .setCouponInfoDialog(couponInfoDialog)
                        .setParamOnClick(new VipActivityBackDialog.OnClick() {

                            @Override
                            public void onOpenAd(String url) {
                                loadVIPInfos();
                            }

                            @Override
                            public void goPay(int couponId) {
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
                                            EventBus.getDefault().post(new VipEvent());
                                            VipCenterNewActivity.this.couponId = 0;//支付成功后 清空couponid
                                            loadVIPInfos();
                                        }
                                    };
                                }
                                // As in payFailed: the dialog's couponId picks alipay (0) or
                                // wechatapp, and couponInfoDialog supplies the coupon id.
                                paymentController.getPay(VipCenterNewActivity.this,vipItemInfoDialog.getIntOrNull("id"), couponId==0?"alipay":"wechatapp", from, isFloating, vipItemInfoDialog,couponInfoDialog.optInt("id",0));
                            }
                        })
                        .show();
                // Reloads goods while the dialog is open.
                loadVIPInfos();
            } else {
                // is_pop 1 on any coupon ends the flow without asking the server for another
                // coupon.
                boolean popped = false;
                for (int i = 0; i < couponsList.size(); i++) {
                    if (couponsList.get(i).optInt("is_pop", 0) == 1) { //当前弹窗是否弹到过
                        popped = true;
                        break;
                    }
                }
                if (popped) {
                    finish();
                } else {
                    isBack = true;
                    payFailed();
                }
            }
        }
    }

}

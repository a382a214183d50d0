/*
 * Starts a purchase by posting an order request, then hands the returned payment string to one of
 * four routes: the Alipay SDK on a worker thread, a native WeChat PayReq, an off-screen WebView
 * that follows an H5 payment page until it links to a payment app, or WebActivity. Both getPay
 * overloads share one flow: check and set isPaying, show the loading dialog, build the request
 * body, and on the response store orderId and paystr before dispatching. The loading dialog,
 * paystr, the WebView and the static orderId and objectAgentPay are state shared by the request
 * callbacks, the WebView client and payRunnable. Failures and the Alipay outcome reach the public,
 * empty onSucess and onFailed methods, which a subclass can override.
 */
package com.tortato.microbeauty.ui.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.thirdlib.PaymentTracker;
import app.thirdlib.ToastUtil;

import cn.nt.lib.analytics.NTAnalytics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bytedance.hume.readapk.HumeSDK;
import com.core.appbase.ActivityLife;
import com.core.utils.AppExecutor;
import com.core.utils.Logger;
import com.core.utils.NetworkObserver;
import com.tortato.microbeauty.BeautyApp;
import com.tortato.microbeauty.BeautyAppContext;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.repository.httputil.ResponseParser;
import com.tortato.microbeauty.ui.activity.WebActivity;
import com.tortato.microbeauty.ui.dialog.LoadingDialog;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.util.UserUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.observers.DisposableSingleObserver;

import java.net.URISyntaxException;
import java.util.Map;

import thirdparty.json.JsonObjectAgent;

public class PaymentController {
    /**
     * Set by getPay and cleared by hideLoading, so repeated hideLoading calls do nothing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created by initWebView on the first H5 payment and reused afterwards; it is never added to a
     * layout, so it loads pages without being shown.
     */
    private WebView web_pay;
    /**
     * Set to true once the WebView hands a weixin or mqqapi link to another app.
     */
    private boolean isPayClientLaunched;
    /**
     * Blocks a second getPay while an order request is in flight; it is cleared when that request
     * answers or fails, not when the payment itself ends.
     */
    private boolean isPaying;
    /**
     * Goods info from the latest getPay call; payRunnable reads goods_title, id and sale_price
     * from it for purchase tracking.
     */
    public static JsonObjectAgent objectAgentPay;

    // 订单号
    public static String orderId = "";

    /**
     * Builds the WebView that loads an H5 payment URL with JavaScript, window opening and DOM
     * storage enabled; its client turns page failures into onFailed and passes payment-app links
     * to the system.
     */
    private void initWebView(Context context) {
        web_pay = new WebView(context);

        WebSettings webSettings = web_pay.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        web_pay.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webSettings.setDomStorageEnabled(true);
        web_pay.setWebChromeClient(new WebChromeClient());

        web_pay.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Logger.INSTANCE.i("url加载完成 onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // This callback fires for any failed resource; only a failed main page ends the payment.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                // A failed main page hides the dialog and reports onFailed(false) before the
                // toast, whose text depends on whether the network is up.
                hideLoading();
                onFailed(false);
                if (NetworkObserver.INSTANCE.isNetworkAvailable(context)) {
                    // getDescription is only read on API 23 and up; older devices get a fixed
                    // message.
                    if (Build.VERSION.SDK_INT >= 23) {
                        ToastUtil.show("支付失败:" + error.getDescription());
                    } else {
                        ToastUtil.show("支付失败：" + "请求支付异常");
                    }
                } else {
                    ToastUtil.show("支付失败，无网络");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书校验失败时不继续加载

                // Cancelling leaves no page to wait for, so the flow ends here as a failure.
                hideLoading();
                onFailed(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with http, which includes https, loads normally; other schemes
                // are checked for a payment app.
                if (!(url.startsWith("http") || url.startsWith("https"))) {
                    // 支付宝、微信支付链接规范调用规则
                    if (url.startsWith("weixin") || url.startsWith("mqqapi")) {
                        hideLoading();
                        try {
                            Intent intent;
                            // The link is parsed as an intent URI; adding BROWSABLE and clearing
                            // the component leaves the system to pick the app from the intent's
                            // data, as for a link tapped in a browser.
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            context.startActivity(intent);
                            view.loadUrl("");
                            isPayClientLaunched = true;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            // Reached when no installed app handles the scheme; a malformed link
                            // takes the same failure path below.
                            showErrTips(url);
                        } catch (URISyntaxException e) {
                            showErrTips(url);
                        }

                        // Returning true keeps the WebView from loading the link itself.
                        return true;
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            // Reports failure, then picks a toast by scheme prefix; a URL matching none of the
            // three prefixes gets only the onFailed call.
            public void showErrTips(String url) {
                onFailed(false);
                if (url.startsWith("weixin:")) {
                    ToastUtil.show("支付失败,请检查手机是否安装微信");
                }
                if (url.startsWith("alipays:")) {
                    ToastUtil.show("支付失败,请检查手机是否安装支付宝");
                }
                if (url.startsWith("mqqapi:")) {
                    ToastUtil.show("支付失败,请检查手机是否安装QQ");
                }
            }
        });
    }

    /**
     * Builds a PayReq from the order response JSON and sends it through the WeChat SDK; nothing in
     * this class receives the result of this route, so neither onSucess nor onFailed is called for
     * it.
     */
    private void wechatNative(String result, Context context) {
        JSONObject json = JSON.parseObject(result);

        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        PayReq request = new PayReq();

        // The assignment inside the call also stores the appid in the static
        // BeautyAppContext.APPID.
        msgApi.registerApp(BeautyAppContext.APPID = json.getString("appid"));
        request.appId = json.getString("appid");
        request.partnerId = json.getString("mch_id");
        request.prepayId = json.getString("prepay_id");
        request.packageValue = json.getString("package");
        request.nonceStr = json.getString("nonce_str");
        // time_stamp is read as an int and turned into text; fastjson reads a missing key as 0,
        // giving "0".
        request.timeStamp = json.getIntValue("time_stamp") + "";
        request.sign = json.getString("sign");

        msgApi.sendReq(request);
        // The dialog is hidden as soon as the request is handed off, not when the payment ends.
        hideLoading();
    }

    /**
     * 发起支付，带优惠券
     */
    public void getPay(FragmentActivity activity, int goodsId, String pay_channel, String route_path, boolean buyCoupon, JsonObjectAgent info, int couponId) {
        // This runs before the isPaying check, so it also runs for a call that is then ignored.
        BeautyApp.setupComplianceOnce(activity);
        if (isPaying) return;
        isPaying = true;
        objectAgentPay = info;

        // A KAMI wechat pay type, in any letter case, sends every channel other than alipay as
        // kami; for instance a wechat channel becomes "kami" while "alipay" stays.
        if (TextUtils.equals("KAMI", CommonDatasRepository.getWechatPayType().toUpperCase()) && !TextUtils.equals("alipay", pay_channel)) {
            pay_channel = "kami";
        }

        loadingDialog = LoadingDialog.create(activity).show();
        JsonObjectAgent jsonBody = new JsonObjectAgent();
        jsonBody.put("time", "" + System.currentTimeMillis());
        jsonBody.put("goods_id", "" + goodsId);
        jsonBody.put("pay_channel", pay_channel);
        jsonBody.put("route_path", route_path);
        jsonBody.put("imei", BeautyApp.IMEI);
        jsonBody.put("uuid", NTAnalytics.getIMEI());
        // Uses the channel HumeSDK reports when it is non-empty, otherwise the app's own channel
        // name.
        jsonBody.put("origin_channelcode", TextUtils.isEmpty(HumeSDK.getChannel(activity)) ? BeautyAppContext.getChannelName(activity) : HumeSDK.getChannel(activity));
        jsonBody.put("android_id", BeautyApp.AID);
        jsonBody.put("oaid", NTAnalytics.getOaid());
        // coupon_id is sent as a string only for a nonzero id, so 0 leaves the field out.
        if (couponId != 0) {
            jsonBody.put("coupon_id", "" + couponId);

        }
        LogUtil.e("================" + jsonBody.toString());
        // Copied to a final local because the anonymous observer cannot read the reassigned
        // parameter.
        final String finalPay_channel = pay_channel;
        UserInfoRepository.payInfo(jsonBody, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onSuccess(@NonNull JsonObjectAgent response) {
                LogUtil.e("VIP=" + response);
                // orderId keeps its previous value when the response has no order_id.
                if (response.hasKey("order_id")) {
                    orderId = response.getString("order_id");
                }
                // paystr must be set before payRunnable starts, since the worker thread reads it
                // from the field.
                paystr = response.getString("info");
                // The alipay channel pays on a new thread because payV2 blocks; otherwise the
                // wechat pay type picks the route, where "app" must match exactly but "H5" ignores
                // letter case.
                if ("alipay".equals(finalPay_channel)) {
                    hideLoading();
                    new Thread(payRunnable).start();
                } else {
                    if (TextUtils.equals(CommonDatasRepository.getWechatPayType(), "app")) {
                        wechatNative(paystr, activity);
                    } else if (TextUtils.equals(CommonDatasRepository.getWechatPayType().toUpperCase(), "H5")) {
                        if (web_pay == null) {
                            initWebView(activity);
                        }
                        // On the H5 route the dialog stays up until the WebView fails or hands off
                        // to a payment app.
                        web_pay.loadUrl(response.getString("info"));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", paystr);
                        // Any other pay type opens the info URL in WebActivity.
                        WebActivity.actionStart(activity, bundle, false);
                        hideLoading();
                    }
                }
                // Cleared right after dispatch, so a new getPay can start while the payment page
                // or app is still open.
                isPaying = false;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // onFailed gets true only for a LoginInfoExpiredException; every other error gives
                // false.
                boolean isLoginExpired = e instanceof ResponseParser.LoginInfoExpiredException;
                isPaying = false;
                hideLoading();
                onFailed(isLoginExpired);
            }
        });
    }


    /**
     * 发起支付，带 stagepromo_id
     */
    public void getPay(FragmentActivity activity, int goodsId, String pay_channel, String route_path, JsonObjectAgent info, int stagepromoId) {
        // Unlike the coupon variant, this skips compliance setup and uuid. It always sends
        // stagepromo_id as a number, even 0.
        if (isPaying) return;
        // Same guard and flow as the coupon variant, but the order goes to payInfoqx.
        isPaying = true;
        objectAgentPay = info;

        if (TextUtils.equals("KAMI", CommonDatasRepository.getWechatPayType().toUpperCase()) && !TextUtils.equals("alipay", pay_channel)) {
            pay_channel = "kami";
        }

        loadingDialog = LoadingDialog.create(activity).show();
        JsonObjectAgent jsonBody = new JsonObjectAgent();
        jsonBody.put("time", "" + System.currentTimeMillis());
        jsonBody.put("goods_id", "" + goodsId);
        jsonBody.put("pay_channel", pay_channel);
        jsonBody.put("route_path", route_path);
        jsonBody.put("imei", BeautyApp.IMEI);
        jsonBody.put("origin_channelcode", TextUtils.isEmpty(HumeSDK.getChannel(activity)) ? BeautyAppContext.getChannelName(activity) : HumeSDK.getChannel(activity));
        jsonBody.put("android_id", BeautyApp.AID);
        jsonBody.put("oaid", NTAnalytics.getOaid());
        jsonBody.put("stagepromo_id", stagepromoId);

        LogUtil.e("================" + jsonBody.toString());
        final String finalPay_channel = pay_channel;
        UserInfoRepository.payInfoqx(jsonBody, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onSuccess(@NonNull JsonObjectAgent response) {
                LogUtil.e("VIP=" + response);
                if (response.hasKey("order_id")) {
                    orderId = response.getString("order_id");
                }
                // As in the coupon variant, paystr is set before the alipay thread starts and
                // isPaying clears once dispatch is done.
                paystr = response.getString("info");
                if ("alipay".equals(finalPay_channel)) {
                    hideLoading();
                    new Thread(payRunnable).start();

                } else {
                    if (TextUtils.equals(CommonDatasRepository.getWechatPayType(), "app")) {
                        wechatNative(paystr, activity);
                    } else if (TextUtils.equals(CommonDatasRepository.getWechatPayType().toUpperCase(), "H5")) {
                        if (web_pay == null) {
                            initWebView(activity);
                        }
                        web_pay.loadUrl(response.getString("info"));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", paystr);
                        WebActivity.actionStart(activity, bundle, false);
                        hideLoading();
                    }
                }
                isPaying = false;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                boolean isLoginExpired = e instanceof ResponseParser.LoginInfoExpiredException;
                isPaying = false;
                hideLoading();
                onFailed(isLoginExpired);
            }
        });
    }

    /**
     * Dismisses and drops the dialog; the null check makes later calls from other failure paths do
     * nothing.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Payment string from the last order response, written in the response callback and read by
     * the payRunnable thread.
     */
    private String paystr;

    /**
     * Runs the Alipay payment off the main thread: payV2 blocks until the user leaves the payment
     * flow, and the result is then handled on the main thread through AppExecutor.
     */
    public Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(ActivityLife.INSTANCE.getTopActivity());
            // showLoading works on the UI, so it is posted to the main thread instead of being
            // called on this worker thread.
            AppExecutor.INSTANCE.executeOnMain(finish -> {
                alipay.showLoading();
                return null;
            });
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(paystr, false);
            LogUtil.e("result=" + result);

            // resultStatus stays empty if the map lacks that key, which lands in the failure
            // branch, since only "9000" counts as success.
            String resultStatus = "";
            for (Map.Entry<String, String> entry : result.entrySet()) {
                String key = entry.getKey();
                if (key.equals("resultStatus")) {
                    resultStatus = entry.getValue();
                    break;
                }
            }
            final String finalResultStatus = resultStatus;

            // 在主线程 中 处理返回结果
            AppExecutor.INSTANCE.executeOnMain(finish -> {
                if (TextUtils.equals(finalResultStatus, "9000")) {//支付成功
                    ToastUtil.show("支付成功");

                    // Success asks the server for the order's VIP state and refreshes local VIP
                    // info when it answers, but onSucess runs at once without waiting for that
                    // query.
                    JsonObjectAgent jsonBody = new JsonObjectAgent();
                    jsonBody.put("time", System.currentTimeMillis());
                    jsonBody.put("order_id", orderId);
                    UserInfoRepository.queryVip(jsonBody, new DisposableSingleObserver<JsonObjectAgent>() {
                        @Override
                        public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                            LogUtil.e("query==" + jsonObjectAgent);
                            UserUtil.refreshVIPInfo();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }
                    });

                    onSucess();
                    // Any exception while tracking, such as from a null objectAgentPay, is caught
                    // so it cannot stop result handling; the price is sale_price divided by 100 in
                    // integer math, so 1999 becomes 19.
                    try {
                        PaymentTracker.trackPurchase("gift",
                                objectAgentPay.getString("goods_title"),
                                objectAgentPay.getIntOrNull("id") + "",
                                1,
                                "zfb",
                                "¥",
                                true,
                                objectAgentPay.optInt("sale_price", 0) / 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show("支付失败");
                    // The order is marked failed in the repository before onFailed(false) runs.
                    CommonDatasRepository.setOrderFailed();
                    onFailed(false);
                    LogUtil.e("payInfo=" + objectAgentPay);
                    try {
                        PaymentTracker.trackPurchase("gift",
                                objectAgentPay.getString("goods_title"),
                                objectAgentPay.getIntOrNull("id") + "",
                                1,
                                "zfb",
                                "¥",
                                false,
                                objectAgentPay.optInt("sale_price", 0) / 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            });
        }
    };

    /**
     * Empty; called on the main thread after an Alipay success.
     */
    public void onSucess() {

    }

    /**
     * Empty; called on every failure path, where loginExpired is true only when the order request
     * failed with an expired login.
     */
    public void onFailed(boolean loginExpired) {

    }
}

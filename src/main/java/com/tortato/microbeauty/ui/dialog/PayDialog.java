/*
 * Shows a payment dialog that lets the user pay by WeChat or Alipay, and hands the order to the
 * matching SDK or to a WebView. PayDialogUI supplies the animated view: the constructor overrides
 * its close to call internalDismiss, and onBeforeDismiss asks it to play the exit animation first.
 * A tap on a payment row goes through clickListener to pay38Order, which requests an order and
 * stores the returned info in payInfo. Alipay then runs payRunnable on a new thread; WeChat "app"
 * mode calls wechatNative, and other WeChat modes load the info into a WebView created on demand.
 * WeChat "csp" mode opens PayCustomerActivity instead, and hideLoading clears payDialogUI so that
 * later dismisses finish at once.
 */
package com.tortato.microbeauty.ui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.core.appbase.DialogBuilder;
import com.core.utils.Logger;
import com.core.utils.NetworkObserver;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.event.ActivityEvent;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.ui.activity.PayCustomerActivity;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.util.UserUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.observers.DisposableSingleObserver;

import java.net.URISyntaxException;
import java.util.Map;



import thirdparty.Analytics2;
import thirdparty.json.JsonObjectAgent;

import app.thirdlib.ToastUtil;

/*支付对话框*/
public class PayDialog extends BeautyBaseDialogFragment<PayDialog.Builder> {

    /**
     * Created in the constructor and set to null by hideLoading; onBeforeDismiss checks it for
     * null before use.
     */
    private PayDialogUI payDialogUI;
    /**
     * Order info from the last successful pay38Order; read by payRunnable and passed to
     * wechatNative.
     */
    private String payInfo;
    private WebView web_pay;

    public PayDialog(@NonNull Builder builder) {
        super(builder);

        // Anonymous subclass that routes the end of the exit animation to internalDismiss, and
        // confirm to a state-loss-tolerant dismiss.
        payDialogUI = new PayDialogUI() {
            public void close() {
                internalDismiss();/*隐藏对话框*/
            }

            public void confirm() {
                try {
                    // Allowing state loss lets this run after the host saved its state; an
                    // IllegalStateException is only logged.
                    dismissAllowingStateLoss();/*关闭对话框*/
                } catch (IllegalStateException e) {
                    Log.e("fragment", "", e);
                }
            }
        };
    }


    /**
     * payType is "alipay" or "wechatapp" as passed by clickListener. The request carries the
     * current time, the channel and a fixed route_path. Errors are only logged, so the dialog
     * stays open.
     */
    private void pay38Order(String payType) {
        JsonObjectAgent jsonObjectAgent = new JsonObjectAgent();
        jsonObjectAgent.put("time", System.currentTimeMillis());
        jsonObjectAgent.put("pay_channel", payType);
        jsonObjectAgent.put("route_path", "acticity38");
        UserInfoRepository.pay38Order(jsonObjectAgent, new DisposableSingleObserver<JsonObjectAgent>() {

            @Override
            public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                LogUtil.e("userinfo=" + jsonObjectAgent.getString("info"));
                PayDialog.this.payInfo = jsonObjectAgent.getString("info");
                // The Alipay call blocks, so it runs on a new thread rather than in this callback.
                if (TextUtils.equals("alipay", payType)) {
                    new Thread(payRunnable).start();
                } else {
                    // For WeChat type "app", info is parsed as JSON and sent to WeChat; any other
                    // type loads info into web_pay.
                    if (TextUtils.equals(CommonDatasRepository.getWechatPayType(), "app")) {
                        wechatNative(payInfo, getContext());///app支付则调用wxapi
                        return;
                    }
                    // The WebView is built on first use and reused by later web-mode payments.
                    if (web_pay == null) {
                        initWebView(getContext());
                    }
                    web_pay.loadUrl(jsonObjectAgent.getString("info"));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.e("signin=" + e.toString());
            }
        });
    }

    /**
     * Runs on a worker thread and needs the dialog's context to be an Activity, because it is cast
     * for PayTask and for runOnUiThread.
     */
    public Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask((Activity) getContext());


            ((Activity) getContext()).runOnUiThread(()-> {
                alipay.showLoading();
            });

            LogUtil.e("INFO=" + payInfo);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(payInfo, false);
            String resultInfo = "";

            // Takes the "resultStatus" entry; if it is absent, resultInfo stays "" and the payment
            // counts as failed.
            for (Map.Entry<String, String> entry : result.entrySet()) {
                if (entry.getKey().equals("resultStatus") ) {
                    resultInfo = entry.getValue();
                    break;
                }
            }
            // Copied into a final local because the anonymous Runnable below can't read the
            // reassigned resultInfo.
            String finalResultStatus = resultInfo;

            ((Activity) payDialogUI.llZfb.getContext()).runOnUiThread(new Runnable() {
                @Override

                public void run() {
                    // Only the status "9000" counts as success; any other value, including "",
                    // shows the failure toast.
                    Boolean isPaySuccess = TextUtils.equals(finalResultStatus, "9000");

                    if (isPaySuccess) {
                        ToastUtil.show("支付成功");
                        UserUtil.refreshVIPInfo();
                        // The view count is reported before restVipViewNum resets it, so this
                        // order must be kept.
                        Analytics2.instance.onEvent("vip_view_num", "" + CommonDatasRepository.getVipViewNum());
                        CommonDatasRepository.restVipViewNum();
                    } else {
                        ToastUtil.show("支付失败");
                    }
                }
            });

        }
    };

    /*onClick监听*/
    public View.OnClickListener clickListener = view -> {
        FastClickCheck.check(view);
        // For the WeChat row, "csp" mode opens the customer-pay activity and dismisses; every
        // other mode, "app" included, orders with "wechatapp", and onSuccess reads the mode again
        // to pick app or web.
        switch (view.getId()) {
            case R.id.ll_wx:
                if(TextUtils.equals(CommonDatasRepository.getWechatPayType(),"app")) {//微信的app支付
                }
                if(TextUtils.equals(CommonDatasRepository.getWechatPayType(),"csp")) {//微信的客服个人收款
                    startActivity(new Intent(getContext(), PayCustomerActivity.class));
                    payDialogUI.dismiss(true);
                }else
                    pay38Order("wechatapp");
                break;
            case R.id.ll_zfb:
                pay38Order("alipay");
                break;
        }
    };

    public static Builder create(FragmentManager fm) {
        return new Builder(fm);
    }

    @Override
    public void onBeforeDismiss(@NonNull Runnable onDismiss) {/*调用关闭*/
        // fromUser is false when the activity is gone or finishing, or the fragment is being
        // removed. dismiss then returns false and onDismiss runs at once, as it does once
        // hideLoading has dropped payDialogUI; otherwise the animation ends in internalDismiss.
        boolean shouldWaitExitAnimation =/*调用关闭*/
                payDialogUI != null && payDialogUI.dismiss((getActivity() != null && !getActivity().isFinishing() && !isRemoving()));
        if (!shouldWaitExitAnimation) {
            onDismiss.run();/*调用*/
        }
    }

    /**
     * Posts an ActivityEvent on the default EventBus, then reloads user info; success is only
     * logged and errors are ignored.
     */
    private void updataInfo() {
        EventBus.getDefault().post(new ActivityEvent());
        UserInfoRepository.reloadUserInfo(new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onSuccess(@NonNull JsonObjectAgent result) {
                LogUtil.e("jsonObjectAgent=" + result);

            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        }, false);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The UI object inflates its own layout with no parent; inflater and container are not
        // used.
        return payDialogUI.onCreateView(getContext());
    }


    /**
     * Relies on onCreateView having run, because the two row views are looked up there.
     */
    public void onInit() {
        super.onInit();
        payDialogUI.llZfb.setOnClickListener(clickListener);
        payDialogUI.ll_wx.setOnClickListener(clickListener);
        /* 使用默认动画，无特别理由不建议修改 */
        payDialogUI.show();
    }

    /**
     * Plays the exit animation, which ends in internalDismiss, then drops the UI object. A second
     * call does nothing, and a later onBeforeDismiss runs its callback at once.
     */
    private void hideLoading() {
        if (payDialogUI != null) {
            payDialogUI.dismiss(true);
            payDialogUI = null;
        }
    }

    /**
     * JavaScript, automatic window opening and DOM storage are enabled for the payment page; the
     * client below closes the dialog on errors and sends app schemes to other apps.
     */
    private void initWebView(Context context) {
        web_pay = new WebView(context);
        WebSettings settings = web_pay.getSettings();
        settings.setJavaScriptEnabled(true);//允许使用js
        web_pay.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_pay.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        web_pay.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        web_pay.getSettings().setDomStorageEnabled(true);
        web_pay.setWebChromeClient(new WebChromeClient());
        web_pay.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.INSTANCE.i("url加载完成 onPageFinished");

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors on subresources are ignored; only a main-frame failure closes the dialog
                // and shows a toast.
                if (!request.isForMainFrame()) {
                    return;
                }
                hideLoading();

                // With a network, API 23 and later show the error's description and older levels
                // show a generic message; without a network a no-network message is shown.
                if (NetworkObserver.INSTANCE.isNetworkAvailable(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ToastUtil.show("支付失败:" + error.getDescription());
                    } else {
                        ToastUtil.show("支付失败：请求支付异常");
                    }
                } else {
                    ToastUtil.show("支付失败，无网络");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web URLs keep loading inside the WebView through the default handling.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Only the weixin and mqqapi schemes become intents; any other scheme goes to the
                // default handling.
                if (url.startsWith("weixin") || url.startsWith("mqqapi")) {
                    hideLoading();
                    try {
                        // Clearing the component and adding BROWSABLE makes the intent resolve
                        // through intent filters of activities that accept browsable links.
                        Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        context.startActivity(intent);
                        view.loadUrl("");
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        showErrTips(url);
                    } catch (URISyntaxException e) {
                        showErrTips(url);
                    }
                    // Returning true stops the WebView from loading the scheme itself, whether or
                    // not the launch succeeded.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Chooses the toast by scheme prefix; a URL matching none of the three shows nothing.
            public void showErrTips(String url) {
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

            @Override
            /**
             * @param view 接收证书的webview
             * @param handler 接收证书的handler
             * @param error 证书的错误信息
             */
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {
                // The load is aborted and the dialog closed without a toast.
                handler.cancel();//证书有误时中断连接
                hideLoading();
            }

        });


    }


    /**
     * Reads appid, mch_id, prepay_id, package, nonce_str, time_stamp and sign from payInfo's JSON.
     * It registers the appid, sends the pay request and starts the exit animation; the payment
     * result is not handled here.
     */
    private void wechatNative(String payInfo, Context context) {

        JSONObject jsonObject = JSON.parseObject(payInfo);

        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        msgApi.registerApp(jsonObject.getString("appid"));

        //支付
        PayReq request = new PayReq();
        request.appId = jsonObject.getString("appid");//"填应用AppId"
        request.partnerId = jsonObject.getString("mch_id");//商户号
        request.prepayId = jsonObject.getString("prepay_id");//预支付交易会话ID
        request.packageValue = jsonObject.getString("package");//"Sign=WXPay"
        request.nonceStr = jsonObject.getString("nonce_str");//"随机字符串"
        // time_stamp is read as an int and turned into its decimal string, so the JSON value 12345
        // becomes "12345".
        request.timeStamp = "" + jsonObject.getIntValue("time_stamp");//"时间戳"
        request.sign = jsonObject.getString("sign");// "签名"
        msgApi.sendReq(request);
        payDialogUI.dismiss(true);
    }

    public static class Builder extends DialogBuilder<PayDialog> {
        public Builder(FragmentManager fm) {
            super(fm);
        }

        public boolean isPay;

        /**
         * Stores the flag on the builder and returns the builder so calls can be chained.
         */
        public Builder withPayInfo(boolean isPay) {
            this.isPay = isPay;
            return this;
        }

        @NonNull
        public PayDialog createDialog() {
            return new PayDialog(this);
        }

        public PayDialog show() {
            return super.show();
        }

    }

}

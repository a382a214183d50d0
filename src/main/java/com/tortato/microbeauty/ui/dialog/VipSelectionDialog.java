/*
 * Hosts a VipSelectionUI in a dialog fragment, hands it the Builder's from value, and resumes it
 * every time the dialog shows. It also holds a payment flow. getPay asks UserInfoRepository for
 * payment info, then either runs the alipay PayTask on a new thread through payRunnable or loads
 * the returned info in a WebView that is built on first use. That WebView hands weixin and mqqapi
 * links to other apps by intent and toasts failures on main-frame errors. paystr is shared between
 * getPay's callback and payRunnable, so it has to be written before the thread starts.
 */
package com.tortato.microbeauty.ui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.alipay.sdk.app.PayTask;
import com.core.appbase.DialogBuilder;
import com.core.utils.Logger;
import com.core.utils.NetworkObserver;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.repository.UserInfoRepository;

import org.jetbrains.annotations.NotNull;


import io.reactivex.observers.DisposableSingleObserver;

import java.net.URISyntaxException;
import java.util.Map;

import thirdparty.json.JsonObjectAgent;

import app.thirdlib.ToastUtil;

public class VipSelectionDialog extends BeautyBaseDialogFragment<VipSelectionDialog.Builder> {

    public VipSelectionDialog(@NotNull final Builder builder) {
        super(builder);
        // Field initialisers run before this constructor body, so vipSelectionUI already exists
        // here. It is told it is not floating and is given the caller's from value.
        vipSelectionUI.isFloating = false;
        vipSelectionUI.from = builder.from;
    }


    public static Builder create(FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public static class Builder extends DialogBuilder<VipSelectionDialog> {
        public String from = "default";

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        public Builder from(String from) {
            this.from = from;
            return this;
        }

        @NonNull
        @Override
        public VipSelectionDialog createDialog() {
            return new VipSelectionDialog(this);
        }
    }

    private VipSelectionUI vipSelectionUI = new VipSelectionUI() {
        @Override
        public void close() {
            // The UI ends the fragment through this close callback.
            VipSelectionDialog.this.internalDismiss();
        }
    };

    @Override
    public void onBeforeDismiss(@NotNull Runnable r) {
        // The UI's dismiss is told whether the host is still live: activity present, not
        // finishing, and the fragment not being removed. When it returns false, r runs
        // immediately.
        if (!vipSelectionUI.dismiss(getActivity() != null && !getActivity().isFinishing() && !isRemoving())) {
            r.run();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return vipSelectionUI.onCreateView(getActivity());
    }

    @Override
    public void onInit() {
        super.onInit();
        // The UI is shown once the base class has initialised.
        vipSelectionUI.show();
    }

    @Override
    public void onShow() {
        super.onShow();
        Logger.INSTANCE.i("onresume vip selection->" + vipSelectionUI);
        // onResume is forwarded on every show, not only the first, so the UI can refresh when the
        // dialog reappears.
        if (vipSelectionUI != null) {
            vipSelectionUI.onResume();
        }
    }


    private String paystr ;
    private WebView web_pay;
    /**
     * This flag is set once the WebView has started an external app from a weixin or mqqapi link.
     */
    private boolean isPayClientLaunched;

    /**
     * Runs on a worker thread because payV2 blocks until the payment ends. The loading view and
     * the toasts are posted to the UI thread. getContext() is read once, at the start, and must
     * then be an Activity, or the cast throws.
     */
    public Runnable payRunnable = new Runnable(){

        @Override
        public void run() {
            Activity activity = (Activity) getContext();
            // 构造PayTask 对象
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            activity.runOnUiThread(()->{
                alipay.showLoading();
            });
            // paystr is read at this moment, so it must already hold the order info. The false
            // argument is passed straight to payV2.
            Map<String,String> result = alipay.payV2(paystr,false);
            String resultStatus = "";
            // The loop looks for the resultStatus key. If the key is missing, resultStatus stays
            // empty, which leads to the failure toast.
            for (Map.Entry<String, String> entry : result.entrySet()) {
                if(entry.getKey().equals("resultStatus")) {
                    resultStatus = entry.getValue();
                    break;

                }
            }
            final String finalResultStatus = resultStatus;
            activity.runOnUiThread( new Runnable(){

                @Override
                public void run() {
                    // Only the exact status "9000" shows the success toast; every other value
                    // shows failure.
                    if(TextUtils.equals(finalResultStatus, "9000")){
                        ToastUtil.show("支付成功");
                    } else {
                        ToastUtil.show("支付失败");
                    }
                }
            });
        }
    };
    //微信支付扫码交互  pay_channel  微信：wechat  支付宝：alipay   route_path:所在页面
    private void getPay(int goodsId, final String pay_channel, String route_path) {


        // Every value is sent as a string, including the current time in milliseconds and the
        // goods id.
        JsonObjectAgent param =  new JsonObjectAgent();
        param.put("time",System.currentTimeMillis() + "");
        param.put("goods_id", goodsId + "");
        param.put("pay_channel", pay_channel);
        param.put("route_path", route_path);

        UserInfoRepository.payInfo(param,new DisposableSingleObserver<JsonObjectAgent>(){
            @Override
            public void onSuccess(@NonNull JsonObjectAgent response) {
                // The info is stored before branching because payRunnable reads paystr on the
                // worker thread.
                paystr = response.optString("info", "");
                // Only the exact channel "alipay" uses PayTask; any other channel loads the info
                // as a URL in the WebView.
                if("alipay".equals(pay_channel)){
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                }else {
                    // The WebView is built on first use and reused by later payments.
                    if (web_pay == null) {
                        initWebView();
                    }
                    web_pay.loadUrl(response.optString("info", ""));
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Any error from the request shows the same failure toast.
                ToastUtil.show("支付失败");
            }
        });

    }

    private void initWebView() {

        // getContext() supplies the WebView's context, so this must run while the fragment is
        // attached.
        web_pay = new WebView(getContext());
        WebSettings settings = web_pay.getSettings();
        // The payment page is given JavaScript, the ability to open windows and DOM storage.
        settings.setJavaScriptEnabled(true);

        web_pay.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        web_pay.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // The WebView renders in software.
        web_pay.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        web_pay.getSettings().setDomStorageEnabled(true);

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


            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError error) {
                super.onReceivedError(view, req, error);
                // Errors from subresources are ignored; only a failed main page produces a toast.
                if (!req.isForMainFrame()) {
                    return;
                }
                // A missing network gets its own toast; otherwise the error itself is reported.
                if (NetworkObserver.INSTANCE.isNetworkAvailable(getContext())) {
                    // WebResourceError.getDescription exists from API 23, so older versions show a
                    // fixed message instead.
                    if (Build.VERSION.SDK_INT >= 23) {
                        ToastUtil.show("支付失败:" + error.getDescription());
                    } else {
                        ToastUtil.show("支付失败：请求支付异常");
                    }
                } else {
                    ToastUtil.show("支付失败，无网络");
                }


            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so that page never finishes loading.
                handler.cancel();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https URLs fall through to the default handling at the end.
                if (!url.startsWith("http") && !url.startsWith("https")) {

                    // Only the weixin and mqqapi schemes are launched externally; other custom
                    // schemes go to super.
                    if (url.startsWith("weixin") || url.startsWith("mqqapi")) {
                        try {
                            System.out.println("启动微信支付shouldOverrideUrlLoading--->url="+url);

                            Intent intent;
                            // The URL is parsed as an intent URI and given the BROWSABLE category.
                            // Its component is cleared, so the system resolves the target from the
                            // intent's other fields.
                            intent = Intent.parseUri(url,
                                    Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            getContext().startActivity(intent);

                            view.loadUrl("");
                            // This runs only after startActivity succeeds without throwing.
                            isPayClientLaunched = true;

                        }  catch(ActivityNotFoundException e) {
                            e.printStackTrace();
                            // A failed launch or an unparsable URI shows a tip but still returns
                            // true, so the WebView does not load the URL.
                            showErrTips(url);

                        } catch (URISyntaxException e){
                            showErrTips(url);
                        }
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    return true;

                }


                return super.shouldOverrideUrlLoading(view, url);
            }


            // The tip is chosen by URL prefix; a URL matching none of the three prefixes shows no
            // toast.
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
        });

    }


}

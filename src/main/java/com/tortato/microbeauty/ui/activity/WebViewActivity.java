/*
 * Shows a fixed start page in a WebView, exposes a MicrobeautyWebInterface to page script as
 * mxmSaas, and turns on WebView content debugging only in debuggable builds. Links to another host
 * leave for the system browser, and titles reported by the page replace the header text. A file
 * input asks for camera and storage permissions, opens a document picker, and returns the chosen
 * URIs through uploadMessageAboveL when onActivityResult arrives. Back steps through WebView
 * history before the screen closes.
 */
package com.tortato.microbeauty.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.core.utils.PermissionAgent;
import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.MicrobeautyWebInterface;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.List;

import app.thirdlib.ToastUtil;

public class WebViewActivity extends BeautyBaseActivity {

    private WebView webView;
    private TextView textView;

    @SuppressLint({"JavascriptInterface", "setJavaScriptEnabled", "SetJavaScriptEnabled"})
    private void initWebView() {
        webView.addJavascriptInterface(new MicrobeautyWebInterface(getSupportFragmentManager(), this), "mxmSaas");
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);          //支持缩放，默认为true。
        webSettings.setBlockNetworkImage(false);

        //https页面不加载http资源
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // 通过反射开启 WebView 调试，只在可调试的构建中
        try {
            // setWebContentsDebuggingEnabled is static, so it is invoked with a null target. The
            // flag passed is true only when the app's FLAG_DEBUGGABLE bit is set, so in other
            // builds debugging is explicitly switched off. Any reflection failure is swallowed and
            // the rest of the setup continues.
            Class<?> clazz = Class.forName("android.webkit.WebView");
            Method method = clazz.getMethod("setWebContentsDebuggingEnabled", boolean.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(null, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }

        } catch (Exception e) {

        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局

        webSettings.setDefaultTextEncodingName("utf-8");
        // Clearing the cache and setting LOAD_NO_CACHE makes every load fetch from the network.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 别的站点的网页不带原生接口，交给系统浏览器打开
                if (url.contains("https://wpa1.qq.com") || url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A non-empty title always replaces the header text; an empty title keeps the
                // current one.
                if (!TextUtils.isEmpty(title)) {
                    textView.setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                System.out.println("type===" + fileChooserParams.getAcceptTypes().length);
                openImageChooserActivity(fileChooserParams.getAcceptTypes());
                return true;
            }
        });
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口


    }

    /**
     * The pending file-input callback. It is set back to null after every answer, so each request
     * is answered once.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    private static final int FILE_CHOOSER_RESULT_CODE = 12;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        System.out.println("文件路径" + results);
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


    /**
     * Requests the camera permission on top of storage read and write, and the picker opens only
     * once all of them are granted.
     */
    private void openImageChooserActivity(String[] acceptTypes) {

        PermissionAgent.Companion.request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .withObserver(new PermissionAgent.RequestCallback() {
                @Override
                public void onGranted() {
                    try {
                        if (acceptTypes.length > 0) {
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            if (TextUtils.isEmpty(acceptTypes[0])) {
                                intent.setType("*/*");
                            } else {
                                intent.setType(acceptTypes[0]);
                            }
                            startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
                        }
                    } catch (Exception e) {
                        // If building or starting the typed picker throws, a picker for any type
                        // is started instead.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.setType("*/*");
                        startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
                    }
                }

                @Override
                public void onDenied() {
                    ToastUtil.e("未获取到权限！请去设置中给予趣映权限后重试！！");
                    // Answering null on denial frees the WebView's pending request, so the page
                    // can ask for a file again.
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }

                @Override
                public void onSomeDenied(@NotNull List<String> denied) {
                    ToastUtil.e("未获取到权限！请去设置中给予趣映权限后重试！");
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            })
                .execute();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results that arrive while a callback is still pending are passed on to
        // onActivityResultAboveL.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (uploadMessageAboveL == null) {
                return;
            }
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The screen closes only when the WebView has no history left to go back through.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview2);
        webView = findViewById(R.id.webview);
        textView = findViewById(R.id.tv_title);
        // Setup runs before the load below so the script interface and clients are attached when
        // the first page starts.
        initWebView();

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        // The start page is fixed; this screen reads no intent extras.
        webView.loadUrl("https://console.example/web/index.html");
    }

}

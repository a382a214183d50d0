/*
 * Hosts one WebView page whose URL, title and flags arrive as intent extras, and exposes a
 * MicrobeautyWebInterface to page script under two names. Links to another host, or containing the
 * first hard-coded URL string, go to the system browser, while same-host links stay inside. A page
 * file input goes through a storage-permission request and a document picker started with
 * FILE_CHOOSER_RESULT_CODE, and onActivityResult then hands the picked URIs back through
 * uploadMessageAboveL. Back steps through WebView history before the screen closes.
 */
package com.tortato.microbeauty.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.core.utils.PermissionAgent;
import com.core.utils.UIUtilKt;
import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.AndroidBug5497Workaround;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.util.MicrobeautyWebInterface;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.NonNull;

import java.util.List;

import app.thirdlib.ToastUtil;

public class WebActivity extends BeautyBaseActivity {

    private WebView webView;
    private TextView titleTV;
    private ImageView ivkefu;
    public String url;
    private RelativeLayout containerFL;

    /**
     * 打开页面
     */
    public static void actionStart(final Activity activity, final Bundle argBundle, boolean isFinish) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        if (argBundle != null) {
            intent.putExtras(argBundle);
        }
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Read from the "type_title" extra: 0 lets titles reported by the page replace the title
     * passed in extras, and any other value keeps the passed title.
     */
    private int type_title = 0;
    /**
     * Read from the "kefu" extra; the value 1 makes ivkefu visible.
     */
    private int kefu = 0;
    /**
     * A javascript: URL that, when loaded into the WebView, sets display to none on every element
     * with the jsj-ad-footer class.
     */
    public String cssStr = "javascript:selElements = document.getElementsByClassName(\"jsj-ad-footer\");for (var i = 0; i < selElements.length; i++) {selElements[i].style.display=\"none\";}";

    /**
     * Must run after onCreate has found the views, because it writes to titleTV, ivkefu and the
     * WebView. It reads the extras "title", "url", "type_title" and "kefu".
     */
    private void init() {

        Bundle params = getIntent().getExtras();
        if (params != null) {
            String title = params.getString("title");
            url = params.getString("url");
            type_title = params.getInt("type_title", 0);
            kefu = params.getInt("kefu", 0);
            // The immersive status-bar adjustment on containerFL is applied to every page except
            // the two hard-coded article URLs.
            if (!"https://portal.example/web/apppage/article/view.html?id=2".equals(url) && !"https://portal.example/web/apppage/article/view.html?id=3".equals(url)) {
                UIUtilKt.adjustImmersiveStatusBar(containerFL);
            }
            // The WebView is configured before the first load so the script interfaces and clients
            // are already attached when that page runs.
            initWebView();
            titleTV.setText(title);
            // An empty or missing url leaves the WebView blank, with only the title set.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
            LogUtil.e("URL=" + url);
            LogUtil.e("URL=" + kefu);
        } else {
            onBackPressed();
        }
        // ivkefu is shown when the kefu extra is 1 or when url equals one specific article URL;
        // otherwise it is hidden.
        if (kefu == 1 || TextUtils.equals(url, "https://portal.example/web/apppage/article/view.html?id=44")) {
            ivkefu.setVisibility(View.VISIBLE);
        } else {
            ivkefu.setVisibility(View.GONE);
        }
        // The click loads the fixed page, stores it in url and hides ivkefu, so the button cannot
        // be pressed again on that page.
        ivkefu.setOnClickListener(view -> {
            FastClickCheck.check(view);
            url = "https://portal.example/api/page/index.html";
            webView.loadUrl(url);
            ivkefu.setVisibility(View.GONE);
        });
    }

    @SuppressLint({"JavascriptInterface", "setJavaScriptEnabled", "SetJavaScriptEnabled"})
    private void initWebView() {
        // The same interface class is registered as two separate instances, so page script can
        // reach it under either name.
        webView.addJavascriptInterface(new MicrobeautyWebInterface(getSupportFragmentManager(), this), "microbeauty");
        webView.addJavascriptInterface(new MicrobeautyWebInterface(getSupportFragmentManager(), this), "kamipay");
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);          //支持缩放，默认为true。
        webSettings.setBlockNetworkImage(false);

        //https页面不加载http资源
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局

        webSettings.setDefaultTextEncodingName("utf-8");
        // Clearing the cache and setting LOAD_NO_CACHE makes every load fetch from the network.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Because && binds before ||, a URL goes to an external ACTION_VIEW intent if it
            // contains the first hard-coded string, or if it starts with "http" and its host
            // differs from the host of the page now shown. Everything else, including non-http
            // schemes, loads in this WebView. Example: on a page from host A, a link to host A
            // loads here and a link to host B opens outside. Both branches return true, so the
            // WebView never loads a URL on its own.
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
        // seekBar serves as the load indicator: its value tracks newProgress (0 to 100), it is
        // hidden at exactly 100 and shown at any other value.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                seekBar.setProgress(newProgress);
                if (newProgress == 100) {
                    seekBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    seekBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the current header text stays.
                if (!TextUtils.isEmpty(title)) {
                    if (type_title == 0) {
                        titleTV.setText(title);
                    }

                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                System.out.println("type===" + fileChooserParams.getAcceptTypes().length);
                for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
                    System.out.println("type===" + fileChooserParams.getAcceptTypes()[i]);
                }
                openImageChooserActivity(fileChooserParams.getAcceptTypes());
                return true;
            }
        });
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口


    }

    private SeekBar seekBar;
    /**
     * The pending callback for the current file-input request. Each path that answers it sets it
     * back to null, so one request gets exactly one answer.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that ties the picker result back to the pending callback; both result handlers
     * check it.
     */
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
     * Asks for storage read and write permissions first, and the picker is opened only from
     * onGranted.
     */
    private void openImageChooserActivity(String[] acceptTypes) {


        PermissionAgent.Companion.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE

        ).withObserver(new PermissionAgent.RequestCallback() {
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
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.setType("*/*");
                    startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
                }
            }

            @Override
            public void onDenied() {
                ToastUtil.e("未获取到权限！请去设置中给予飞颜权限后重试！");
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }

            @Override
            public void onSomeDenied(@NotNull List<String> denied) {
                ToastUtil.e("未获取到权限！请去设置中给予飞颜权限后重试！");
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        })
                .execute();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for FILE_CHOOSER_RESULT_CODE that still have a pending callback are
        // handled, and the URI work is passed on to onActivityResultAboveL.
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
        // The screen closes only when the WebView has no history left. The back button uses this
        // path, and so does init when there are no extras.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status and navigation bars let the layout draw under the system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        AndroidBug5497Workaround.assistActivity(this);
        setContentView(R.layout.activity_web);
        containerFL = findViewById(R.id.layout_root);
        webView = findViewById(R.id.webview);
        titleTV = findViewById(R.id.tv_title);
        ivkefu = findViewById(R.id.iv_kefu);
        seekBar = findViewById(R.id.seek_bar);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed together with the screen, after the base class has run its own
        // teardown.
        webView.destroy();
    }

}

/*
 * Shows a web page in a WebView under a title, both taken from the launching Intent's extras, and
 * lets the page's file inputs take images from the gallery or the camera. onCreate finds the views
 * and then calls init, which builds a PickPhotoUtil before initWebView hands its WebChromeClient
 * to the WebView. Pending file-chooser requests sit in PickPhotoUtil's static callbacks:
 * mFilePathCallback takes an array of Uris and mFilePathCallback4 takes a single Uri.
 * onActivityResult routes picker and camera results into whichever callback is set, and
 * cancelFilePathCallback answers null when the request is abandoned.
 */
package com.tortato.microbeauty.customer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.core.utils.Logger;
import com.core.utils.PermissionAgent;
import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;

import java.io.File;
import java.util.List;

import app.thirdlib.ToastUtil;
import androidx.annotation.NonNull;

public class KeFuActivity extends BeautyBaseActivity {

    private WebView webView;
    private TextView titleTV;
    private int type_title = 0;
    private PickPhotoUtil pickPhotoUtil;

    /**
     * Copies bundle into the Intent extras; init reads "url", "title" and "type_title" from them.
     * When isFinish is true the caller is finished right away, so back does not return to it. A
     * null context does nothing.
     */
    public static void actionStart(Activity context, Bundle bundle, boolean isFinish) {
        if (null != context) {
            Intent intent = new Intent(context, KeFuActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
            if (isFinish) {
                context.finish();
            }
        }
    }
    /**
     * Needs webView and titleTV to be found already, which is why onCreate calls it last.
     */
    private void init() {
        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
            String title = bundle.getString("title");
            String url = bundle.getString("url");
            type_title = bundle.getInt("type_title", 0);
            // Must be created before initWebView, which reads pickPhotoUtil's WebChromeClient;
            // reversing the two would throw a NullPointerException.
            pickPhotoUtil = new PickPhotoUtil(this);
            pickPhotoUtil.setOnPickPhotoListener(new PickPhotoUtil.OnPickPhotoListener() {
                @Override
                public void openGallery() {
                    pickPhotoUtil.goForPicFile();
                }

                @Override
                public void takePhoto() {
                    // The camera opens only after the CAMERA runtime permission is granted;
                    // openGallery makes no permission request here.
                    PermissionAgent.Companion.request(Manifest.permission.CAMERA)
                            .withObserver(new PermissionAgent.RequestCallback() {
                                @Override
                                public void onGranted() {
                                    pickPhotoUtil.goToTakePhoto();
                                }

                                @Override
                                public void onDenied() {
                                    // The page's pending file chooser still needs an answer, so it
                                    // gets null; otherwise WebView keeps waiting and will not
                                    // offer the chooser again.
                                    cancelFilePathCallback();
                                    Logger.INSTANCE.i("camera refused->");
                                    ToastUtil.show("无法获得相机权限无法使用此功能！请手动开启！");
                                    // Opens this app's system settings page so the user can grant
                                    // the camera; if no activity handles that Intent, the
                                    // exception is ignored.
                                    try {
                                        Intent localIntent = new Intent();
                                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        localIntent.setData(Uri.fromParts("package",
                                                getPackageName(), null));
                                        startActivity(localIntent);
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onSomeDenied(List list) {
                                    PermissionAgent.RequestCallback.DefaultImpls.onSomeDenied(this, list);
                                }
                            }).execute();

                }
            });

            initWebView();


            //显示设置的标题
            {
                titleTV.setText(title);
            }

            // An empty or missing url leaves the WebView blank, while the title is still shown.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        } else {
            // With no extras there is nothing to load; the WebView has no history yet, so this
            // leaves the screen.
            onBackPressed();
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load instead of proceeding, so the page is not
                // shown.
                if (handler != null) {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same WebView and returning true keeps navigation here
                // rather than in an outside app, and builds the history that onBackPressed walks.
                view.loadUrl(url);
                return true;
            }
        });
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page's file-chooser requests reach this client, which comes from pickPhotoUtil.
        webView.setWebChromeClient(pickPhotoUtil.getWebChromeClient());

    }



    /**
     * 重置文件选择器回调
     */
    private void cancelFilePathCallback() {
        // Checks mFilePathCallback4 first and answers at most one callback per call; null tells
        // WebView the choice was cancelled, and clearing the field keeps it from being answered
        // twice.
        if (PickPhotoUtil.mFilePathCallback4 != null) {
            PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
            PickPhotoUtil.mFilePathCallback4 = null;

        } else if (PickPhotoUtil.mFilePathCallback != null) {
            PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
            PickPhotoUtil.mFilePathCallback = null;
        }
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.webview);
        titleTV = findViewById(R.id.tv_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        init();

    }

    @Override
    public void onBackPressed() {
        // Steps back through the pages loaded in the WebView before leaving the screen.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 273 and 274 carry a picked image, 272 a camera capture, and 275 only cancels the
        // pending chooser; any other code is ignored.
        switch (requestCode) {
            case 273:
                pickPhotoResult(resultCode, data);
                break;
            case 275:
                cancelFilePathCallback();
                break;
            case 272:
                takePhotoResult(resultCode);
                break;
            case 274:
                pickPhotoResult(resultCode, data);
                break;
        }
    }

    /**
     * Array-style mFilePathCallback is served before mFilePathCallback4. A picked content Uri is
     * turned into a file path and then into a file Uri; on this branch the path is also kept in
     * photoPath.
     */
    private void pickPhotoResult(int resultCode, Intent data) {
        if (PickPhotoUtil.mFilePathCallback != null) {
            // Null when the user cancelled or no Intent came back; for example, RESULT_CANCELED
            // with data present still gives null.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result != null) {
                String path = GetPathFromUri4kitkat.getPath(this, result);
                Uri uri = Uri.fromFile(new File(path));
                PickPhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{uri});
                PickPhotoUtil.photoPath = path;
            } else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback = null;
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result != null) {
                String path = GetPathFromUri4kitkat.getPath(this, result);
                Uri uri = Uri.fromFile(new File(path));
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri);
            } else {
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback4 = null;
            }
        }
    }

    /**
     * Camera results carry no Uri, so on RESULT_OK the file is taken from PickPhotoUtil.photoPath,
     * which must already hold the capture's path.
     */
    private void takePhotoResult(int resultCode) {
        if (PickPhotoUtil.mFilePathCallback != null) {
            if (resultCode == RESULT_OK) {
                String path = PickPhotoUtil.photoPath;
                Uri uri = Uri.fromFile(new File(path));
                PickPhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{uri});
            } else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback = null;
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            if (resultCode == RESULT_OK) {
                String path = PickPhotoUtil.photoPath;
                Uri uri = Uri.fromFile(new File(path));
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri);
            } else {
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback4 = null;
            }
        }
    }


}

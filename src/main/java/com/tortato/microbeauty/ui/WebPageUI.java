/*
 * Builds a WebView page with a title bar. The host calls onCreateView, then setDatas to load a
 * URL, and sends back presses to onBackPressed. Links to a different host open in the system
 * browser, while same-host links stay in the WebView. The page title replaces the header text only
 * when type_title is 0. Caching is turned off, so every load comes from the network.
 */
package com.tortato.microbeauty.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.core.utils.UIUtil;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.MicrobeautyWebInterface;

public class WebPageUI {

    private WebView webView;

    private TextView titleTV;


    /** 为0时标题随网页标题更新 */
    private int type_title = 0;

    /**
     * The "microbeauty" bridge is added only when a fragment manager is given; the "kamipay"
     * bridge is always added and casts the WebView's context to Activity, so this must run after
     * onCreateView.
     */
    public void addJavascriptInterface(FragmentManager fragmentManager) {
        if(webView != null && fragmentManager != null) {
            webView.addJavascriptInterface(new MicrobeautyWebInterface(fragmentManager), "microbeauty");
        }
        webView.addJavascriptInterface(new MicrobeautyWebInterface(fragmentManager,(Activity)webView.getContext()), "kamipay");
    }


    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.web_page_fragment, viewGroup, false);

        // Top padding equals the status bar height, so the title bar sits below the status bar.
        rootView.setPadding(0, UIUtil.INSTANCE.getStatusBarHeight(rootView.getContext()),0,0);


        webView = rootView.findViewById(R.id.webview);
        titleTV = rootView.findViewById(R.id.tv_title);
        rootView.findViewById(R.id.btn_back).setOnClickListener(v -> {
            WebPageUI.this.close();
        });

        setupWebView();

        return rootView;
    }


    private void setupWebView(){
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBlockNetworkImage(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("utf-8");
        // Clears the cache once here, and LOAD_NO_CACHE keeps later loads from reading it.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 别的站点的网页不带原生接口，交给系统浏览器打开
                if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the header keeps its last text.
                if (!TextUtils.isEmpty(title) && type_title == 0) {
                    titleTV.setText(title);
                }
            }
        });


        settings.setJavaScriptCanOpenWindowsAutomatically(true);

    }


    /**
     * Returns true when the WebView used the back press to go back in its history; false tells the
     * host to handle it.
     */
    public boolean onBackPressed(){
        if(webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }


    /**
     * A type_title of 0 lets later page titles overwrite this title; an empty url leaves the
     * WebView unloaded.
     */
    public void setDatas(String title,int type_title, String url){

        this.titleTV.setText(title);
        this.type_title = type_title;

        if(!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void close(){

    }
}

/*
 * Static entry points that open the app's common pages. Web pages open either as a full
 * WebActivity or as a WebPageDialog shown through a FragmentManager. The VipActivity screen opens
 * with extras naming the place the user came from. No state is kept between calls; each method
 * builds its target and shows or starts it at once.
 */
package com.tortato.microbeauty.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.core.utils.Logger;
import com.tortato.microbeauty.BeautyAppContext;
import com.tortato.microbeauty.ui.activity.VipActivity;
import com.tortato.microbeauty.ui.activity.WebActivity;
import com.tortato.microbeauty.ui.dialog.WebPageDialog;
import com.tortato.microbeauty.util.LogUtil;

public class CommonPageLauncher {

    public static void launchContactUs(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://app.example/api/page/index.html");
        // The context is cast to Activity, so callers must pass an Activity; any other Context
        // type throws ClassCastException. The page address travels in the bundle under the key
        // url.
        WebActivity.actionStart((Activity) context, bundle, false);
    }

    public static void launchGuide(FragmentManager fragmentManager) {
        // Every dialog in this class passes 1 as the second argument of withTitle.
        WebPageDialog.create(fragmentManager)
                .withTitle("使用教程", 1)
                .withUrl("https://app.example/web/apppage/article/view.html?id=26")
                .show();
    }

    public static void launchPrivacy(FragmentManager fragmentManager, Context context) {
        String url = "https://app.example/web/apppage/article/view.html?id=3";
        url = url + BeautyAppContext.getChannelName(context);
        WebPageDialog.create(fragmentManager)
                .withTitle("隐私政策", 1)
                .withUrl("https://app.example/web/apppage/article/view.html?id=3")
                .show();
        LogUtil.e("privacy=" + url);
    }

    public static void launchUserProtocol(FragmentManager fragmentManager, Context context) {
        Logger.INSTANCE.i("show webpage dialog");
        String url = "https://app.example/web/apppage/article/view.html?id=2";
        WebPageDialog.create(fragmentManager)
                .withTitle("用户协议", 1)
                .withUrl("https://app.example/web/apppage/article/view.html?id=2")
                .show();
        LogUtil.e("privacy=" + url);
    }

    public static void launchVip(Context context, String expPath) {
        Intent intent = new Intent(context, VipActivity.class);
        // VipActivity receives expPath under the extra key from.
        intent.putExtra("from", expPath);
        context.startActivity(intent);
    }

    /**
     * Starts VipActivity the same way as launchVip, but logs the source path first.
     */
    public static void launchVIPGuideInApp(FragmentActivity context, String expPath, boolean openVipGuide) {
        LogUtil.e("from=" + expPath);
        Intent launchIntent = new Intent(context, VipActivity.class);
        launchIntent.putExtra("from", expPath);
        context.startActivity(launchIntent);
    }

    /**
     * Note the keys: expPath is sent under from, while style is sent under the key expPath, so a
     * reader of the intent must not mix the two up.
     */
    public static void launchVIPGuideInApp(FragmentActivity context, String expPath, String style) {
        LogUtil.e("from=" + expPath);
        Intent launchIntent = new Intent(context, VipActivity.class);
        launchIntent.putExtra("from", expPath);
        launchIntent.putExtra("expPath", style);
        context.startActivity(launchIntent);
    }
}

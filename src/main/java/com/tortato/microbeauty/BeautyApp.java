/*
 * Sets up shared services in onCreate in a fixed order: the static context, AppContext,
 * ActivityLife, ToastUtil, analytics with the build channel, then the beauty config engine. Device
 * ids stay empty until setupComplianceOnce fills them.
 */
package com.tortato.microbeauty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.core.appbase.ActivityLife;
import com.core.appbase.AppContext;
import com.tortato.microbeauty.beauty.BeautyConfigEngine;

import app.thirdlib.ToastUtil;
import cn.nt.lib.analytics.NTAnalytics;

/**
 * The application: sets up what the process needs before any screen opens.
 */
public class BeautyApp extends Application {

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    /**
     * Stays "" until setupComplianceOnce runs, as does AID.
     */
    public static String IMEI = "";

    public static String AID = "";

    /** The application the device ids were read for: once per process. */
    private static Application complianceSetupFor;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AppContext.INSTANCE.init(this);
        ActivityLife.INSTANCE.init(this);
        ToastUtil.init(this);
        NTAnalytics.init(this, BeautyAppContext.getChannelName(this));
        BeautyConfigEngine.Companion.init(this);
    }

    /**
     * Runs once, after the user agreed to the privacy terms: only then are device ids read.
     */
    @SuppressLint("HardwareIds")
    public static synchronized void setupComplianceOnce(Activity activity) {
        // Synchronized and keyed by the Application, so later calls from any activity of the
        // process return at once.
        if (complianceSetupFor == activity.getApplication()) return;
        complianceSetupFor = activity.getApplication();
        IMEI = NTAnalytics.getIMEI();
        // ANDROID_ID is read through the activity's content resolver.
        AID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

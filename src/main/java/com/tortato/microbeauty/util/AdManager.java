/*
 * Keeps the ad slot ids as static strings, filled by setSdkAdvert from a server list of ad
 * entries, and gates ad display on the user's state and the device's. A single instance is reached
 * through getInstance. The two show methods read the slot id passed in (normally one of these
 * static fields), so setSdkAdvert must run first or they receive empty ids and return at once.
 */
package com.tortato.microbeauty.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.core.utils.NetworkObserver;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;

import thirdparty.json.JsonArrayAgent;

public class AdManager {
    public static final String home = "home";
    public static final String preview = "preview";

    // 开屏广告
    public static String START_UP_VIEW = "";
    // 签到广告
    public static String SIGN_AD_ID = "";
    // 返回时的广告
    public static String BACK_PRESS_AD = "";

    // vip返回的广告
    public static String VIP_BACK_AD = "";

    // 全屏广告id
    public static String SCREEN_AD_HOME = "";
    public static String SCREEN_AD_PREVIEW = "";
    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialization ensures that concurrent first callers all get the same object.
     */
    public static class AdManagerHolder {
        private static final AdManager INSTANCE = new AdManager();

        private AdManagerHolder() {
        }
    }

    public void initCommon(Context context) {
    }

    public static AdManager getInstance() {
        return AdManager.AdManagerHolder.INSTANCE;
    }

    /**
     * Each entry's name selects one slot, and its adval replaces that slot only when status is 1.
     * For example {name: "v2_home_show_interstitial", adval: "A", status: 1} sets SCREEN_AD_HOME
     * to "A", while status 0 leaves its earlier value, initially "". Names matching no case are
     * ignored, and a later matching entry overwrites an earlier one.
     */
    public static void setSdkAdvert(JsonArrayAgent advertList) {
        System.out.println("setSdkAdvert=" + advertList);
        for (int i = 0; i < advertList.size(); i++) {
            String name = advertList.getJsonObject(i).getString("name");
            String adval = advertList.getJsonObject(i).getString("adval");
            int status = advertList.getJsonObject(i).getIntOrNull("status");
            switch (name) {
                //开屏广告
                case "v2_open_app_splash":
                    if (status == 1) {
                        START_UP_VIEW = adval;
                    }
                    break;
                //签到广告
                case "v2_trial_unlock_rewarded":
                    if (status == 1) {
                        SIGN_AD_ID = adval;
                    }
                    break;
                //返回键广告
                case "v2_close_app_banner":
                    if (status == 1) {
                        BACK_PRESS_AD = adval;
                    }
                    break;
                //VIP返回键广告
                case "v2_vip_back_banner":
                    if (status == 1) {
                        VIP_BACK_AD = adval;
                    }
                    break;

                // 首页广告
                case "v2_home_show_interstitial":
                    if (status == 1) {
                        SCREEN_AD_HOME = adval;
                    }
                    break;
                // 预览广告id
                case "v2_trial_show_interstitial":
                    if (status == 1) {
                        SCREEN_AD_PREVIEW = adval;
                    }
                    break;
            }
        }
    }

    /**
     * An empty id ends the call first; after that it goes on only for a non-VIP user, with audit
     * state off, network available and an activity that is present and not finishing.
     */
    public void showAdBanner(Activity activity, String codeId, ViewGroup mExpressContainer) {
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        if (!UserInfoRepository.isVIP() && !CommonDatasRepository.getAuditState()) {
            if (NetworkObserver.INSTANCE.isNetworkAvailable(activity)) {
                if (null != activity && !activity.isFinishing()) {
                    if (!TextUtils.isEmpty(codeId)) {
                    }
                }
            }
        }
    }

    /**
     * Passes through the same id, VIP, audit, network and activity checks as showAdBanner.
     */
    public void showAdScreen(Activity activity, String codeId, String type) {
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        LogUtil.e("errorMsg=-");
        if (!UserInfoRepository.isVIP() && !CommonDatasRepository.getAuditState()) {
            if (NetworkObserver.INSTANCE.isNetworkAvailable(activity)) {
                if (null != activity && !activity.isFinishing()) {
                    if (!TextUtils.isEmpty(codeId)) {
                    }
                }
            }
        }
    }
}

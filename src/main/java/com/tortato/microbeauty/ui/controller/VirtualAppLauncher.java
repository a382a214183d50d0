/*
 * Drives a callback-driven flow that installs and launches the app. launchWeChat puts a loading
 * view over the activity's content and passes a WeChatOperator to VAUtil.openVApp. VAUtil then
 * calls back into the operator for the package name, the download URL, the file download, the
 * start itself and the outcome. Every terminal callback removes the loading view, and only a
 * successful start runs the caller's onLaunched. The cover is kept in one static field, so at most
 * one cover exists at a time.
 */
package com.tortato.microbeauty.ui.controller;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.VirtualAppRepository;
import com.tortato.microbeauty.util.VAUtil;

import app.thirdlib.ToastUtil;
import thirdparty.virtualapp.home.models.PackageAppData;

/**
 * Opens WeChat inside the virtual space: launches it when it is installed there, else installs it
 * first (from the device's copy when the device has WeChat, else from the configured download URL)
 * and then launches it. A loading cover stays over the screen until the launch ends or fails, or
 * until the screen comes back (hideLoading).
 */
public class VirtualAppLauncher {
    /** the download cache slot of the WeChat APK (named after the configuration field of its URL) */
    public static final String WECHAT_APK_VERSION = "weixin_apk_810arm64";
    /**
     * Request code for the runtime permission request made in requestPermissions.
     */
    private static final int REQUEST_PERMISSIONS = 0x5601;

    /**
     * The single cover view; it is static so any callback can remove it without holding the
     * activity. It is null while no cover is shown.
     */
    private static View loadingView;

    public static void launchWeChat(FragmentActivity activity, Runnable onLaunched) {
        // The cover is added before openVApp, so it is already on screen while VAUtil checks,
        // downloads or installs.
        showLoading(activity);
        VAUtil.openVApp(new WeChatOperator(activity, onLaunched));
    }

    public static void hideLoading() {
        // Removes the view only while it is attached to a ViewGroup, and always drops the
        // reference, so a second call, or a call with no cover, does nothing.
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
    }

    private static void showLoading(Activity activity) {
        // Any earlier cover is removed first, so repeated launches never stack two views.
        hideLoading();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Inflated against the content frame to get its layout params, then added as the last
        // child so that it draws over the screen.
        loadingView = LayoutInflater.from(activity).inflate(R.layout.va_launch_loading, content, false);
        content.addView(loadingView);
    }

    private static class WeChatOperator implements VAUtil.VirtualAppOperator {
        private final FragmentActivity activity;
        private final Runnable onLaunched;

        WeChatOperator(FragmentActivity activity, Runnable onLaunched) {
            this.activity = activity;
            this.onLaunched = onLaunched;
        }

        @Override
        public String getVitualAppPackageName() {
            return VAUtil.PKG_WX;
        }

        /** Empty when the device has WeChat, so that VAUtil installs the device's copy. */
        @Override
        public String getVitualAppDownloadUrl() {
            try {
                // getPackageInfo throws NameNotFoundException when the package is not on the
                // device; only then is the configured download URL returned.
                activity.getPackageManager().getPackageInfo(VAUtil.PKG_WX, 0);
                return "";
            } catch (PackageManager.NameNotFoundException e) {
                return CommonDatasRepository.getWeChatUrl();
            }
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void startVitualApp(PackageAppData data, boolean autoStart) {
            // realStartVApp reports failure by returning false; the failure path reuses
            // onVitualAppStartFailed so the cover comes down.
            if (!VAUtil.realStartVApp(data.getUserId(), data.getPackageName(), this)) {
                ToastUtil.show("应用启动失败");
                onVitualAppStartFailed();
            }
        }

        @Override
        public void requestAppStoreDownload(String packageName) {
            // The cover is removed before going to the app store, since the launch does not finish
            // on this path.
            hideLoading();
            VAUtil.goMarket(activity, packageName);
        }

        @Override
        public void onVitualAppInstallFailed() {
            hideLoading();
            ToastUtil.show("微信安装失败，请稍后重试");
        }

        @Override
        public void loadVitualAppFile(String url, AppDownloadCallback callback) {
            // On success the download record goes back to VAUtil through the callback. On failure
            // the flow ends here: the cover is removed, and the error message is shown, or a
            // fallback text when the error has none.
            VirtualAppRepository.downloadAppFile(VAUtil.PKG_WX, WECHAT_APK_VERSION, url).subscribe(info -> {
                // The download record names no package: it is the one asked for.
                info.packageName = getVitualAppPackageName();
                callback.onDownloaded(info);
            }, e -> {
                hideLoading();
                ToastUtil.show(TextUtils.isEmpty(e.getMessage()) ? "微信下载失败，请稍后重试" : e.getMessage());
            });
        }

        @Override
        public void onVitualAppStarted() {
            // The cover is removed before onLaunched runs, so the callback starts on a clear
            // screen; onLaunched may be null.
            hideLoading();
            if (onLaunched != null) {
                onLaunched.run();
            }
        }

        @Override
        public void onVitualAppStartFailed() {
            hideLoading();
        }

        @Override
        public void requestPermissions(@NonNull String[] permissions, @NonNull String appName, int userId,
                                       @NonNull String packageName, Runnable runnable) {
            // This line only starts the permission request; runnable runs at once and does not
            // wait for the user's answer.
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
            runnable.run();
        }
    }
}

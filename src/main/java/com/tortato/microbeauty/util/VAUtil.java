/*
 * Static helpers drive a virtual-app engine from the UI. They list device, storage and virtual
 * apps through a shared AppRepository that is created on first use, install an app into virtual
 * user 0, and launch it. openVApp is the entry point. It launches an app that is already in the
 * engine. Otherwise it gets the APK from the operator's download URL or from the device's
 * installed apps, installs it with updateApp, and then starts it through launchApp. A
 * VirtualAppOperator supplied by the caller receives the outcomes and handles downloads,
 * permission requests and the actual start. initSdkInApplication and initSdkInMain set up
 * third-party SDKs, the first at application start and the second once the home screen is up.
 */
package com.tortato.microbeauty.util;

import apprepository.AppRepository;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.tortato.microbeauty.BeautyAppContext;
import com.tortato.microbeauty.backgroundtask.AppInitialization;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.lody.virtual.client.ipc.VPackageManager;
import com.lody.virtual.helper.compat.PermissionCompat;
import com.lody.virtual.remote.InstalledAppInfo;
import com.lody.virtual.remote.VAppInstallerResult;
import com.lody.virtual.server.extension.VExtPackageAccessor;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

import thirdparty.Analytics2;
import thirdparty.ThirdLibInterface;
import thirdparty.virtualapp.home.models.AppData;
import thirdparty.virtualapp.home.models.AppInfoLite;
import thirdparty.virtualapp.home.models.PackageAppData;

import app.thirdlib.PaymentTracker;
import app.thirdlib.ToastUtil;

import model.LocalAppInfo;

/**
 * 管理 虚拟机 操作类。
 */
public class VAUtil {

    /**
     * Package name that isInstall looks up in virtual user 0.
     */
    public static final String PKG_WX = "com.tencent.mm";
    /**
     * Set to true the first time checkExtEnable fails inside updateApp. From then on, updateApp
     * skips that check.
     */
    public static boolean is64bitAppChecked = false;

    /**
     * Built on first use by whichever of the four repository helpers runs first, then shared by
     * all of them. Each helper checks for null before use, so callers need no set-up call.
     */
    private static AppRepository appRepository;

    /**
     * Returns false when the engine is not available. It also returns false when the package must
     * run in the extension process but the extension package is missing or lacks boot permission.
     * Packages that run in the main process pass whenever the engine exists.
     */
    private static boolean checkExtEnable(String packageName) {
        if (VirtualCore.get() == null){
            return false;
        }
        if (VirtualCore.get().isRunInExtProcess(packageName)) {
            if (!VirtualCore.get().isExtPackageInstalled()) {
                return false;
            } else if (!VExtPackageAccessor.hasExtPackageBootPermission()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes pkg from virtual user 0 and returns the engine's success flag.
     */
    public static boolean deleteApp(String pkg){
        return VirtualCore.get().uninstallPackageAsUser(pkg, 0);
    }
    public interface UpdateListener {
        void onVaUpdateFinish(List<AppData> datas); //更新应用到虚拟机完成

        void onLocalUpdateFinish(List<LocalAppInfo> localAppinfos);//更新本地应用完成
    }


    /**
     * Returns a promise from the repository. Callers attach done and fail callbacks, as openVApp
     * does.
     */
    public static Promise<List<LocalAppInfo>, Throwable, Void> getInstalledApps() {
        if (appRepository == null)
            appRepository = new AppRepository(ThirdLibInterface.appContext);
        return appRepository.loadInstalledApps(ThirdLibInterface.appContext);
    }
    public static Promise<List<LocalAppInfo>, Throwable, Void> getStorageApps(File dir) {
        if (appRepository == null)
            appRepository = new AppRepository(ThirdLibInterface.appContext);
        return appRepository.loadStorageApps(ThirdLibInterface.appContext,dir);
    }
    public static Promise<List<AppData>, Throwable, Void> getVirtualApps() {
        if (appRepository == null)
            appRepository = new AppRepository(ThirdLibInterface.appContext);
        return appRepository.loadVirtualApps();
    }
    /**
     * Synchronized, so only one install runs through this method at a time. updateApp checks the
     * returned status.
     */
    public static synchronized VAppInstallerResult installAppIntoVA(AppInfoLite localAppInfo){
        if (appRepository == null)
            appRepository = new AppRepository(ThirdLibInterface.appContext);
        return appRepository.installApp(localAppInfo);
    }
    public static void goMarket(Context context,String app) {
        String buf = "market://details?id="+app;
        Uri uri = Uri.parse(buf);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("无法启动应用市场,请手动启动");
        }
    }

    public static synchronized void updateApps(List<LocalAppInfo> localAppinfos) {
    }


    /**
     * True only when the engine is available and the PKG_WX package is installed for virtual user
     * 0.
     */
    public static boolean isInstall(){
        if (VirtualCore.get()==null){
            return false;
        }else{
            return VirtualCore.get().getInstalledAppInfo(PKG_WX,0)!=null;
        }
    }
    /**
     * 在application启动完成后，初始化sdk。一般是闪盟等三方工具
     *
     */
    public static void initSdkInApplication(Application application) {

        // Analytics here and payment tracking below both get the channel name from
        // BeautyAppContext.
        ThirdLibInterface.analytics.init(application, "YOUR_ANALYTICS_APP_KEY", BeautyAppContext.getChannelName(application));
        //初始化闪验
        OneKeyLoginManager.getInstance().setDebug(false);
        // The phone-info pre-fetch is started inside the init callback, so it runs only after init
        // has answered, whatever code it returns.
        OneKeyLoginManager.getInstance().init(application, "YOUR_SHANYAN_APP_ID", (code, result1) -> {
            Log.e("VVV","初始化： code=="+code+"   result=="+result1);
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int i, String s) {
                    try {
                        Log.e("VVV","预取号：code="+i+"result=="+s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        });
        Analytics2.instance.onEvent("start_init_shanyan", "");
        //广告库初始化
        AdManager.getInstance().initCommon(application);
        PaymentTracker.init(application,BeautyAppContext.getChannelName(application));
    }
    /**
     * 在首页启动完成后，初始化应用必须在主页使用的东西。 一般是在回调中使用的监听器
     */
    public static void initSdkInMain(Application application, ViewModelStoreOwner owner) {
        // Foreground libraries and the foreground task start only when CommonDatasRepository holds
        // a non-empty open-app value; otherwise nothing happens. The ViewModelProvider is built on
        // owner, so its view models are scoped to that owner.
        if (!TextUtils.isEmpty(CommonDatasRepository.getOpenApp())) {

            AppInitialization.initForegroundLibs(application);
            AppInitialization.startForegroundTask(new ViewModelProvider(owner));
        }

    }

    /**
     * 打开虚拟应用。
     *
     */
    public static void openVApp(VirtualAppOperator operator) {
        // If the engine has not launched, a toast is shown and control still continues to the
        // lookup below.
        if (!VirtualCore.get().isEngineLaunched()) {
            ToastUtil.show("美颜正在初始化，请稍后再试");
        }
        InstalledAppInfo installedAppInfo = null;

        // If querying the engine throws, the call ends with a toast and the operator is not
        // notified.
        try {
            LogUtil.e("NAME="+operator.getVitualAppPackageName());
            installedAppInfo = VirtualCore.get().getInstalledAppInfo(operator.getVitualAppPackageName(), 0);
        } catch (Exception e) {
            LogUtil.e("NAME1="+e.toString());
            ToastUtil.show("程序初始化异常，请退出程序后重试");
            return;
        }
        // An app already installed for virtual user 0 is launched at once with autoStart true, so
        // the operator performs the start.
        if (installedAppInfo != null) {
            launchApp(operator,new PackageAppData(installedAppInfo.packageName, "", ""),true);
        } else {
            // With a download URL, the operator fetches the APK and hands back a LocalAppInfo.
            // That app is then installed and auto-launched through updateApp.
            if (!TextUtils.isEmpty(operator.getVitualAppDownloadUrl())){
                operator.loadVitualAppFile(operator.getVitualAppDownloadUrl(), new VirtualAppOperator.AppDownloadCallback() {
                    @Override
                    public void onDownloaded(LocalAppInfo data) {
                        updateApp(operator,new AppInfoLite(data),true);
                    }
                });
            }else{
                // Without a URL, the device's installed apps are searched for the operator's
                // package. A match is copied into the engine. If nothing matches, find stays null
                // and requestAppStoreDownload sends the user to the store. If the listing fails,
                // an install failure is reported.
                getInstalledApps().done(new DoneCallback<List<LocalAppInfo>>() {
                    @Override
                    public void onDone(List<LocalAppInfo> result) {
                        LocalAppInfo find = null;
                        for (LocalAppInfo a :result){
                            if (TextUtils.equals(a.packageName,operator.getVitualAppPackageName())){
                                find = a;
                                break;
                            }
                        }

                        if (find!=null){
                            updateApp(operator,new AppInfoLite(find),true);
                        }else{
                            operator.requestAppStoreDownload(operator.getVitualAppPackageName());
                        }
                    }
                }).fail(new FailCallback<Throwable>() {
                    @Override
                    public void onFail(Throwable result) {
                        operator.onVitualAppInstallFailed();
                    }
                });
            }
        }
    }

    /**
     * Launches data's package for data's user; a userId of -1 or a null package ends the call with
     * no callback. With autoStart the operator starts the app. Otherwise realStartVApp asks the
     * engine directly, and a failure produces a toast and onVitualAppStartFailed. Any Throwable
     * thrown in the body goes to onVitualAppInstallFailed.
     */
    public static void launchApp(VirtualAppOperator operator,PackageAppData data,boolean autoStart){
        try {
            int userId = data.getUserId();
            String packageName = data.getPackageName();
            if (userId == -1 || packageName == null) {
                return;
            }
            InstalledAppInfo installedAppInfo = VirtualCore.get().getInstalledAppInfo(packageName, userId);
            ApplicationInfo info = installedAppInfo.getApplicationInfo(userId);
            Runnable start = new Runnable() {
                @Override
                public void run() {
                    // Marks the app as no longer first-open just before it starts, whichever start
                    // path runs.
                    data.isFirstOpen = false;
                    if (autoStart){
                        operator.startVitualApp(new PackageAppData(info.packageName, data.getName(), ""), true);
                    }else{
                        if (!realStartVApp(userId,packageName,operator)){
                            ToastUtil.show("应用启动失败");
                            operator.onVitualAppStartFailed();
                        }

                    }
                }
            };

            // Stays true unless permissions still need granting. In that case start is handed to
            // operator.requestPermissions instead of running here.
            boolean skipped = true;
            // The checks apply only from API 23 (Android 6.0), the level that added runtime
            // permissions. On older versions start runs at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Whether the engine runs this package in the extension process. The flag is also
                // passed on to checkPermissions.
                boolean is64bit = VirtualCore.get().isRunInExtProcess(installedAppInfo.packageName);
                if (is64bit) {
                    // An extension-process app whose extension package is missing or lacks boot
                    // permission is reported as an install failure and never started.
                    if (!checkExtEnable(installedAppInfo.packageName)) {
                        operator.onVitualAppInstallFailed();
                        return;
                    }
                }
                // The permission check runs only when PermissionCompat says this app's
                // ApplicationInfo requires it.
                if (PermissionCompat.isCheckPermissionRequired(info)) {
                    String[] requirePermissions = VPackageManager.get().getDangerousPermissions(installedAppInfo.packageName);
                    boolean granted = PermissionCompat.checkPermissions(requirePermissions, is64bit);
                    if (!granted) {
                        skipped = false;
                        operator.requestPermissions(requirePermissions, data.getName(), userId, packageName, start);
                    }
                }
            }
            if (skipped) {
                start.run();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            operator.onVitualAppInstallFailed();
        }

    }

    /**
     * Asks the engine to launch packagename for userId and calls onVitualAppStarted only on
     * success. The caller deals with a false result.
     */
    public static boolean realStartVApp(int userId,String packagename,VirtualAppOperator operator){
        boolean success = VActivityManager.get().launchApp(userId,packagename);
        if (success){
            operator.onVitualAppStarted();
        }
        return success;
    }

    /**
     * Installs app into virtual user 0 on the io scheduler and delivers the result on the main
     * thread. With autoLaunch the new install is launched through launchApp with autoStart true.
     */
    public static synchronized void updateApp(VirtualAppOperator virtualAppOperator,AppInfoLite app,boolean autoLaunch){//更新到虚拟机

        // The map step runs on an io thread and its result is delivered on the main thread, so the
        // Observer callbacks below run on the main thread.
        Observable.just(app)
                .map(appInfoLite -> {
                    // After the extension check has failed once, the flag stays true and later
                    // installs skip the check.
                    if (!is64bitAppChecked){
                        if (!checkExtEnable(appInfoLite.packageName)){
                            is64bitAppChecked = true;
                            throw new IllegalStateException();
                        }
                    }

                    // An app already present in virtual user 0 produces a toast and is not
                    // reinstalled.
                    if (VirtualCore.get().getInstalledAppInfo(appInfoLite.packageName, 0) != null) {
                        ToastUtil.show("您已添加过该应用");
                        return null;
                    }
                    VAppInstallerResult res = installAppIntoVA(appInfoLite);
                    // Any status other than success is shown in a toast and fails the stream with
                    // a message carrying the code. For example, status 3 reaches onError as "error
                    // code: 3".
                    if (res.status != VAppInstallerResult.STATUS_SUCCESS) {
                        ToastUtil.show("安装失败" + res.status);
                        throw new IllegalStateException("error code: " + res.status);
                    }
                    // Reads the install record again, so onNext receives what the engine now holds
                    // for user 0.
                    return VirtualCore.get().getInstalledAppInfo(appInfoLite.packageName, 0);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InstalledAppInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the error's message when it has one, such as the error code above.
                        // The exception thrown by the extension check has no message, so the
                        // generic failure text is shown instead.
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            ToastUtil.show(e.getMessage());
                        } else {
                            ToastUtil.show("安装应用失败");
                        }
                        virtualAppOperator.onVitualAppStartFailed();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(InstalledAppInfo appInfo) {
                        // Launches only when autoLaunch is set. The record is wrapped together
                        // with the operator's activity before going through launchApp with
                        // autoStart true.
                        if (appInfo!=null&&autoLaunch){
                            PackageAppData data = new PackageAppData(virtualAppOperator.getActivity(),appInfo);
                            VAUtil.launchApp(virtualAppOperator,data,true);
                        }
                    }
                });
    }

    /**
     * Implemented by the screen that opens a virtual app. It supplies the package name and
     * download URL and receives the result of each step.
     */
    public interface VirtualAppOperator {


        String getVitualAppPackageName();

        String getVitualAppDownloadUrl();

        Activity getActivity();

        void startVitualApp(PackageAppData data, boolean autoStart);

        void requestAppStoreDownload(String vitualAppPackageName);

        void onVitualAppInstallFailed();

        void loadVitualAppFile(String vitualAppDownloadUrl,AppDownloadCallback callback);

        void onVitualAppStarted();

        void onVitualAppStartFailed();

        /**
         * Receives the start runnable from launchApp when the app's dangerous permissions are not
         * yet granted.
         */
        void requestPermissions(@NonNull String[] permissions,@NonNull String appName,int userId,
                                @NonNull String packageName, Runnable runnable);

        interface AppDownloadCallback{
            void onDownloaded(LocalAppInfo data);
        }
    }

    /**
     * Stops packageName for userId in the engine. Any exception is caught and ignored.
     */
    public static void killVApp(String packageName,int userId){
        try {
            VirtualCore.get().killApp(packageName,userId);
        }catch(Exception e){

        }
    }
}

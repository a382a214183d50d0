/*
 * Static helpers for account setup, device and channel checks, help-page navigation and date
 * arithmetic. The account calls build a JsonObjectAgent request, pass it to a repository with an
 * anonymous DisposableSingleObserver, and react in the callbacks. visitorLogin and register call
 * the caller's click listener with a null view, so the caller goes on whether the request
 * succeeded or failed. register starts finduser when it succeeds. The navigation helpers put a
 * "url" into a Bundle and start WebActivity, which casts the given Context to Activity. The other
 * methods read Build, system services, PackageManager or stored repository data and return a
 * value; the class keeps no state beyond its one static prefix.
 */
package com.tortato.microbeauty.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;

import cn.nt.lib.analytics.NTPrivacy;

import com.tortato.microbeauty.BeautyApp;
import com.tortato.microbeauty.BeautyAppContext;
import com.tortato.microbeauty.livemodel.LoginLiveData;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.repository.httputil.ResponseParser;
import com.tortato.microbeauty.ui.activity.WebActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import thirdparty.Analytics2;
import thirdparty.json.JsonObjectAgent;

import app.thirdlib.DeviceIdUtil;
import app.thirdlib.ToastUtil;

public class UserUtil {
    /**
     * Article-page prefix shared by setType and goSetHelp, which append a numeric article id and
     * sometimes an anchor.
     */
    public static String  HELP_URL_FRONT="https://app.service.example/web/apppage/article/view.html?id=";

    public UserUtil() {
    }

    /**
     * Tries a visitor login keyed by the device id. The listener fires only when a request is
     * actually sent, and then on both success and failure. It never fires when the method returns
     * early for one specific channel name (compared in lower case) or for a user who is already
     * logged in.
     */
    public static void visitorLogin(final View.OnClickListener listener) {
        if (TextUtils.equals("vivo", BeautyAppContext.getChannelName(BeautyApp.context).toLowerCase())) {
            return;
        } else if (UserInfoRepository.isLogined()) {
            return;
        } else {
            Analytics2.instance.onEvent("login_visitor", "默认登陆");
            JsonObjectAgent userinfo = new JsonObjectAgent();
            userinfo.put("type", "visitor");
            userinfo.put("unionid", DeviceIdUtil.getDeviceId());
            System.out.println("uuid=" + DeviceIdUtil.getDeviceId());
            // The request carries type "visitor" and the device id as unionid; the repository
            // handles sending it and saving the result.
            UserInfoRepository.externalAppLogin(userinfo, new DisposableSingleObserver<JsonObjectAgent>() {
                @Override
                public void onError(@NonNull Throwable e) {
                    // Only PrintableException messages are shown to the user; any other error is
                    // silent apart from the listener call.
                    if (e instanceof ResponseParser.PrintableException) {
                        ToastUtil.show(e.getMessage());
                    }

                    listener.onClick(null);

                }

                @Override
                public void onSuccess(@NonNull JsonObjectAgent loginResponse) {
                    // Fire-and-forget refresh: both callbacks are empty, so its outcome does not
                    // hold back the unread-message check or the listener.
                    CommonDatasRepository.updateInvitePoster(new DisposableSingleObserver<JsonObjectAgent>() {
                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onSuccess(@NonNull JsonObjectAgent response) {
                        }
                    });
                    JumpController.checkUnReadMessageNum();
                    listener.onClick(null);

                }
            });
        }
    }

    /**
     * True only when stored user info has "vip_pay_num" equal to 0. A missing object or key gives
     * false, and so does any exception while reading the value, because the catch returns false.
     */
    public static boolean isVipPayNum() {
        try {
            JsonObjectAgent userInfo = LoginLiveData.getInstance().getUserInfo();
            LogUtil.e("getUserInfo()=" + userInfo);
            if (userInfo != null && userInfo.hasKey("vip_pay_num")) {
                return userInfo.getIntOrNull("vip_pay_num") == 0;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Treats s as epoch milliseconds and formats it as month-day in the device's default time
     * zone. A non-numeric string throws NumberFormatException here, because nothing catches it.
     */
    public static String stampToDate(String s) {
        LogUtil.e("======" + s);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * Registers the device and then calls the listener whatever the outcome. On success finduser
     * is only started, so the listener runs before its lookup finishes.
     */
    public static void register(final View.OnClickListener listener) {
        JsonObjectAgent userinfo = new JsonObjectAgent();
        userinfo.put("time", System.currentTimeMillis());
        // The model string joins the lower-cased brand, the model and the release with spaces, for
        // example "brand model 10".
        userinfo.put("device_system", 2);
        userinfo.put("device_imei", DeviceIdUtil.getDeviceId());
        userinfo.put("device_model", Build.BRAND.toLowerCase() + " " + Build.MODEL + " " + Build.VERSION.RELEASE);
        UserInfoRepository.register(userinfo, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.e("register=" + e.toString());
                listener.onClick(null);

            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent response) {
                LogUtil.e("register=" + response.toString());
                UserUtil.finduser();
                listener.onClick(null);

            }
        });
    }

    /**
     * Looks up the account by device id and stores its "login_type" for later reads through
     * CommonDatasRepository.
     */
    public static void finduser() {
        JsonObjectAgent userinfo = new JsonObjectAgent();
        userinfo.put("device_imei", DeviceIdUtil.getDeviceId());
        UserInfoRepository.finduser(userinfo, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.e("finduser=" + e.toString());
                if (e instanceof ResponseParser.PrintableException) {
                    ToastUtil.show(e.getMessage());
                }

            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent loginResponse) {
                LogUtil.e("finduser=" + loginResponse.toString());

                // A missing or unreadable login_type is ignored, which leaves the stored value
                // unchanged.
                try {
                    CommonDatasRepository.setUserFindType(loginResponse.getString("login_type"));
                } catch (Exception ignored) {
                }

            }
        });
    }

    /**
     * Reloads user info after a payment. On failure the user is told to reopen the app if VIP
     * status has not updated; success only logs.
     */
    public static void refreshVIPInfo() {
        UserInfoRepository.reloadUserInfo(new DisposableSingleObserver<JsonObjectAgent>() {
            private void tipsCheckDelayed() {
                ToastUtil.show("如果遇支付成功，VIP未及时开通的情况请重新打开本软件 ^_^");
            }

            @Override
            public void onError(@NonNull Throwable e) {
                this.tipsCheckDelayed();
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent objectAgent) {
                LogUtil.e("objectAgent=" + objectAgent);
            }
        }, false);
    }


    /**
     * Returns null for a null context or when PackageManager throws. Otherwise it returns the
     * package name that PackageManager reports for this context.
     */
    public static synchronized String getPackageName(Context context) {
        if (context == null) {
            return null;
        } else {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * The cast requires an Activity context; any other Context throws ClassCastException.
     */
    public static void openBrowser(Context mContext) {
        Bundle params = new Bundle();
        String url = "https://app.service.example/api/page/index.html";
        params.putString("url", url);
        WebActivity.actionStart((Activity) mContext, params, false);
    }

    /**
     * Picks the help page from the lower-cased device brand. Brands without a case fall to the
     * default and open article 26 with no anchor, whatever kind is.
     */
    public static void goSetHelp(Context mContext, int kind) {
        Bundle params = new Bundle();
        String brand = Build.BRAND;
        switch (brand.toLowerCase()) {
            case "huawei":
            case "honor":
                setType(25, kind, params);
                params.putString("url", "https://app.service.example/api/page/#/news/video?key=huawei");
                break;
            case "xiaomi":
            case "redmi":
                setType(29, kind, params);
                params.putString("url", "https://app.service.example/api/page/#/news/video?key=xiaomi");
                break;
            case "oppo":
                setType(27, kind, params);
                params.putString("url", "https://app.service.example/api/page/#/news/video?key=oppo");
                break;
            case "vivo":
                setType(28, kind, params);
                params.putString("url", "https://app.service.example/api/page/#/news/video?key=vivo");
                break;
            case "samsung":
                setType(30, kind, params);
                params.putString("url", "https://app.service.example/api/page/#/news/video?key=sanxing");
                break;
            default:
                params.putString("url", HELP_URL_FRONT+"26");
                break;
        }
        WebActivity.actionStart((Activity) mContext, params, false);
    }

    /**
     * Writes HELP_URL_FRONT plus the article id, with an anchor chosen by kind. For example,
     * setType(25, 3, params) stores the prefix followed by "25#battery".
     */
    public static void setType(int articleId, int kind, Bundle params) {
        switch (kind) {
            case 1:
                params.putString("url", HELP_URL_FRONT + articleId);
                break;
            case 2:
                params.putString("url", HELP_URL_FRONT + articleId + "#msgnotif");
                break;
            case 3:
                params.putString("url", HELP_URL_FRONT + articleId + "#battery");
                break;
            case 4:
                params.putString("url", HELP_URL_FRONT + articleId + "#selfstarting");
                break;
            // Kind 1 and any unknown kind both give the plain article URL.
            default:
                params.putString("url", HELP_URL_FRONT + articleId);
                break;
        }
    }

    /**
     * Returns true when the SIM operator code contains "460" and false otherwise, including an
     * empty operator string. If any exception is thrown, the catch falls through to return true.
     */
    public static boolean isPhoneSIM(Activity mContext) {
        try {
            TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint("MissingPermission") String simOperator = telManager.getSimOperator();
            LogUtil.e("imsi=" + simOperator);
            if (simOperator.contains("460")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * A null or empty name gives false before PackageManager is asked. NameNotFoundException gives
     * false; any other exception reaches the caller.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens this app's details in any handler for the market: scheme. A toast is shown when no
     * activity can handle the intent.
     */
    public static void goMarket(Context mContext) {
        String packageName = getPackageName(mContext);
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("无法启动应用市场,请手动启动");
        }
    }

    /**
     * Counts whole days left until the stored discount "timedown", which is in epoch seconds. Less
     * than 25 hours, a past value or missing data give 0.
     */
    public static int days() {
        long dayst = 0;
        try {
            // Any parse or lookup failure leaves dayst at 0, so the remaining time comes out
            // negative and days stays 0.
            if (!TextUtils.isEmpty(CommonDatasRepository.getUserInfoData())) {
                JsonObjectAgent obj = new JsonObjectAgent(CommonDatasRepository.getUserInfoData());
                if (obj.hasKey("discount")) {
                    JsonObjectAgent discount = obj.getJsonObject("discount");
                    if (discount.hasKey("timedown")) {
                        dayst = discount.getIntOrNull("timedown");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Worked example: 950400 seconds ahead gives 15840 minutes, then 264 hours, then days =
        // 264 / 24 = 11.
        long second = dayst - System.currentTimeMillis() / 1000;
        int days = 0;
        long minute = second / 60;
        if (minute > 60) {
            long hour = minute / 60;
            if (hour > 24) {
                days = (int) (hour / 24);
                if (days > 30) {
                    int months = days / 30;
                    if (months > 12) {
                        int years = months / 12;
                    }
                }
            }
        }
        return days;

    }

    // 距给定秒级时间戳剩余的月数，不足一个月时返回 0
    public static int convert(long time) {
        // Worked example: 90 days ahead gives 129600 minutes, then 2160 hours, then 90 days, and
        // returns 90 / 30 = 3. Exactly 30 days returns 0, because days must exceed 30.
        long minute = (time - System.currentTimeMillis() / 1000) / 60;
        if (minute > 60) {
            long hour = minute / 60;
            if (hour > 24) {
                int days = (int) (hour / 24);
                if (days > 30) {
                    int months = days / 30;
                    if (months > 12) {
                        int years = months / 12;
                    }
                    return months;
                }
            }
        }

        return 0;
    }

    /**
     * Both strings are epoch milliseconds. Formatting and re-parsing drops the milliseconds before
     * the day comparison in the default time zone. Null or non-numeric input gives false through
     * the catch.
     */
    public static boolean isSameData(String createTime, String currentTime) {
        try {
            Calendar pre = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            Long luser = new Long(createTime);
            Long lnow = new Long(currentTime);
            String userTime = formatter.format(luser);
            String nowTime = formatter1.format(lnow);

            Date user = formatter.parse(userTime);
            Date nTime = formatter1.parse(nowTime);

            pre.setTime(user);
            now.setTime(nTime);

            return isSameDay(pre, now);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Two calendars match only on the same calendar day in the same era. A null on either side
     * gives false.
     */
    public static boolean isSameDay(Calendar calDateA, Calendar calDateB) {
        return calDateA != null && calDateB != null && calDateA.get(Calendar.ERA) == calDateB.get(Calendar.ERA) && calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR) && calDateA.get(Calendar.DAY_OF_YEAR) == calDateB.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 上报设备事件，成功后记录对应的事件标记
     */
    public static void eventDevice(final String value, Context mContext) {
        // Reports an event only when the stored app-event setting is non-zero and the channel name
        // exactly matches one value. Unlike the other channel checks, this comparison is
        // case-sensitive.
        if (CommonDatasRepository.getAppEvent() != 0) {
            if (TextUtils.equals("DOUYIN", BeautyAppContext.getChannelName(mContext))) {
                JsonObjectAgent userinfo = new JsonObjectAgent();
                userinfo.put("time", System.currentTimeMillis());
                userinfo.put("device_os", 0);
                userinfo.put("device_code", DeviceIdUtil.getDeviceId());
                userinfo.put("event_source", value);
                UserInfoRepository.event(userinfo, new DisposableSingleObserver<JsonObjectAgent>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.e("eventDevice=" + e.toString());
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObjectAgent loginResponse) {
                        LogUtil.e("eventDevice=" + loginResponse.toString() + value);
                        // Three event values each set their own stored flag once the report
                        // succeeds; any other value is only logged.
                        switch (value) {
                            case "yueshe_dakai_wx":
                                CommonDatasRepository.setYueWX(true);
                                break;
                            case "shouye_dakai_wx":
                                CommonDatasRepository.setShouWX(true);
                                break;
                            case "vip_xiadan":
                                CommonDatasRepository.setVIPxiadan(true);
                                break;
                        }

                    }
                });
            }
        }
    }

    /**
     * Maps the lower-cased brand to a display name. An unknown brand returns an empty string,
     * never null.
     */
    public static String getPhoneName() {
        LogUtil.e("PHONE=" + Build.BRAND.toLowerCase());
        String phoneName;
        switch (Build.BRAND.toLowerCase()) {
            case "huawei":
            case "honor":
                phoneName = "华为";
                break;
            case "xiaomi":
            case "redmi":
                phoneName = "小米";
                break;
            case "oppo":
                phoneName = "oppo";
                break;
            case "vivo":
                phoneName = "vivo";
                break;
            case "samsung":
                phoneName = "三星";
                break;
            case "meizu":
                phoneName = "魅族";
                break;
            default:
                phoneName = "";
        }
        return phoneName;
    }

    /**
     * Returns false when no direct-pay channel list is stored.
     */
    public static boolean getIsChannelName(Context mContext) {
        String channel = CommonDatasRepository.getDirectPayChannel();
        LogUtil.e("CHANNEL=" + channel);
        if (TextUtils.isEmpty(channel)) {
            return false;
        } else {
            // The stored value is a comma-separated list. Both sides are upper-cased, so "ab"
            // matches "AB".
            String[] chanArray = channel.split(",");
            for (int i = 0; i < chanArray.length; i++) {
                if (TextUtils.equals(BeautyAppContext.getChannelName(mContext).toUpperCase(), chanArray[i].toUpperCase())) {
                    return true;
                }
            }
            return true;
        }
    }

    /**
     * True when the channel name, upper-cased, equals one of two fixed names, so the check ignores
     * case.
     */
    public static boolean getIsBaiDU(Context mContext) {
        if (TextUtils.equals("BDSEM_WMY_XS_1", BeautyAppContext.getChannelName(mContext).toUpperCase())) {
            return true;
        }
        if (TextUtils.equals("BDSEM_WMY_1_ZD", BeautyAppContext.getChannelName(mContext).toUpperCase())) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for a null context or when there is no active network. Otherwise it returns
     * whether the active network reports itself available.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        if (context != null)
        {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }

        return false;
    }

    /**
     * 检测权限时候通过
     */
    public static boolean checkPermissionAllGranted(String[] permissions,Context activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        // An empty array passes the loop untouched and yields true.
        return true;
    }

    /**
     * The value comes from NTPrivacy.getDeviceId(), not from the TelephonyManager. A null or empty
     * id returns "". If anything is thrown, the catch logs it and the initial "" is returned.
     */
    public static String getIMEI(Context context)
    {
        String deviceId="";
        try
        {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

                deviceId = NTPrivacy.getDeviceId();

            if(TextUtils.isEmpty(deviceId)){

                return "";
            }

        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return deviceId;
    }

}

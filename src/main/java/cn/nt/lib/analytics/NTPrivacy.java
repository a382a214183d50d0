package cn.nt.lib.analytics;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ModuleInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NTPrivacy {
    private static final String TAG = "NTPrivacy";

    /**
     * Only the ANDROID_ID key is gated; any other name, including null or empty, goes straight to
     * Settings.Secure. Both reads use AppContextHolder.context's resolver rather than the
     * contentResolver argument, so that context must be set before the first call.
     */
    public static String getAndroidId(ContentResolver contentResolver, String name) {
        if (!TextUtils.isEmpty(name) && name.equals(Settings.Secure.ANDROID_ID)) {
            try {
                if (AnalyticsPrefs.getInstance().isPrivacyAgreed()) {
                    // The cache counts as missing while it is empty, so on a device where the id
                    // reads back null or empty the system is queried again on every call.
                    if (TextUtils.isEmpty(AnalyticsPrefs.getInstance().getPrivacyAndroidId())) {
                        printInfo("android.provider.Settings$Secure.getString(android.content.ContentResolver,java.lang.String):" + name + " 被调用");
                        printMethodStack();
                        String androidId = Settings.Secure.getString(
                                AppContextHolder.context.getContentResolver(), name);
                        AnalyticsPrefs prefs = AnalyticsPrefs.getInstance();
                        // commit writes synchronously, so the value is on disk before it is
                        // returned and the next call takes the cached branch below.
                        prefs.editor.putString("privacy_android_id", androidId); //写入本地缓存
                        prefs.editor.commit();
                        printInfo("android.provider.Settings$Secure.getString(android.content.ContentResolver,java.lang.String):" + name + " 值：" + androidId);
                        return androidId;
                    } else {
                        String privacyAndroidId = AnalyticsPrefs.getInstance().getPrivacyAndroidId();
                        printInfo("android.provider.Settings$Secure.getString(android.content.ContentResolver,java.lang.String):" + name + " 使用本地缓存：" + privacyAndroidId);
                        return privacyAndroidId;
                    }
                } else {
                    printInfo("android.provider.Settings$Secure.getString(android.content.ContentResolver,java.lang.String):" + name + " 用户未点击同意隐私协议被拦截");
                    printMethodStack();
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                printInfo(ExceptionFormatter.format(e,
                        new StringBuilder("android.provider.Settings$Secure.getString(android.content.ContentResolver,java.lang.String)")
                                .append(name).append("被拦截异常：")));
                printMethodStack();
                return "";
            }
        }
        return Settings.Secure.getString(AppContextHolder.context.getContentResolver(), name);
    }

    /**
     * Consented calls are throttled to one real call per 3000 ms using a timestamp persisted in
     * AnalyticsPrefs. Nothing is cached, so a throttled, blocked or failing call returns null and
     * every caller must handle null.
     */
    public static WifiInfo getConnectionInfo() {
        try {
            if (AnalyticsPrefs.getInstance().isPrivacyAgreed()) {
                // A stored time of 0 means no earlier call. Example: the last call was stored at
                // 10,000 ms; a call at 12,500 gives 2,500 ≤ 3,000 and is refused, while one at
                // 13,001 gives 3,001 and goes through.
                if (AnalyticsPrefs.getInstance().getPrivacyWifiTime() != 0 && System.currentTimeMillis() - AnalyticsPrefs.getInstance().getPrivacyWifiTime() <= 3000) {
                    printInfo("android.net.wifi.WifiManager.getConnectionInfo() 不满足3秒以上 超频被拦截");
                    printMethodStack();
                    return null;
                }
                printInfo("android.net.wifi.WifiManager.getConnectionInfo() 被调用");
                printMethodStack();
                WifiManager wifiManager = (WifiManager) AppContextHolder.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                AnalyticsPrefs prefs = AnalyticsPrefs.getInstance();
                // The timestamp is saved before the system call, so even a call that then throws
                // opens a new 3-second window.
                long currentTimeMillis = System.currentTimeMillis();
                prefs.editor.putLong("privacy_wifi_time", currentTimeMillis); //写入本地缓存
                prefs.editor.commit();
                return wifiManager.getConnectionInfo();
            } else {
                printInfo("android.net.wifi.WifiManager.getConnectionInfo() 用户未点击同意隐私协议被拦截");
                printMethodStack();
                return null;
            }
        } catch (Exception e) {
            printInfo(ExceptionFormatter.format(e,
                    new StringBuilder("android.net.wifi.WifiManager.getConnectionInfo() 被拦截异常：")));
            printMethodStack();
            return null;
        }
    }

    /**
     * getDeviceId, getImei, getMeid and their slot variants all share one cache slot. Whichever runs
     * first decides the value all of them return afterwards. getSubscriberId keeps its own.
     */
    public static String getDeviceId() {
        try {
            if (AnalyticsPrefs.getInstance().isPrivacyAgreed()) {
                // The fetched flag, not the value, marks the slot as filled, so a null returned by
                // the system is stored and handed back from then on without another system call.
                if (AnalyticsPrefs.getInstance().hasFetchedImei()) {
                    String privacyImei = AnalyticsPrefs.getInstance().getPrivacyImei();
                    printInfo("android.telephony.TelephonyManager.getDeviceId() 使用本地缓存：" + privacyImei);
                    return privacyImei;
                }
                printInfo("android.telephony.TelephonyManager.getDeviceId() 被调用");
                printMethodStack();
                TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
                // If the telephony service is unavailable, control falls through to the final
                // empty string and neither value nor flag is written, so the next call tries
                // again.
                if (telephonyManager != null) {
                    String deviceId = telephonyManager.getDeviceId();
                    AnalyticsPrefs.getInstance().setPrivacyImei(deviceId); //写入本地缓存
                    AnalyticsPrefs.getInstance().markImeiFetched();
                    printInfo("android.telephony.TelephonyManager.getDeviceId() 值：" + deviceId + " (手机是android10及以上为null正常，否则异常)");
                    return deviceId;
                }
            } else {
                printInfo("android.telephony.TelephonyManager.getDeviceId() 用户未点击同意隐私协议被拦截");
                printMethodStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            printInfo(ExceptionFormatter.format(e,
                    new StringBuilder("android.telephony.TelephonyManager.getDeviceId() 被拦截异常：")));
            printMethodStack();
        }
        return "";
    }

    /**
     * Same flow as getDeviceId on the shared slot; whichever of the two fills it first answers for
     * the other afterwards.
     */
    public static String getImei() {
        try {
            if (AnalyticsPrefs.getInstance().isPrivacyAgreed()) {
                if (AnalyticsPrefs.getInstance().hasFetchedImei()) {
                    String privacyImei = AnalyticsPrefs.getInstance().getPrivacyImei();
                    printInfo("android.telephony.TelephonyManager.getImei() 使用本地缓存：" + privacyImei);
                    return privacyImei;
                }
                printInfo("android.telephony.TelephonyManager.getImei() 被调用");
                printMethodStack();
                TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    String imei = telephonyManager.getImei();
                    AnalyticsPrefs.getInstance().setPrivacyImei(imei); //写入本地缓存
                    AnalyticsPrefs.getInstance().markImeiFetched();
                    printInfo("android.telephony.TelephonyManager.getImei() 值：" + imei + " (手机是android10及以上为null正常，否则异常)");
                    return imei;
                }
            } else {
                printInfo("android.telephony.TelephonyManager.getImei() 用户未点击同意隐私协议被拦截");
                printMethodStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            printInfo(ExceptionFormatter.format(e,
                    new StringBuilder("android.telephony.TelephonyManager.getImei() 被拦截异常：")));
            printMethodStack();
        }
        return "";
    }

    /**
     * These package-list readers never reach the PackageManager: whatever the flags or consent
     * state, they log and return a new empty, mutable list.
     */
    public static List<ApplicationInfo> getInstalledApplications(int flags) {
        printInfo("android.content.pm.PackageManager.getInstalledApplications(int) 被拦截");
        printMethodStack();
        return new ArrayList<>();
    }

    public static List<ApplicationInfo> getInstalledApplicationsAsUser(int flags, int userId) {
        printInfo("android.content.pm.PackageManager.getInstalledApplicationsAsUser(int,int) 被拦截");
        printMethodStack();
        return new ArrayList<>();
    }


    /**
     * Blocked unconditionally like the other package-list readers; an empty list is returned.
     */
    public static List<ModuleInfo> getInstalledModules(int flags) {
        printInfo("android.content.pm.PackageManager.getInstalledModules(int) 被拦截");
        printMethodStack();
        return new ArrayList<>();
    }

    /**
     * Blocked unconditionally; callers always get an empty list, never null.
     */
    public static List<PackageInfo> getInstalledPackages(int flags) {
        printInfo("android.content.pm.PackageManager.getInstalledPackages(int) 被拦截");
        printMethodStack();
        return new ArrayList<>();
    }

    /**
     * Never forwarded; every provider gets null, so callers must already cope with having no last
     * known location.
     */
    public static Location getLastKnownLocation(String provider) {
        printInfo("android.location.LocationManager.getLastKnownLocation(java.lang.String) 被拦截 provider:" + provider);
        printMethodStack();
        return null;
    }

    /**
     * Never forwarded and does not consult consent; the result is always an empty string. The
     * catch only covers failures in the two logging calls.
     */
    public static String getLine1Number() {
        try {
            printInfo("android.telephony.TelephonyManager.getLine1Number() 被拦截");
            printMethodStack();
        } catch (Exception e) {
            e.printStackTrace();
            printInfo(ExceptionFormatter.format(e,
                    new StringBuilder("android.telephony.TelephonyManager.getLine1Number() 被拦截异常：")));
            printMethodStack();
        }
        return "";
    }

    /**
     * Shares the IMEI slot, so a MEID fetched here is what getImei and getDeviceId return later,
     * and an IMEI fetched first is returned here instead of a MEID.
     */
    public static String getMeid() {
        try {
            if (AnalyticsPrefs.getInstance().isPrivacyAgreed()) {
                if (AnalyticsPrefs.getInstance().hasFetchedImei()) {
                    String privacyImei = AnalyticsPrefs.getInstance().getPrivacyImei();
                    printInfo("android.telephony.TelephonyManager.getMeid() 使用本地缓存：" + privacyImei);
                    return privacyImei;
                }
                printInfo("android.telephony.TelephonyManager.getMeid() 被调用");
                printMethodStack();
                TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    String meid = telephonyManager.getMeid();
                    AnalyticsPrefs.getInstance().setPrivacyImei(meid); //写入本地缓存
                    AnalyticsPrefs.getInstance().markImeiFetched();
                    printInfo("android.telephony.TelephonyManager.getMeid() 值：" + meid);
                    return meid;
                }
            } else {
                printInfo("android.telephony.TelephonyManager.getMeid() 用户未点击同意隐私协议被拦截");
                printMethodStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            printInfo(ExceptionFormatter.format(e,
                    new StringBuilder("android.telephony.TelephonyManager.getMeid() 被拦截异常：")));
            printMethodStack();
        }
        return "";
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim also strips the trailing NUL bytes of that
     * file, since it removes every char at or below U+0020. Returns null when the file cannot be
     * read.
     */
    private static String getProcessName(int pid) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = bufferedReader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            return line;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers with a list holding only the calling process, so code that looks up its own process
     * name keeps working while no other process is disclosed. The returned list is never null.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        try {
            printInfo("android.app.ActivityManager.getRunningAppProcesses() 被拦截");
            printMethodStack();
            // Only the current process is reported
            try {
                int pid = android.os.Process.myPid();

                ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
                processInfo.pid = pid;
                // Can be null when the cmdline file cannot be read.
                processInfo.processName = getProcessName(pid);

                processes.add(processInfo);
            } catch (Exception e) {
                e.printStackTrace();
                ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
                processInfo.pid = 0;
                processInfo.processName = "";

                processes.add(processInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            printInfo(ExceptionFormatter.format(e,
                    new StringBuilder("android.app.ActivityManager.getRunningAppProcesses() 被拦截异常:")));
            printMethodStack();
        }
        return processes;
    }

    /**
     * Stores the result under privacy_serial. As with the Android ID, an empty stored value counts
     * as missing, so an empty serial leads to a fresh Build.getSerial on every call. A
     * SecurityException from that call lands in the catch and yields an empty string.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String getSerial() {
        try {
            if (AnalyticsPrefs.getInstance().isPrivacyAgreed()) {
                if (TextUtils.isEmpty(AnalyticsPrefs.getInstance().getPrivacySerial())) {
                    printInfo("android.os.Build.getSerial() 被调用");
                    printMethodStack();
                    String serial = Build.getSerial();
                    AnalyticsPrefs prefs = AnalyticsPrefs.getInstance();
                    prefs.editor.putString("privacy_serial", serial); //写入本地缓存
                    prefs.editor.commit();
                    printInfo("android.os.Build.getSerial() 值：" + serial);
                    return serial;
                } else {
                    String privacySerial = AnalyticsPrefs.getInstance().getPrivacySerial();
                    printInfo("android.os.Build.getSerial() 使用本地缓存：" + privacySerial);
                    return privacySerial;
                }
            } else {
                printInfo("android.os.Build.getSerial() 用户未点击同意隐私协议被拦截");
                printMethodStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            printInfo(ExceptionFormatter.format(e, new StringBuilder("android.os.Build.getSerial() 被拦截异常：")));
            printMethodStack();
        }
        return "";
    }

    /**
     * Keeps its own value and fetched flag in AnalyticsPrefs.prefs, apart from the IMEI slot.
     * Because the flag decides, a null serial (for instance with no SIM) is stored and returned on
     * later calls as an empty string or null, depending on what the store gives back.
     */
    public static String getSimSerialNumber() {
        try {
            if (AnalyticsPrefs.getInstance().isPrivacyAgreed()) {
                if (AnalyticsPrefs.getInstance().prefs.getBoolean("privacy_has_get_simserialnumber", false)) {
                    String simSerialNumber = AnalyticsPrefs.getInstance().prefs.getString("privacy_simserialnumber", "");
                    printInfo("android.telephony.TelephonyManager.getSimSerialNumber() 使用本地缓存：" + simSerialNumber);
                    return simSerialNumber;
                }
                printInfo("android.telephony.TelephonyManager.getSimSerialNumber() 被调用");
                printMethodStack();
                TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    String simSerialNumber = telephonyManager.getSimSerialNumber();

                    AnalyticsPrefs prefs = AnalyticsPrefs.getInstance();
                    prefs.editor.putString("privacy_simserialnumber", simSerialNumber); //写入SharedPreferences
                    prefs.editor.commit();
                    // The flag goes in a second commit after the value; if the process stops
                    // between the two, the value is on disk but the next call still queries the
                    // system.
                    AnalyticsPrefs flagPrefs = AnalyticsPrefs.getInstance();
                    flagPrefs.editor.putBoolean("privacy_has_get_simserialnumber", true);
                    flagPrefs.editor.commit();
                    printInfo("android.telephony.TelephonyManager.getSimSerialNumber() 值：" + simSerialNumber + "(没有sim卡为null正常 否则异常)");
                    return simSerialNumber;
                }
            } else {
                printInfo("android.telephony.TelephonyManager.getSimSerialNumber() 用户未点击同意隐私协议被拦截");
                printMethodStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            printInfo(ExceptionFormatter.format(e,
                    new StringBuilder("android.telephony.TelephonyManager.getSimSerialNumber() 被拦截异常：")));
            printMethodStack();
        }
        return "";
    }

    /**
     * imsi
     */
    public static String getSubscriberId() {
        try {
            if (AnalyticsPrefs.getInstance().isPrivacyAgreed()) {
                // The IMSI has its own cache, apart from the IMEI slot, flagged as the SIM serial is.
                if (AnalyticsPrefs.getInstance().prefs.getBoolean("privacy_has_get_subscriberid", false)) {
                    String privacyImsi = AnalyticsPrefs.getInstance().prefs.getString("privacy_subscriberid", "");
                    printInfo("android.telephony.TelephonyManager.getSubscriberId() 使用本地缓存：" + privacyImsi);
                    return privacyImsi;
                }
                printInfo("android.telephony.TelephonyManager.getSubscriberId() 被调用");
                printMethodStack();
                TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    String subscriberId = telephonyManager.getSubscriberId();
                    AnalyticsPrefs prefs = AnalyticsPrefs.getInstance();
                    // Value and flag are written in one commit, so they are stored together or not
                    // at all.
                    prefs.editor.putString("privacy_subscriberid", subscriberId); //写入本地缓存
                    prefs.editor.putBoolean("privacy_has_get_subscriberid", true);
                    prefs.editor.commit();
                    printInfo("android.telephony.TelephonyManager.getSubscriberId() 值：" + subscriberId);
                    return subscriberId;
                }
            } else {
                printInfo("android.telephony.TelephonyManager.getSubscriberId() 用户未点击同意隐私协议被拦截");
                printMethodStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            printInfo(ExceptionFormatter.format(e,
                    new StringBuilder("android.telephony.TelephonyManager.getSubscriberId() 被拦截异常：")));
            printMethodStack();
        }
        return "";
    }

    /**
     * 根据 Tag 和 msg 打印需要打印的内容
     * Print the contents of the printer according to the Tag and msg
     *
     * @param msg 打印日志输出的语句 Printing log output statement
     */
    private static void printInfo(String msg) {
        // When DebugSwitch is off nothing is logged, so no identifier values reach Logcat.
        if (!DebugSwitch.isEnabled()) {
            return;
        }
        Log.i(TAG, msg);
    }

    /**
     * Dumps the current thread's stack so the code that called the intercepted API can be found.
     * The topmost frames belong to the stack capture and this method; the real caller appears a
     * few frames further down.
     */
    private static void printMethodStack() {
        if (!DebugSwitch.isEnabled()) {
            return;
        }
        StringBuilder result = new StringBuilder("调用堆栈:\n");
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        for (StackTraceElement stack : stacks) {
            result.append(stack.toString()).append("\n");
        }
        Log.i(TAG, result.toString());
    }

    /**
     * slotIndex only matters for the first fetch of the shared slot. Once it is filled, every slot
     * index gets the same stored value, so a second slot's id is never reported separately.
     */
    public static String getDeviceId(int slotIndex) {
        try {
            if (AnalyticsPrefs.getInstance().isPrivacyAgreed()) {
                if (AnalyticsPrefs.getInstance().hasFetchedImei()) {
                    String imei = AnalyticsPrefs.getInstance().getPrivacyImei();
                    printInfo("android.telephony.TelephonyManager.getDeviceId(int) 使用本地缓存：" + imei);
                    return imei;
                } else {
                    printInfo("android.telephony.TelephonyManager.getDeviceId(int) 被调用");
                    printMethodStack();
                    TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        // The fetched value is stored with no slot attached, which is why later
                        // calls for other slots return it.
                        String deviceId = telephonyManager.getDeviceId(slotIndex);
                        AnalyticsPrefs.getInstance().setPrivacyImei(deviceId); //写入本地缓存
                        AnalyticsPrefs.getInstance().markImeiFetched();
                        printInfo("android.telephony.TelephonyManager.getDeviceId(int) 值：" + deviceId);
                        return deviceId;
                    }
                }
            } else {
                printInfo("android.telephony.TelephonyManager.getDeviceId(int) 用户未点击同意隐私协议被拦截");
                printMethodStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            printInfo(ExceptionFormatter.format(e,
                    new StringBuilder("android.telephony.TelephonyManager.getDeviceId(int) 被拦截异常：")));
            printMethodStack();
        }
        return "";
    }

    /**
     * Same shared-slot flow as getDeviceId(int): the slot index is used only when nothing has been
     * fetched yet.
     */
    public static String getImei(int slotIndex) {
        try {
            if (AnalyticsPrefs.getInstance().isPrivacyAgreed()) {
                if (AnalyticsPrefs.getInstance().hasFetchedImei()) {
                    String imei = AnalyticsPrefs.getInstance().getPrivacyImei();
                    printInfo("android.telephony.TelephonyManager.getImei(int) 使用本地缓存：" + imei);
                    return imei;
                } else {
                    printInfo("android.telephony.TelephonyManager.getImei(int) 被调用");
                    printMethodStack();
                    TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        String imei = telephonyManager.getImei(slotIndex);
                        AnalyticsPrefs.getInstance().setPrivacyImei(imei); //写入本地缓存
                        AnalyticsPrefs.getInstance().markImeiFetched();
                        printInfo("android.telephony.TelephonyManager.getImei(int) 值：" + imei);
                        return imei;
                    }
                }
            } else {
                printInfo("android.telephony.TelephonyManager.getImei(int) 用户未点击同意隐私协议被拦截");
                printMethodStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            printInfo(ExceptionFormatter.format(e,
                    new StringBuilder("android.telephony.TelephonyManager.getImei(int) 被拦截异常：")));
            printMethodStack();
        }
        return "";
    }

    /**
     * Same shared-slot flow; a value stored by any IMEI, device-id or MEID reader is returned here
     * regardless of slotIndex.
     */
    public static String getMeid(int slotIndex) {
        try {
            if (AnalyticsPrefs.getInstance().isPrivacyAgreed()) {
                if (AnalyticsPrefs.getInstance().hasFetchedImei()) {
                    String meid = AnalyticsPrefs.getInstance().getPrivacyImei();
                    printInfo("android.telephony.TelephonyManager.getMeid(int) 使用本地缓存：" + meid);
                    return meid;
                } else {
                    printInfo("android.telephony.TelephonyManager.getMeid(int) 被调用");
                    printMethodStack();
                    TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        String meid = telephonyManager.getMeid(slotIndex);
                        AnalyticsPrefs.getInstance().setPrivacyImei(meid); //写入本地缓存
                        AnalyticsPrefs.getInstance().markImeiFetched();
                        printInfo("android.telephony.TelephonyManager.getMeid(int) 值：" + meid);
                        return meid;
                    }
                }
            } else {
                printInfo("android.telephony.TelephonyManager.getMeid(int) 用户未点击同意隐私协议被拦截");
                printMethodStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            printInfo(ExceptionFormatter.format(e,
                    new StringBuilder("android.telephony.TelephonyManager.getMeid() 被拦截异常：")));
            printMethodStack();
        }
        return "";
    }

}

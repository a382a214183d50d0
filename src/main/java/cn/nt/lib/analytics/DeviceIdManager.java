/*
 * Picks the analytics device id and gathers the identifiers behind it (OAID, Android ID, IMEI),
 * caching each one in AnalyticsPrefs so later calls read the stored values. getDeviceId starts
 * from the stored id or NtUtils.getStableId. When that id equals the placeholder, it falls back to
 * OAID, then Android ID, then a ua_ id, and resolveDeviceId re-resolves ua_ ids and records a
 * source code under NT_ANALYTICS_DEVICE_ID_FROM. fetchOaid queries the OAID SDK asynchronously and
 * stores the OAID and its support flag when the listener answers or a ten-second timer expires.
 * getOaid never queries the SDK; it returns what fetchOaid stored. The static oaidAnswered flag
 * links the listener and the timer.
 */
package cn.nt.lib.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.pojo.IdSupplierImpl;

public final class DeviceIdManager {

    // A stored device id equal to this value is replaced by oaid, android id or a ua-based id
    private static String placeholderDeviceId = "A7119F38410F2F8F7C9BD17202F09804";
    /**
     * Set on the listener's first answer and never reset here, so from then on the timer of every
     * later fetchOaid returns without acting.
     */
    private static boolean oaidAnswered = false;

    /**
     * Returns the cached Android ID, or else reads it through NTPrivacy and caches it. An empty
     * read is written too, but it still counts as missing, so the lookup repeats on the next call.
     * Any exception yields an empty string.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidIdCached() {
        try {
            if (!TextUtils.isEmpty(AnalyticsPrefs.getInstance().getAndroidId())) {
                return AnalyticsPrefs.getInstance().getAndroidId();
            }

            String androidId = NTPrivacy.getAndroidId(AppContextHolder.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            AnalyticsPrefs prefs = AnalyticsPrefs.getInstance();
            prefs.editor.putString("NT_ANALYTICS_ANDROID_ID", androidId);
            prefs.editor.commit();
            return androidId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A stored id wins; failing that, NtUtils.getStableId is used, and failing that, an id of the
     * form unknown-<token>-<millis>. Any id other than the placeholder is stored with source "1".
     * Any exception makes the result an empty string.
     */
    public static String getDeviceId() {
        String result = "";
        try {
            String id = AnalyticsPrefs.getInstance().prefs.getString("NT_ANALYTICS_DEVICE_ID", "");
            if (TextUtils.isEmpty(id)) {
                id = NtUtils.getStableId();
            }
            if (TextUtils.isEmpty(id)) {
                id = String.format("unknown-%s-%s", NtUtils.getRandomToken(), System.currentTimeMillis());
            }
            if (TextUtils.isEmpty(id)) {
                return null;
            } else {
                if (!id.equals(placeholderDeviceId)) {
                    AnalyticsPrefs.getInstance().setDeviceIdFrom("1");
                    AnalyticsPrefs.getInstance().setDeviceId(id);
                } else {
                    // Fallback order for the placeholder is OAID, then the cached Android ID, then
                    // ua_ plus the user agent plus a random token. An OAID or Android ID chosen
                    // here is returned without being stored, because resolveDeviceId passes ids
                    // without ua_ through unchanged.
                    id = getOaid();
                    if (TextUtils.isEmpty(id)) {
                        id = getAndroidIdCached();
                        if (TextUtils.isEmpty(id)) {
                            id = "ua_" + NtUtils.getUserAgent() + NtUtils.getRandomToken();
                        }
                    }
                }
                // Also runs for a stored or stable id that contains ua_. For example, a stored
                // "ua_..." id is first re-saved with source 1; then, if an OAID is cached, the
                // stored id is overwritten by that OAID with source 2.
                result = resolveDeviceId(id);
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Returns the OAID that fetchOaid cached. When OAID is disabled, it clears the cache, marks
     * the device unsupported and returns empty. Otherwise it records the current app version
     * before rereading the cache, unless it can return early.
     */
    public static String getOaid() {
        try {
            String oaid = AnalyticsPrefs.getInstance().getDeviceOaid();
            int deviceSupportOaid = AnalyticsPrefs.getInstance().getDeviceSupportOaid();
            String lastOaidVersion = AnalyticsPrefs.getInstance().prefs.getString("NT_ANALYTICS_APP_VERSION", "");
            String currentVersion = getAppVersionName();
            try {
                if (!AppContextHolder.oaidEnabled) {
                    AnalyticsPrefs.getInstance().setDeviceOaid("");
                    AnalyticsPrefs.getInstance().setDeviceSupportOaid(0);
                    // Triggers the same send that fetchOaid's timer makes when no OAID arrives.
                    ReportScheduler.getInstance().send((LogEntity) null);
                    DebugSwitch.log("oaidHelper: 禁止初始化oaid", null);
                    return "";
                }
                // && binds tighter than ||, so this returns early when an OAID is cached, or when
                // support is 0 and the app version equals the one recorded last time. For example,
                // support 0 recorded under 2.1 and running 2.1 returns the empty cache directly,
                // while after an upgrade to 2.2 the new version is written first.
                if (!TextUtils.isEmpty(oaid) || deviceSupportOaid == 0 && currentVersion.equals(lastOaidVersion)) {
                    return oaid;
                }
                AnalyticsPrefs prefs = AnalyticsPrefs.getInstance();
                prefs.editor.putString("NT_ANALYTICS_APP_VERSION", currentVersion);
                prefs.editor.commit();
            } catch (Exception e) {
                DebugSwitch.log("oaidHelper : " + e.getMessage());
                return "";
            }
            DebugSwitch.log("返回oaid", null);
            return AnalyticsPrefs.getInstance().getDeviceOaid();
        } catch (Exception e) {
            DebugSwitch.log(e.getMessage());
            return "";
        }
    }

    /**
     * Asks NtUtils for the IMEI at most once. NT_ANALYTICS_REAL_IMEI_SAVED is set after the first
     * attempt even if that attempt returned empty, so later calls return the stored value,
     * possibly empty, without asking again. Any exception gives an empty string.
     */
    public static String getImei() {
        try {
            String imei = AnalyticsPrefs.getInstance().getRealImei();
            boolean alreadySaved = AnalyticsPrefs.getInstance().prefs.getBoolean("NT_ANALYTICS_REAL_IMEI_SAVED", false);

            if (TextUtils.isEmpty(imei) && !alreadySaved) {
                String imeiSaved = NtUtils.getImei(AppContextHolder.context);
                AnalyticsPrefs.getInstance().setRealImei(imeiSaved);
                AnalyticsPrefs prefs = AnalyticsPrefs.getInstance();
                prefs.editor.putBoolean("NT_ANALYTICS_REAL_IMEI_SAVED", true);
                prefs.editor.commit();
            }

            return AnalyticsPrefs.getInstance().getRealImei();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The returned value is always true and carries no information.
     */
    public static boolean markOaidAnswered() {
        oaidAnswered = true;
        return true;
    }

    public static boolean isOaidAnswered() {
        return oaidAnswered;
    }

    /**
     * Gives an empty string when the package lookup fails; getOaid then compares and stores that
     * empty string like any other version.
     */
    private static String getAppVersionName() {
        try {
            return AppContextHolder.context.getPackageManager().getPackageInfo(AppContextHolder.context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Source codes are 2 for oaid, 3 for android id and 4 when neither exists; in that last case
     * the given ua_ id is stored as the device id.
     */
    public static String resolveDeviceId(String deviceId) {
        // Ids without ua_ come back unchanged and are not stored; an OAID, for instance, passes
        // straight through.
        if (TextUtils.isEmpty(deviceId) || !deviceId.contains("ua_")) {
            return deviceId;
        }
        String id = getOaid();
        if (!TextUtils.isEmpty(id)) {
            AnalyticsPrefs.getInstance().setDeviceIdFrom("2");
        } else {
            id = getAndroidIdCached();
            if (!TextUtils.isEmpty(id)) {
                AnalyticsPrefs.getInstance().setDeviceIdFrom("3");
            } else {
                AnalyticsPrefs.getInstance().setDeviceIdFrom("4");
                id = deviceId;
            }
        }
        // Hashing applies to whichever id won. A 70-character ua_ id with no OAID or Android ID
        // available becomes a 32-character MD5 hex string, and its source changes from 4 to 5.
        id = hashIfLong(id);
        AnalyticsPrefs.getInstance().setDeviceId(id);
        return id;
    }

    /**
     * Ids longer than 64 characters that contain neither android_id nor oaid_ are replaced by
     * their MD5 with source 5; a 65-character ua_ id is hashed, while a 64-character one is kept
     * as is.
     */
    private static String hashIfLong(String id) {
        if (!TextUtils.isEmpty(id) && !id.contains("android_id") && !id.contains("oaid_") && id.length() > 64) {
            AnalyticsPrefs.getInstance().setDeviceIdFrom("5");
            return Md5Util.md5(id);
        }
        return id;
    }

    /**
     * Starts the asynchronous OAID lookup. Without a stored pem certificate, or with oaidEnabled
     * off, it stores an empty OAID with support 0 and returns. The listener's answer stores the
     * result, runs callback only on success, and sends stored logs if any exist.
     */
    public static void fetchOaid(final OaidResultCallback callback) {
        if (TextUtils.isEmpty(AnalyticsPrefs.getInstance().getOaidPemContent()) || !AppContextHolder.oaidEnabled) {
            AnalyticsPrefs.getInstance().setDeviceOaid("");
            AnalyticsPrefs.getInstance().setDeviceSupportOaid(0);
            return;
        }
        try {
            OaidSupportListener listener = new OaidSupportListener(new OaidSupportListener.SupportCallback() {
                @Override
                public void onOaidReceived(String oaid) {
                    DeviceIdManager.markOaidAnswered();
                    // Empty or all-zero OAIDs are treated as unsupported: they are stored as empty
                    // with support 0, and callback is not run.
                    if (oaid.equals("00000000-0000-0000-0000-000000000000") || oaid.equals("00000000000000000000000000000000") || TextUtils.isEmpty(oaid)) {
                        AnalyticsPrefs.getInstance().setDeviceOaid("");
                        AnalyticsPrefs.getInstance().setDeviceSupportOaid(0);
                        DebugSwitch.log("设备不支持获取oaid", null);
                    } else {
                        AnalyticsPrefs.getInstance().setDeviceSupportOaid(1);
                        AnalyticsPrefs.getInstance().setDeviceOaid(oaid);
                        DebugSwitch.log("获取oaid成功", null);
                        callback.onResult();
                    }
                    if (!TextUtils.isEmpty(AnalyticsPrefs.getInstance().getLog())) {
                        ReportScheduler.getInstance().send((LogEntity) null);
                    }
                }
            });
            DebugSwitch.log("调用oaidHelper.getDeviceIds()", null);

            Context context = AppContextHolder.context;
            try {
                // The certificate flag belongs to the listener, and each fetchOaid call builds a
                // new listener, so InitCert runs on every call.
                if (!listener.certInitialized) {
                    DebugSwitch.log("正在通过证书获取oaid...", null);
                    listener.certInitialized = MdidSdkHelper.InitCert(context, AnalyticsPrefs.getInstance().getOaidPemContent());
                    if (!listener.certInitialized) {
                        Log.w("OaidHelper", "getDeviceIds: cert init failed");
                    }
                }
                // Sets the SDK timeout to 5000 ms, inside the 10-second fallback timer below.
                MdidSdkHelper.setGlobalTimeout(5000L);
                int errCode = MdidSdkHelper.InitSdk(context, listener.debugMode, listener);

                IdSupplierImpl supplier = new IdSupplierImpl();

                // The codes logged as delayed or ok wait for the SDK to call the listener. Each of
                // the error codes instead calls onSupport directly with a freshly built
                // IdSupplierImpl, so the listener still answers and the timer stays idle. Unknown
                // codes are only logged, which leaves the decision to the timer.
                switch (errCode) {
                    case 1008614:
                        Log.i("OaidHelper", "result delay (async)");
                        break;
                    case 1008616:
                        Log.w("OaidHelper", "cert not init or check not pass");
                        listener.onSupport(supplier);
                        break;
                    case MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT:
                        Log.w("OaidHelper", "device not supported");
                        listener.onSupport(supplier);
                        break;
                    case 1008613:
                        Log.w("OaidHelper", "failed to load config file");
                        listener.onSupport(supplier);
                        break;
                    case 1008611:
                        Log.w("OaidHelper", "manufacturer not supported");
                        listener.onSupport(supplier);
                        break;
                    case 1008615:
                        Log.w("OaidHelper", "sdk call error");
                        listener.onSupport(supplier);
                        break;
                    case 1008610:
                        Log.i("OaidHelper", "result ok (sync)");
                        break;
                    default:
                        Log.w("OaidHelper", "getDeviceIds: unknown code: ".concat(String.valueOf(errCode)));
                        break;
                }
            } catch (Exception e) {
                DebugSwitch.log("NTAnalytics", e);
            }

            // 倒计时10秒 获取不到oaid立即上传
            CountDownTimer timer = new CountDownTimer(10000L, 10000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (isOaidAnswered()) {
                        return;
                    }
                    // Runs only if no answer ever arrived. Then a support flag still at -1, or an
                    // empty OAID, marks the device unsupported, and stored logs are sent.
                    if (AnalyticsPrefs.getInstance().getDeviceSupportOaid() == -1 || AnalyticsPrefs.getInstance().getDeviceOaid().isEmpty()) {
                        DebugSwitch.log("无回调，该设备不支持获取oaid", null);
                        AnalyticsPrefs.getInstance().setDeviceSupportOaid(0);
                        AnalyticsPrefs.getInstance().setDeviceOaid("");

                        if (!TextUtils.isEmpty(AnalyticsPrefs.getInstance().getLog())) {
                            ReportScheduler.getInstance().send((LogEntity) null);
                        }
                    }
                }
            };
            timer.start();
        } catch (Exception e) {
            // A failure while building the listener or the timer leaves the device recorded as
            // unsupported.
            AnalyticsPrefs.getInstance().setDeviceOaid("");
            AnalyticsPrefs.getInstance().setDeviceSupportOaid(0);
        }
    }

}

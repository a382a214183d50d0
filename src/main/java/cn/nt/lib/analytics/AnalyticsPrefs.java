/*
 * Wraps one shared-preferences file, NT_ANALYTICS, opened in multi-process mode, behind a lazily
 * created singleton that offers typed getters and setters for analytics identifiers, log buffers,
 * credentials and flags. Each setter writes through the one shared editor and commits
 * synchronously, so the value is on disk before the setter returns. A getter falls back to its
 * default when the key is absent: an empty string for text, 0 or -1 for numbers, false for
 * booleans, and "default" for the channel. The singleton is built from AppContextHolder.context,
 * which must be set before the first getInstance call.
 */
package cn.nt.lib.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class AnalyticsPrefs {

    private static AnalyticsPrefs instance;
    private Context context = null;
    /**
     * Public so that other classes can read and write keys that have no accessor here, such as the
     * app version and the IMEI-saved flag used by DeviceIdManager.
     */
    public SharedPreferences prefs;
    /**
     * One editor is shared by all setters and by outside callers, so a commit from one caller also
     * commits any puts another caller left pending on it.
     */
    public SharedPreferences.Editor editor;

    private AnalyticsPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("NT_ANALYTICS", Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from building two instances.
     */
    public static AnalyticsPrefs getInstance() {
        if (instance == null) {
            synchronized (AnalyticsPrefs.class) {
                if (instance == null) {
                    // Throws if AppContextHolder.context is still null, because the constructor
                    // calls getSharedPreferences on it; instance then stays null, so a later call
                    // tries again.
                    instance = new AnalyticsPrefs(AppContextHolder.context);
                }
            }
        }
        return instance;
    }

    public final void setUserId(String userId) {
        editor.putString("NT_ANALYTICS_USER_ID", userId);
        editor.commit();
    }

    /**
     * Read-only here: this class has no setter for this key, nor for the expiration, credential,
     * android id, privacy-prefixed and pem keys below.
     */
    public final String getAppId() {
        return prefs.getString("NT_ANALYTICS_APPID", "");
    }

    public final String getUserId() {
        return prefs.getString("NT_ANALYTICS_USER_ID", "");
    }

    public final void setDeviceId(String deviceId) {
        editor.putString("NT_ANALYTICS_DEVICE_ID", deviceId);
        editor.commit();
    }

    public final String getDeviceIdFrom() {
        return prefs.getString("NT_ANALYTICS_DEVICE_ID_FROM", "");
    }

    public final void setDeviceIdFrom(String from) {
        editor.putString("NT_ANALYTICS_DEVICE_ID_FROM", from);
        editor.commit();
    }

    public final String getLog() {
        return prefs.getString("NT_ANALYTICS_LOG", "");
    }

    public final void setLog(String log) {
        editor.putString("NT_ANALYTICS_LOG", log);
        editor.commit();
    }

    public final String getSlsLog() {
        return prefs.getString("NT_ANALYTICS_SLS_LOG", "");
    }

    public final void setSlsLog(String log) {
        editor.putString("NT_ANALYTICS_SLS_LOG", log);
        editor.commit();
    }

    public final long getExpirationTime() {
        return prefs.getLong("NT_ANALYTICS_ExpirationTime", 0L);
    }

    public final String getAccessKeyId() {
        return prefs.getString("NT_ANALYTICS_accessKeyId", "");
    }

    public final String getAccessKeySecret() {
        return prefs.getString("NT_ANALYTICS_accessKeySecret", "");
    }

    public final String getSecurityToken() {
        return prefs.getString("NT_ANALYTICS_securityToken", "");
    }

    public final String getRealImei() {
        return prefs.getString("NT_ANALYTICS_REAL_IMEI", "");
    }

    public final void setRealImei(String imei) {
        editor.putString("NT_ANALYTICS_REAL_IMEI", imei);
        editor.commit();
    }

    public final String getDeviceOaid() {
        return prefs.getString("NT_ANALYTICS_DEVICE_OAID", "");
    }

    public final void setDeviceOaid(String oaid) {
        editor.putString("NT_ANALYTICS_DEVICE_OAID", oaid);
        editor.commit();
    }

    /**
     * Tri-state flag: -1 is the default when nothing was stored, 0 means unsupported and 1
     * supported; DeviceIdManager's fallback timer treats -1 as "no answer yet".
     */
    public final int getDeviceSupportOaid() {
        return prefs.getInt("NT_ANALYTICS_DEVICE_SUPPORT_OAID", -1);
    }

    public final void setDeviceSupportOaid(int supported) {
        editor.putInt("NT_ANALYTICS_DEVICE_SUPPORT_OAID", supported);
        editor.commit();
    }

    public final String getDeviceUa() {
        return prefs.getString("NT_ANALYTICS_DEVICE_UA", "");
    }

    public final void setDeviceUa(String ua) {
        editor.putString("NT_ANALYTICS_DEVICE_UA", ua);
        editor.commit();
    }

    public final String getAndroidId() {
        return prefs.getString("NT_ANALYTICS_ANDROID_ID", "");
    }

    public final String getDeviceZtid() {
        return prefs.getString("nt_device_ztid", "");
    }

    public final void setDeviceZtid(String ztid) {
        editor.putString("nt_device_ztid", ztid);
        editor.commit();
    }

    /**
     * Uses a key without the NT_ANALYTICS prefix, as do the other privacy_ and sp_key_ getters and
     * the ztid pair; all of these keys still live in the same file.
     */
    public final boolean isPrivacyAgreed() {
        return prefs.getBoolean("privacy_agree", false);
    }

    public final String getPrivacyAndroidId() {
        return prefs.getString("privacy_android_id", "");
    }

    public final String getPrivacyImei() {
        return prefs.getString("privacy_imei", "");
    }

    public final void setPrivacyImei(String imei) {
        editor.putString("privacy_imei", imei);
        editor.commit();
    }

    public final String getPrivacySerial() {
        return prefs.getString("privacy_serial", "");
    }

    public final long getPrivacyWifiTime() {
        return prefs.getLong("privacy_wifi_time", 0L);
    }

    /**
     * Sets the flag read by hasFetchedImei; nothing in this class clears it again.
     */
    public final void markImeiFetched() {
        editor.putBoolean("privacy_has_get_ime", true);
        editor.commit();
    }

    public final boolean hasFetchedImei() {
        return prefs.getBoolean("privacy_has_get_ime", false);
    }

    public final String getOaidPemContent() {
        return prefs.getString("sp_key_oaid_pem_content", "");
    }

    /**
     * The default is "default" rather than empty, so a caller gets an empty channel only if one
     * was stored.
     */
    public final String getChannel() {
        return prefs.getString("NT_ANALYTICS_CHANNEL", "default");
    }

    public final void setChannel(String channel) {
        editor.putString("NT_ANALYTICS_CHANNEL", channel);
        editor.commit();
    }

    public final int getVip() {
        return prefs.getInt("NT_ANALYTICS_VIP", 0);
    }

    public final void setVip(int vip) {
        editor.putInt("NT_ANALYTICS_VIP", vip);
        editor.commit();
    }
}

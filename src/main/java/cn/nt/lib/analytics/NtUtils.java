/*
 * Helpers that build values for upload: a hashed stable id, a random token, the cached user agent,
 * the consent-gated IMEI, and the headers naming the app, channel and ztid. All of them read
 * through AnalyticsPrefs, DeviceIdManager or NTPrivacy.
 */
package cn.nt.lib.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import okhttp3.Headers;

/**
 * Device values and request headers of the analytics client.
 */
public final class NtUtils {

    /**
     * An id that outlives a reinstall: the MD5 of the android id, in upper case, or "" while there
     * is no android id (before privacy consent).
     */
    public static String getStableId() {
        String androidId = DeviceIdManager.getAndroidIdCached();
        if (TextUtils.isEmpty(androidId)) {
            return "";
        }
        // Upper-casing makes the result independent of the digest's letter case.
        return Md5Util.md5(androidId).toUpperCase();
    }

    public static String getRandomToken() {
        // A random UUID with its four dashes removed: 36 characters become 32.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The system's http user agent, kept in prefs once read. */
    public static String getUserAgent() {
        String ua = AnalyticsPrefs.getInstance().getDeviceUa();
        if (TextUtils.isEmpty(ua)) {
            // While the property is missing, "" is stored, so the next call reads the property
            // again.
            ua = System.getProperty("http.agent", "");
            AnalyticsPrefs.getInstance().setDeviceUa(ua);
        }
        return ua;
    }

    /** The IMEI through NTPrivacy, so it is withheld before consent. */
    public static String getImei(Context context) {
        return NTPrivacy.getImei();
    }

    /** Identifies the app and this device to the analytics server. */
    public static Headers buildHeaders() {
        AnalyticsPrefs prefs = AnalyticsPrefs.getInstance();
        return new Headers.Builder()
                .add("appid", prefs.getAppId())
                .add("channel", prefs.getChannel())
                .add("ztid", prefs.getDeviceZtid())
                .build();
    }
}

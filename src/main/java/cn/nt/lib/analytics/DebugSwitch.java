/*
 * Gates Log.d output on the FLAG_DEBUGGABLE bit of the stored application context, and every log
 * call checks the flag again.
 */
package cn.nt.lib.analytics;

import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Debug logging of the analytics package: on only in a debuggable build, because messages carry
 * raw ids.
 */
public final class DebugSwitch {

    private static final String TAG = "NTAnalytics";

    public static boolean isEnabled() {
        // With no context stored yet, logging stays off.
        return AppContextHolder.context != null
                && (AppContextHolder.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String msg) {
        log(msg, null);
    }

    public static void log(String msg, Throwable tr) {
        if (isEnabled()) {
            // String.valueOf turns a null message into "null" instead of failing.
            Log.d(TAG, String.valueOf(msg), tr);
        }
    }
}

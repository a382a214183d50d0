/*
 * Gives the app's device id and visitor unionid, both read from the analytics client's
 * DeviceIdManager.
 */
package app.thirdlib;

import com.core.appbase.AppContext;

import cn.nt.lib.analytics.AppContextHolder;
import cn.nt.lib.analytics.DeviceIdManager;

/**
 * The device id the app sends to its server: the analytics client's persisted device id.
 */
public class DeviceIdUtil {

    public static String getDeviceId() {
        // This fills the holder that the analytics package reads from AppContext, so it is set
        // even when this runs before NTAnalytics.init.
        if (AppContextHolder.context == null) {
            AppContextHolder.context = AppContext.INSTANCE.getApplication();
        }
        return DeviceIdManager.getDeviceId();
    }

    /** The visitor login's unionid, the same value as getDeviceId so a visitor keeps one account. */
    public static String getUuid() {
        return getDeviceId();
    }
}

/*
 * Exposes jump and close to page script. Each call is handed to the activity's UI thread, where
 * jump passes the path to JumpController.execFuncWebViewJs along with this bridge's activity and
 * FragmentManager.
 */
package com.tortato.microbeauty.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentManager;

/**
 * The bridge a web page calls into the app ("microbeauty", "kamipay", "mxmSaas"): it routes
 * an app path (for example "/user/vip.html") the way JumpController routes web links, and can
 * close the page's screen. Page calls arrive off the main thread and are run on it.
 */
public class MicrobeautyWebInterface {
    private final FragmentManager fragmentManager;
    private final Activity activity;

    /**
     * Without an activity, both page calls do nothing, because each one needs the activity to
     * reach the UI thread.
     */
    public MicrobeautyWebInterface(FragmentManager fragmentManager) {
        this(fragmentManager, null);
    }

    public MicrobeautyWebInterface(FragmentManager fragmentManager, Activity activity) {
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    /** Opens the app screen of the path, e.g. "/user/vip.html" or "/system/share.html". */
    @JavascriptInterface
    public void jump(final String target) {
        LogUtil.e("js jump=" + target);
        // The call is logged first, so even a null target appears in the log before it is ignored.
        if (activity == null || target == null) {
            return;
        }
        activity.runOnUiThread(() -> JumpController.execFuncWebViewJs(target, activity, fragmentManager));
    }

    /** Closes the screen that shows the page. */
    @JavascriptInterface
    public void close() {
        if (activity != null) {
            activity.runOnUiThread(activity::finish);
        }
    }
}

/*
 * Shows short toasts from any thread. show runs the toast at once when called on the main thread
 * and otherwise posts it to the main looper. Until init stores the Application, every call does
 * nothing.
 */
package app.thirdlib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on the application context, shown on the main thread whichever thread asks.
 */
public class ToastUtil {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void show(String msg) {
        // Null or empty messages are dropped without a toast.
        if (application != null && !TextUtils.isEmpty(msg)) {
            Runnable toast = () -> Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
            if (Looper.myLooper() == Looper.getMainLooper()) toast.run();
            else new Handler(Looper.getMainLooper()).post(toast);
        }
    }

    /** An error message, shown as any other. */
    public static void e(String msg) {
        show(msg);
    }

    public static void showNetworkUnavailable() {
        // A fixed Chinese message telling the user that the network is unavailable.
        show("网络不可用，请检查网络设置");
    }
}

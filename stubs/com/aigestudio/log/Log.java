// Stand-in for the outside logging library com.aigestudio.log (no registry serves it):
// the called members only, logging through android.util.Log.
package com.aigestudio.log;

public final class Log {
    private static final String TAG = "Log";

    private final Object message;
    private Throwable throwable;

    private Log(Object message) {
        this.message = message;
    }

    public static Log with(Object message) {
        return new Log(message);
    }

    public Log throwable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public void i() {
        android.util.Log.i(TAG, String.valueOf(message), throwable);
    }

    public void e() {
        android.util.Log.e(TAG, String.valueOf(message), throwable);
    }

    /** Verbose-or-warning: logged as a warning. */
    public void vw() {
        android.util.Log.w(TAG, String.valueOf(message), throwable);
    }
}

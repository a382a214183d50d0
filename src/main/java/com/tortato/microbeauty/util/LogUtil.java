/*
 * Thin wrappers over android.util.Log that fix the tag, so every message can be found under one
 * filter.
 */
package com.tortato.microbeauty.util;

import android.util.Log;

/**
 * Debug log under the app's tag.
 */
public class LogUtil {
    private static final String TAG = "microbeauty";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

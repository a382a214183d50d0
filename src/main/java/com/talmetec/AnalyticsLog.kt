/*
 * Logging helpers for the analytics package; being inline, the message lambda is expanded at each
 * call site.
 */
package com.talmetec

import android.util.Log

/** Logs the message that [msg] makes; it is built only when called. */
internal inline fun i(tag: String, msg: () -> Any?) {
    Log.i(tag, msg().toString())
}

internal inline fun e(tag: String, msg: () -> Any?) {
    // A Throwable is logged with both its message and its stack trace.
    when (val m = msg()) {
        is Throwable -> Log.e(tag, m.message, m)
        else -> Log.e(tag, m.toString())
    }
}

/*
 * Logs under one fixed tag. i, w and e prefix the message with "Class.method: " taken from the
 * stack, while logInfo uses the source object's class as the tag.
 */
package com.core.utils

import android.util.Log

/**
 * App log; messages are tagged with the caller's class.
 */
object Logger {
    private const val TAG = "MicroBeauty"

    @JvmOverloads
    fun i(msg: String = "") = Log.i(TAG, caller() + msg)

    @JvmOverloads
    fun w(msg: String = "") = Log.w(TAG, caller() + msg)

    @JvmOverloads
    fun e(msg: String = "") = Log.e(TAG, caller() + msg)

    @JvmStatic
    @JvmOverloads
    fun logInfo(source: Any, msg: Any? = "") = Log.i(source.javaClass.simpleName, msg.toString())

    private fun caller(): String {
        // The frame at index 4 is read as the caller; a shorter stack gives no prefix.
        val frame = Thread.currentThread().stackTrace.getOrNull(4) ?: return ""
        // The package is dropped: class com.a.Foo and method bar give "Foo.bar: ".
        return "${frame.className.substringAfterLast('.')}.${frame.methodName}: "
    }
}

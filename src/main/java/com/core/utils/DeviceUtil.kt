/*
 * Puts text on the system clipboard as a plain-text clip with a label, and hands a URL to
 * whichever app can view it. Every call uses the Context it is given, and nothing is stored.
 */
package com.core.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * 复制到剪贴板
 */
fun Context.copy(text: CharSequence, label: CharSequence = "text") {
    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clipData = ClipData.newPlainText(label, text)
    clipboardManager.setPrimaryClip(clipData)
}

/**
 * 复制到剪贴板
 */
fun CharSequence.copy(context: Context, label: CharSequence = "text") {
    context.copy(this, label)
}

object DeviceUtil {

    /** Opens the url in a browser app outside this one. */
    fun openUrlWithExternalBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs a new task, or startActivity throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // A missing browser is only logged, and the caller gets no error back.
            Logger.w("no browser for $url")
        }
    }
}

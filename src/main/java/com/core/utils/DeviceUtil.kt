package com.core.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 复制到剪贴板
 */
fun Context.copy(text: CharSequence, label: CharSequence = "text") {
    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The label describes the clip to the user and is not pasted. It defaults to "text".
    val clipData = ClipData.newPlainText(label, text)
    clipboardManager.setPrimaryClip(clipData)
}

/**
 * 复制到剪贴板
 */
fun CharSequence.copy(context: Context, label: CharSequence = "text") {
    context.copy(this, label)
}

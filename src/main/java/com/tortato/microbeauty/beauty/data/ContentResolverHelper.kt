package com.tortato.microbeauty.beauty.data

import android.content.ContentResolver
import android.content.Context

/**
 * Kotlin non-null parameter types make Java callers fail fast on a null context or value.
 */
object ContentResolverHelper {

    /**
     * Requires the context and the given value to be non-null and returns the context's ContentResolver.
     */
    @JvmStatic
    fun contentResolverOf(context: Context, contextName: String, value: String, valueName: String): ContentResolver =
            context.contentResolver
}

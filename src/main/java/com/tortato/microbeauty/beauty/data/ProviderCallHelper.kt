package com.tortato.microbeauty.beauty.data

import android.content.ContentResolver
import android.os.Bundle

/**
 * A null Bundle from the provider call raises NullPointerException instead of being returned.
 */
object ProviderCallHelper {

    /**
     * Calls the beauty content provider and requires a non-null result.
     */
    @JvmStatic
    fun callProvider(companion: BeautyContentProvider.Companion,
                     contentResolver: ContentResolver,
                     method: String,
                     arg: String,
                     extras: Bundle?): Bundle = contentResolver.call(companion.URI, method, arg, extras)!!

}

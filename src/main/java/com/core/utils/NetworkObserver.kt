/*
 * Tells whether the device's active network is connected.
 */
package com.core.utils

import android.content.Context
import android.net.ConnectivityManager

/** Network state of the device. */
object NetworkObserver {

    /** True when the active network is connected. */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        // A missing service or no active network yields false.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}

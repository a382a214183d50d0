/*
 * Built by request, given a callback by withObserver, then run by execute. execute keeps only the
 * permissions not yet granted and asks the top activity for them under a fresh request code. It
 * registers an ActivityLife observer that answers once and then unregisters itself. Without a
 * callback, nothing is reported.
 */
package com.core.utils

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.core.appbase.ActivityLife
import com.core.appbase.AppContext

/**
 * Asks for runtime permissions from the top activity and answers the observer: onGranted when all
 * are granted, onDenied when all are refused, onSomeDenied with the refused ones otherwise. The
 * answer comes through ActivityLife, to which the base activity forwards permission results.
 */
class PermissionAgent private constructor(private val permissions: Array<out String>) {

    interface RequestCallback {
        fun onGranted()
        fun onDenied()
        /**
         * By default, a partial refusal is reported as onDenied.
         */
        fun onSomeDenied(denied: List<String>) {
            onDenied()
        }
    }

    companion object {
        private var nextRequestCode = 0

        fun request(vararg permissions: String): PermissionAgent = PermissionAgent(permissions)
    }

    private var callback: RequestCallback? = null

    fun withObserver(callback: RequestCallback): PermissionAgent {
        this.callback = callback
        return this
    }

    fun execute() {
        val context = AppContext.getApplication()
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        val activity = ActivityLife.getTopActivity()
        // When all are granted, the result is onGranted. With no top activity, nothing is asked
        // and every missing permission counts as refused.
        if (missing.isEmpty() || activity == null) {
            answer(missing)
            return
        }
        // FragmentActivity accepts request codes of the lower 16 bits only.
        val code = 0x4000 + (nextRequestCode++ and 0xfff)
        ActivityLife.registerActivityStateObserver(object : ActivityLife.ActivityStateObserver {
            override fun onRequestPermissionsResult(
                activity: android.app.Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray
            ) {
                // Results for other codes are ignored, and the observer stays registered.
                if (requestCode != code) return
                ActivityLife.unregisterActivityStateObserver(this)
                answer(missing.filter { permission ->
                    val index = permissions.indexOf(permission)
                    // A permission absent from the result, as with an empty result array, counts
                    // as refused.
                    index < 0 || index >= grantResults.size || grantResults[index] != PackageManager.PERMISSION_GRANTED
                })
            }
        })
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), code)
    }

    private fun answer(denied: List<String>) {
        val callback = callback ?: return
        when {
            denied.isEmpty() -> callback.onGranted()
            // The count is compared with all requested permissions, not just the missing ones.
            // Asking for two, with one already granted and the other refused, gives onSomeDenied
            // with one entry.
            denied.size == permissions.size -> callback.onDenied()
            else -> callback.onSomeDenied(denied)
        }
    }
}

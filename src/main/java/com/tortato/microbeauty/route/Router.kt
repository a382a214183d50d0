/*
 * Turns a local link into the matching app screen and starts the camera preview screen. Both start
 * a new activity from the one passed in.
 */
package com.tortato.microbeauty.route

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tortato.microbeauty.beauty.activity.PictureActivity
import com.tortato.microbeauty.ui.activity.MsgSetAct

/**
 * Opens the app screen of a local link ("local://beautyAgent/system/setting.html") and the
 * camera preview.
 */
object Router {

    fun routing(activity: Activity, uri: Uri) {
        // The path is nullable. A null path, or any path other than the settings page, falls
        // through and starts nothing.
        when (uri.path) {
            "/system/setting.html" -> activity.startActivity(Intent(activity, MsgSetAct::class.java))
        }
    }

    fun goPreviewActivity(activity: Activity) {
        activity.startActivity(Intent(activity, PictureActivity::class.java))
    }
}

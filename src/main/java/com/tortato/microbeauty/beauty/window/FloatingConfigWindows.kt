/*
 * Shows and removes the settings panel as a full-width overlay pinned to the bottom of the screen,
 * keeping its root view in one field so that repeated calls do nothing. show inflates the layout
 * and wires the settings view's hide button to swap the panel for the ball. It wires the back
 * button to call killAllApps on VirtualCore and close the panel, then attaches the view. Each open
 * and close is logged to Analytics2.
 */
package com.tortato.microbeauty.beauty.window

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.tortato.microbeauty.R
import com.tortato.microbeauty.beauty.view.BeautySettingLayout
import com.tortato.microbeauty.beauty.view.OnBackToWMYClickListener
import com.tortato.microbeauty.beauty.view.OnHidePanelClickListener
import com.lody.virtual.client.core.VirtualCore
import thirdparty.Analytics2

@SuppressLint("StaticFieldLeak")
object FloatingConfigWindows {

    /**
     * Non-null exactly while the panel is attached.
     */
    private var mRootView: View? = null

    fun hide(context: Context) {

        if (mRootView == null) {
            return
        }

        val view = mRootView
        // The field is cleared first, so a repeated hide stops at the null check and logs no
        // second close event.
        mRootView = null

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        windowManager.removeViewImmediate(view)

        Analytics2.instance.onEvent("float_close_touch", null)
    }

    @SuppressLint("InflateParams")
    fun show(context: Context) {

        if (mRootView != null) {
            return
        }

        // The theme is set on the context before inflation so that the layout's theme attributes
        // resolve against it.
        context.setTheme(R.style.StartupStyle)
        val inflater = LayoutInflater.from(context)
        // Inflating with a null parent drops the root's layout params, which is why the window
        // params are built below.
        val view = inflater.inflate(R.layout.windows_config_floating, null)

        mRootView = view

        val setting = mRootView!!.findViewById<BeautySettingLayout>(R.id.setting)!!

        setting.setHidePanelClickListener(object : OnHidePanelClickListener {
            override fun onHidePanelClicked(view: View) {
                FloatWindowManager.hide(context, FloatWindowManager.PANEL)
                FloatWindowManager.show(context, FloatWindowManager.BALL)
            }
        })

        setting.setOnBackToWMYClickListener(object : OnBackToWMYClickListener {
            override fun onBackToWMYClicked(view: View) {
                Analytics2.instance.onEvent("float_return_touch", null)
                // The event is logged before killAllApps runs, and the panel is then hidden
                // without showing the ball.
                VirtualCore.get().killAllApps()
                FloatWindowManager.hide(context, FloatWindowManager.PANEL)
            }
        })

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val lp = WindowManager.LayoutParams()

        lp.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }

        lp.format = PixelFormat.RGBA_8888
        // Bottom gravity with match-parent width spans the screen edge to edge, and the same focus
        // and touch flags as the ball let outside touches pass through.
        lp.gravity = Gravity.BOTTOM
        lp.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        mRootView!!.layoutParams = lp

        windowManager.addView(view, lp)

        Analytics2.instance.onEvent("float_open_touch", null)
    }
}

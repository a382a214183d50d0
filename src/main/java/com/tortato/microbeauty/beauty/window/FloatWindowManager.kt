/*
 * Routes a show or hide request by type to FloatingBallWindows or FloatingConfigWindows. Any type
 * other than BALL or PANEL does nothing.
 */
package com.tortato.microbeauty.beauty.window

import android.content.Context

/**
 * 悬浮窗的显示和隐藏，type 1 是悬浮球，2 是美颜面板
 */
object FloatWindowManager {
    const val BALL = 1
    const val PANEL = 2

    fun show(context: Context, type: Int) {
        when (type) {
            BALL -> FloatingBallWindows.show(context)
            PANEL -> FloatingConfigWindows.show(context)
        }
    }

    fun hide(context: Context, type: Int) {
        when (type) {
            BALL -> FloatingBallWindows.hide(context)
            PANEL -> FloatingConfigWindows.hide(context)
        }
    }
}

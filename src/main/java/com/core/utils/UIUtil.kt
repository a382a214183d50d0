/*
 * Reads screen and system-bar sizes, hides the keyboard, and converts dp to pixels with the
 * application's display metrics. toPX drops the fraction: at density 1.5, 3 dp is 4.5 px and gives
 * 4.
 */
package com.core.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.core.appbase.AppContext

/** Screen sizes and keyboard of the running app. */
object UIUtil {

    /** Full height of the screen, system bars included. */
    @Suppress("DEPRECATION")
    fun getScreenHeight(): Int {
        val windowManager = AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        // Real metrics cover the whole display, system bars included.
        windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    /** Height that the app's windows get (the screen without the navigation bar). */
    fun getCustomScreenHeight(): Int = AppContext.getApplication().resources.displayMetrics.heightPixels

    /**
     * Uses the given context's resources, unlike the other getters, which use the application's.
     */
    fun getStatusBarHeight(context: Context): Int = systemDimen(context.resources, "status_bar_height")

    fun getNavigationBarHeight(): Int = systemDimen(AppContext.getApplication().resources, "navigation_bar_height")

    private fun systemDimen(resources: Resources, name: String): Int {
        // Looks up the framework's dimen by name; an id of 0 means it is not defined, and then 0
        // is returned.
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    fun hideSoftKeyboard(view: View?) {
        // A null view does nothing.
        if (view == null) return
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/** For content drawn under the status bar: moves the view's content below it. */
fun View.adjustImmersiveStatusBar() {
    // Adds to the current top padding, so a second call adds the height again.
    setPadding(paddingLeft, paddingTop + UIUtil.getStatusBarHeight(context), paddingRight, paddingBottom)
}

/** dp to whole pixels. */
fun Int.toPX(): Int = toPXF().toInt()

/** dp to pixels. */
fun Number.toPXF(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), AppContext.getApplication().resources.displayMetrics)

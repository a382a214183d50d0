/*
 * Resets the analytics code's static state before a test. It re-initialises AppContext with the
 * current application and clears AppContextHolder. It then uses reflection to set the
 * AnalyticsPrefs singleton to null and both activated flags back to false, so consent must be
 * given again in each test.
 */
package cn.nt.lib.analytics

import android.app.Application
import com.core.appbase.AppContext
import org.robolectric.RuntimeEnvironment

/** Statics outlive a test in Robolectric's sandbox: start each test from a fresh app. */
fun freshAnalyticsApp(): Application {
    val app = RuntimeEnvironment.getApplication()
    AppContext.init(app)
    AppContextHolder.context = null
    AppContextHolder.oaidEnabled = false
    // set(null, …) works because these are static fields; isAccessible lets reflection write them
    // even though they are private.
    AnalyticsPrefs::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    NTAnalytics::class.java.getDeclaredField("activated").apply { isAccessible = true }.set(null, false)
    com.talmetec.Analytics::class.java.getDeclaredField("activated").apply { isAccessible = true }.set(null, false)
    return app
}

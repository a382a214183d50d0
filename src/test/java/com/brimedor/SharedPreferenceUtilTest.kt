/*
 * Round-trips a String and an Int through the SharedPreferences extension functions on a file
 * named settings, then removes one key. Only the first save passes now = true, yet the reads in
 * the same test see both values.
 */
package com.brimedor

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPreferenceUtilTest {

    @Test
    fun savesReadsAndRemovesTypedValues() {
        val context = RuntimeEnvironment.getApplication()
        "on".saveToSharedPreference(context, "settings", "mode", now = true)
        7.saveToSharedPreference(context, "settings", "count")
        assertEquals("on", context.getFromSharedPreference("settings", "mode", ""))
        assertEquals(7, context.getFromSharedPreference("settings", "count", 0))
        context.removeInSharedPreference("settings", "mode")
        // After removal the read falls back to the default it is given, here "off".
        assertEquals("off", context.getFromSharedPreference("settings", "mode", "off"))
    }
}

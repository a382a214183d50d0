/*
 * Each setting is a typed getter or setter over one private SharedPreferences file, and the object
 * itself holds no values. Writes use apply(), which changes the in-memory values at once and
 * writes to disk in the background. A read made right after a write therefore already sees the new
 * value.
 */
package com.tortato.microbeauty

import android.content.Context
import android.content.SharedPreferences
import com.core.appbase.AppContext

/**
 * Local settings of this device: nonstop (direct) mode, the VIP trial duration from the server,
 * the materials the server marks for the advert/VIP tag, and the home tip bar.
 */
object LocalizePreference {
    private const val FILE = "_localize"
    private const val KEY_DIRECT_MODE = "direct_mode"
    private const val KEY_VIP_TRIAL_DURATION = "vip_trial_duration"
    private const val KEY_OPTION_ADVERTS = "option_adverts"
    private const val KEY_HOME_TIPS_ON = "home_tips_on"

    /** Trial seconds until the server sends its own value. */
    private const val DEFAULT_VIP_TRIAL_DURATION = 30 * 60

    /**
     * This is a getter, not a stored field, so the preferences are fetched through AppContext on
     * every access. The application must already be available then.
     */
    private val prefs: SharedPreferences
        get() = AppContext.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun isDirectMode(): Boolean = prefs.getBoolean(KEY_DIRECT_MODE, false)

    fun setDirectMode(directMode: Boolean) {
        prefs.edit().putBoolean(KEY_DIRECT_MODE, directMode).apply()
    }

    @JvmStatic
    fun getVipTrialDuration(): Int = prefs.getInt(KEY_VIP_TRIAL_DURATION, DEFAULT_VIP_TRIAL_DURATION)

    fun setVipTrialDuration(duration: Int) {
        prefs.edit().putInt(KEY_VIP_TRIAL_DURATION, duration).apply()
    }

    fun setOptionAdvertsFromServer(names: Set<String>) {
        // The names are copied into a new HashSet, so the stored set is not the caller's own
        // instance.
        prefs.edit().putStringSet(KEY_OPTION_ADVERTS, HashSet(names)).apply()
    }

    /** True when the server lists this material among those gated behind an advert or VIP. */
    @JvmStatic
    fun canOptionShowAdvert(name: String?): Boolean =
        name != null && prefs.getStringSet(KEY_OPTION_ADVERTS, emptySet())!!.contains(name)

    /**
     * This defaults to true, so the tip bar shows until setHomeTipsOn(false) is called.
     */
    fun isHomeTipsOn(): Boolean = prefs.getBoolean(KEY_HOME_TIPS_ON, true)

    fun setHomeTipsOn(on: Boolean) {
        prefs.edit().putBoolean(KEY_HOME_TIPS_ON, on).apply()
    }
}

/*
 * A process-wide object that holds the settings the lib reads. globalInit sets the context, VIP
 * level, debug flag and channel together, and only globalInit can change the last three.
 */
package thirdparty

import android.app.Application
import android.content.Context
import app.thirdlib.FunctionLauncher
import com.talmetec.Analytics

/**
 * The bridge to the third-party (virtual space) lib: its context, VIP state, channel, analytics,
 * and the launcher it starts screens with.
 */
object ThirdLibInterface {
    /** Set by globalInit; the virtual app lists are read with it. */
    @JvmField
    var appContext: Context? = null

    /**
     * One shared instance, exposed as a static field for Java callers.
     */
    @JvmField
    val analytics = LibAnalytics()

    var functionLauncher: FunctionLauncher? = null
    var vip = 0
        private set
    var debug = false
        private set
    var channel: String? = null
        private set

    fun globalInit(vip: Int, application: Application, debug: Boolean, channel: String?) {
        appContext = application
        this.vip = vip
        this.debug = debug
        this.channel = channel
    }

    /** The lib's analytics: once initialised with the app key and channel, events are dispatched. */
    class LibAnalytics {
        var appKey: String? = null
            private set
        var channel: String? = null
            private set

        /**
         * Stores the key and channel, then activates the analytics hub. Both properties stay null
         * until this runs.
         */
        fun init(application: Application, appKey: String, channel: String?) {
            this.appKey = appKey
            this.channel = channel
            Analytics.activate()
        }
    }
}

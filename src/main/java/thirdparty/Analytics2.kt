/*
 * Forwards each event to Analytics.onEvent with a null third argument.
 */
package thirdparty

import com.talmetec.Analytics

/**
 * The app's event tracking: each event goes to the analytics hub.
 */
object Analytics2 {
    /**
     * The object itself, exposed as a static field for Java.
     */
    @JvmField
    val instance = this

    fun onEvent(event: String, value: String?) {
        Analytics.onEvent(event, value, null)
    }
}

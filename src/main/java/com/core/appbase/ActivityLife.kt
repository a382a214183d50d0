/*
 * Tracks a list of live activities and fans each lifecycle event out to observers. Create and
 * resume move an activity to the end of the list, and destroy removes it, so the last entry is the
 * top. The result, configuration and permission calls are not lifecycle callbacks, so callers must
 * invoke them directly. Observers are kept without duplicates and are told in registration order.
 */
package com.core.appbase

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

/**
 * Keeps the started activities (the last one is the top) and passes their lifecycle to the
 * registered observers. The Application registers it with init(); the base activity forwards
 * results, configuration changes and permission answers.
 */
object ActivityLife : Application.ActivityLifecycleCallbacks {

    /**
     * Every method has an empty default, so an observer overrides only the events it needs.
     */
    interface ActivityStateObserver {
        fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        fun onActivityStarted(activity: Activity) {}
        fun onActivityResumed(activity: Activity) {}
        fun onActivityPaused(activity: Activity) {}
        fun onActivityStopped(activity: Activity) {}
        fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        fun onActivityDestroyed(activity: Activity) {}
        fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
        fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {}
        fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
    }

    /**
     * The list has no locking; the framework delivers lifecycle callbacks on the main thread.
     */
    private val activities = ArrayList<Activity>()
    private val observers = ArrayList<ActivityStateObserver>()

    fun init(application: Application) {
        // Unregistering first makes a repeated init harmless, because the callbacks stay
        // registered once rather than twice.
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    /** The activity created or resumed last that is not destroyed yet; null when there is none. */
    fun getTopActivity(): Activity? = activities.lastOrNull()

    fun registerActivityStateObserver(observer: ActivityStateObserver) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun unregisterActivityStateObserver(observer: ActivityStateObserver) {
        observers.remove(observer)
    }

    // Observers may unregister themselves while being told, so a copy is walked.
    private inline fun each(block: (ActivityStateObserver) -> Unit) = ArrayList(observers).forEach(block)

    /**
     * Remove-then-add keeps each activity in the list once: resuming A in [A, B] gives [B, A].
     */
    private fun moveToTop(activity: Activity) {
        activities.remove(activity)
        activities.add(activity)
    }

    /**
     * The activity moves to the top before observers are told, so getTopActivity inside an
     * observer already returns it.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        moveToTop(activity)
        each { it.onActivityCreated(activity, savedInstanceState) }
    }

    override fun onActivityStarted(activity: Activity) = each { it.onActivityStarted(activity) }

    override fun onActivityResumed(activity: Activity) {
        moveToTop(activity)
        each { it.onActivityResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) = each { it.onActivityPaused(activity) }

    override fun onActivityStopped(activity: Activity) = each { it.onActivityStopped(activity) }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) =
        each { it.onActivitySaveInstanceState(activity, outState) }

    /**
     * Destroying an activity below the top leaves the top unchanged. Destroying the top exposes
     * the activity created or resumed before it.
     */
    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        each { it.onActivityDestroyed(activity) }
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) =
        each { it.onActivityResult(activity, requestCode, resultCode, data) }

    fun onConfigurationChanged(activity: Activity, newConfig: Configuration) =
        each { it.onConfigurationChanged(activity, newConfig) }

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        each { it.onRequestPermissionsResult(activity, requestCode, permissions, grantResults) }
}

/*
 * Top-level no-op extension functions with the same names and parameters as the members of
 * ActivityStateObserver. Because the interface declares each of these itself, an ordinary call
 * such as observer.onActivityStarted(a) resolves to the member and never reaches these bodies.
 */
package com.core.appbase

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

/**
 * These are no-op extension defaults. A member with the same signature on ActivityStateObserver
 * wins at call sites, and these cannot be overridden in implementations.
 */
fun ActivityLife.ActivityStateObserver.onActivityStarted(activity: Activity) {
}

fun ActivityLife.ActivityStateObserver.onActivityStopped(activity: Activity) {
}

/**
 * This one takes Array<String?>. Kotlin arrays are invariant, so an Array<String> argument goes to
 * the member, and this extension is chosen only for an argument typed with nullable strings.
 */
fun ActivityLife.ActivityStateObserver.onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
}

fun ActivityLife.ActivityStateObserver.onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
}

fun ActivityLife.ActivityStateObserver.onConfigurationChanged(activity: Activity, newConfig: Configuration) {
}

fun ActivityLife.ActivityStateObserver.onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
}

fun ActivityLife.ActivityStateObserver.onActivityDestroyed(activity: Activity) {
}

fun ActivityLife.ActivityStateObserver.onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

}

fun ActivityLife.ActivityStateObserver.onActivityResumed(activity: Activity) {

}

fun ActivityLife.ActivityStateObserver.onActivityPaused(activity: Activity) {

}

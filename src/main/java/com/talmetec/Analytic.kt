/*
 * Declares the calls an analytics backend takes: activation; clicks and events with an optional
 * name and info map; timed events, either by start and stop or with a given duration; exceptions;
 * login and logout; page pause and resume; user properties; and a push id.
 */
package com.talmetec

import android.app.Activity

/**
 * One analytics backend; [Analytics] forwards every call to each backend set up.
 */
interface Analytic {
    fun activate()
    fun onClick(name: String)
    fun onEvent(event: String, name: String?, info: Map<String, Any>?)
    fun onEventDuration(event: String, name: String?, time: Long, info: Map<String, Any>?)
    fun onEventStarted(event: String, name: String?)
    fun onEventStopped(event: String, name: String?, info: Map<String, Any>?)
    fun onException(throwable: Throwable)
    fun onLogIn(account: String, provider: String?)
    fun onLogOut()
    fun onPaused(name: String)
    fun onResume(name: String)
    /**
     * Page pause and resume come in two forms, by page name or by the Activity itself.
     */
    fun onPaused(act: Activity)
    fun onResume(act: Activity)
    fun setProperties(properties: Map<String, String?>?)
    fun setPushId(platform: Int, id: String?)
}

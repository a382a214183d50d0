/*
 * Fans analytics calls out to every registered Analytic through one shared object. Callers
 * register providers with setup, then call activate; each provider's activate runs, and only then
 * does the activated flag open. Each event method checks the flag, passes a lambda to i or e, and
 * forwards the same arguments to every registered provider. Calls made before activation are
 * dropped, not queued. Shared extra parameters are stored in extras through setExtraInfo.
 */
package com.talmetec

import android.app.Activity

/**
 * 統計接入  會有多個服務商 所以是作3方的api彙整
 * 這是所有統計的彙整中心
 */
object Analytics : Analytic {
    const val TAG = "_MXM_RPT_"

    const val EVENT_CLICK = "CLICK"

    /**
     * The flag is set only after every provider's activate returns, so events fired while
     * providers are activating are discarded.
     */
    @Volatile
    private var activated = false // activate過後才會分發到各統計

    /**
     * 統計公用參數 由各自的統計獨立去拿
     */
    val extras: MutableMap<String /*param kes*/, Any?> = mutableMapOf()
    /**
     * These are keys for setExtraInfo; nothing in this object reads extras back.
     */
    const val EXTRA_USERID = "user_id"
    const val EXTRA_UUID = "uuid"
    const val EXTRA_IMEI = "imei"
    const val EXTRA_OAID = "oaid"

    /**
     * Duplicate providers are ignored under their equals and hashCode, and forwarding order
     * follows HashSet iteration, not registration order.
     */
    private val analytics = HashSet<Analytic>()

    /**
     * This returns the value previously stored under the key, or null if there was none.
     */
    @JvmStatic
    fun setExtraInfo(key: String /*Analytics.EXTRA_XX*/, value: Any?) = extras.put(key, value)

    /**
     * Providers added after activate never receive activate, but they still get every later event
     * because the flag is already set.
     */
    @JvmStatic
    fun setup(vararg analytic: Analytic) = analytics.addAll(analytic)

    override fun activate() {
        i(TAG) { "activate" }
        analytics.forEach { it.activate() }
        activated = true
    }

    /**
     * 表示只有activate過後才會傳到各統計api
     */

    override fun onClick(name: String) {
        // If activate has not run yet, the click reaches no provider and is not replayed later.
        if (activated) {
            i(TAG) { "onClick: $name" }
            analytics.forEach { it.onClick(name) }
        }
    }

    override fun onEvent(event: String, name: String?, info: Map<String, Any>?) {
        if (activated) {
            i(TAG) {
                "onEvent: $event, $name, ${info?.entries?.joinToString()}"
            }
            analytics.forEach { it.onEvent(event, name, info) }
        }
    }

    override fun onEventDuration(event: String, name: String?, time: Long, info: Map<String, Any>?) {
        if (activated) {
            i(TAG) {
                "onEventDuration: $event, $name, $time, ${info?.entries?.joinToString()}"
            }
            analytics.forEach { it.onEventDuration(event, name, time, info) }
        }
    }

    override fun onEventStarted(event: String, name: String?) {
        if (activated) {
            i(TAG) { "onEventStarted: $event, $name" }
            analytics.forEach { it.onEventStarted(event, name) }
        }
    }

    override fun onEventStopped(event: String, name: String?, info: Map<String, Any>?) {
        if (activated) {
            i(TAG) {
                "onEventStopped: $event, $name, ${info?.entries?.joinToString()}"
            }
            analytics.forEach { it.onEventStopped(event, name, info) }
        }
    }

    override fun onException(throwable: Throwable) {
        if (activated) {
            // Unlike the other methods, this passes the throwable itself to e rather than a
            // formatted string.
            e(TAG) { throwable }
            analytics.forEach { it.onException(throwable) }
        }
    }

    override fun onLogIn(account: String, provider: String?) {
        if (activated) {
            i(TAG) { "onLogIn: $account, $provider" }
            analytics.forEach { it.onLogIn(account, provider) }
        }
    }

    override fun onLogOut() {
        if (activated) {
            i(TAG) { "onLogOut" }
            analytics.forEach { it.onLogOut() }
        }
    }

    override fun onPaused(name: String) {
        if (activated) {
            i(TAG) { "onPaused: $name" }
            analytics.forEach { it.onPaused(name) }
        }
    }

    override fun onResume(name: String) {
        if (activated) {
            i(TAG) { "onResume: $name" }
            analytics.forEach { it.onResume(name) }
        }
    }

    /**
     * This overload takes the Activity object, while the overload above takes a plain screen name.
     */
    override fun onPaused(act: Activity) {
        if (activated) {
            i(TAG) { "onPaused: $act" }
            analytics.forEach { it.onPaused(act) }
        }
    }

    override fun onResume(act: Activity) {
        if (activated) {
            i(TAG) { "onResume: $act" }
            analytics.forEach { it.onResume(act) }
        }
    }

    override fun setProperties(properties: Map<String, String?>?) {
        if (activated) {
            i(TAG) {
                "setProperties: ${properties?.entries?.joinToString()}"
            }
            analytics.forEach { it.setProperties(properties) }
        }
    }

    /**
     * The platform number and id are forwarded unchanged, and a null id is passed through as null.
     */
    override fun setPushId(platform: Int, id: String?) {
        if (activated) {
            i(TAG) { "setPushId: $platform: $id" }
            analytics.forEach { it.setPushId(platform, id) }
        }
    }
}

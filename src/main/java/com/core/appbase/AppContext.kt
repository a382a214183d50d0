/*
 * Process-wide holder of the Application. init must run before getApplication or isReleasedApp,
 * which otherwise throw UninitializedPropertyAccessException, and a later init replaces the stored
 * value.
 */
package com.core.appbase

import android.app.Application
import android.content.pm.ApplicationInfo

/**
 * The running Application, set once at process start.
 */
object AppContext {
    private lateinit var application: Application

    fun init(application: Application) {
        this.application = application
    }

    fun getApplication(): Application = application

    /** A release build is one that is not debuggable. */
    fun isReleasedApp(): Boolean =
        application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0
}

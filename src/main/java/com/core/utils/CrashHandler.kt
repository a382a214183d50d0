/*
 * Keeps one process-wide handler that init installs as the default for uncaught exceptions,
 * keeping the handler it replaced so it can call it afterwards. Each crash text holds the thread
 * name and the stack trace.
 */
package com.core.utils

import android.app.Application
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes an uncaught exception to files/crash/ of the app (one file per crash) and to the log,
 * then hands it on to the handler that was set before.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    companion object {
        private val handler by lazy { CrashHandler() }
        fun getInstance(): CrashHandler = handler
    }

    private var application: Application? = null
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init(application: Application) {
        // Only the first init counts; a second would record this handler as its own previous one
        // and call itself without end.
        if (this.application != null) return
        this.application = application
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val text = "thread: ${thread.name}\n" + Log.getStackTraceString(throwable)
        Logger.e(text)
        try {
            val dir = File(application!!.filesDir, "crash").apply { mkdirs() }
            // Names have millisecond resolution and sort by time.
            val name = SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(Date()) + ".txt"
            File(dir, name).writeText(text)
        } catch (e: Exception) {
            Logger.e("crash log not written: $e")
        }
        previous?.uncaughtException(thread, throwable)
    }
}

/*
 * Reads the installed package's version code and name from PackageManager, and finds the name of
 * the running process.
 */
package com.core.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process

/** Version of the installed app. */
object AppUtil {

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}

fun getVersionCode(context: Context): Int = AppUtil.getVersionCode(context)

/** Name of the process this code runs in; empty when it cannot be found. */
fun getCurProcessName(context: Context): String {
    // From API 28 the platform reports the name directly. Before that, the running processes are
    // searched for this pid, and a null list or no match gives "".
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return android.app.Application.getProcessName() ?: ""
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName ?: ""
}

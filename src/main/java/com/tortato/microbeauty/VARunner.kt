/*
 * Decides whether VA may start: canVARun rejects SDK levels above the supported maximum, then, in
 * audit mode only, rejects Android 8 or 9 on a huawei channel; otherwise it returns true.
 */
package com.tortato.microbeauty

import android.content.Context
import android.os.Build
import android.util.Log
import com.tortato.microbeauty.repository.CommonDatasRepository

/**
 * VA运行条件检查器
 */
object VARunner {
    private const val TAG = "VARunner"

    /**
     * canVARun rejects any SDK above this, so Tiramisu itself still runs VA.
     */
    private const val VA_MAX_SUPPORT_SDK_INT = Build.VERSION_CODES.TIRAMISU

    /**
     * 华为审核特殊处理，华为渠道，安卓8，9不运行 VA；取不到渠道名时也不运行
     */
    private fun isShitHuaWei(context: Context): Boolean {
        // Android 8、9
        val inVersion = Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
        // 华为
        val channelName = BeautyAppContext.getChannelName(context) ?: return true
        // Matches any channel name containing huawei in any letter case, e.g. "Huawei_store".
        val inChannel = channelName.contains("huawei", ignoreCase = true)
        return inVersion && inChannel
    }

    fun canVARun(context: Context):Boolean {
        if (Build.VERSION.SDK_INT > VA_MAX_SUPPORT_SDK_INT) {
            // 系统TIRAMISU之后，不运行VA
            Log.e(TAG, "Current system version ${Build.VERSION.SDK_INT} doesn't support VA")
            return false
        }
        // Audit state is checked first, so isShitHuaWei and its channel lookup run only in audit
        // mode; there, a null channel name blocks VA on any SDK version.
        if (CommonDatasRepository.getAuditState(context) &&
            isShitHuaWei(context)
        ) {
            // 审核模式下，华为渠道 且 Android 8、9 不运行VA
            Log.e(TAG, "VA can't run under audit mode")
            return false
        }
        return true
    }
}

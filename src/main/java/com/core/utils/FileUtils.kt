/*
 * Formats byte counts for display and gives a file's size in whole kilobytes, dropping any
 * remainder.
 */
package com.core.utils

import java.io.File
import java.util.Locale

object FileUtils {

    /** A byte count as B, KB, MB or GB with two decimals. */
    fun formatFileSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = size.toDouble()
        var unit = 0
        // Divides by 1024 until GB: 1536 gives "1.50KB". Sizes past GB stay in GB, so 5 TB gives
        // "5120.00GB".
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Under 1024 the exact count is shown; 512 gives "512B".
        return if (unit == 0) "${size}B" else String.format(Locale.US, "%.2f%s", value, units[unit])
    }

    /** Size of a downloaded bundle file in KB; 0 when it does not exist. */
    fun getStickerFileSize(file: File): Long = if (file.isFile) file.length() / 1024 else 0L
}

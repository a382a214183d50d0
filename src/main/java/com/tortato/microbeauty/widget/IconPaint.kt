/*
 * SRC_IN tinting keeps each icon pixel's alpha but replaces its color with textColor. Transparent
 * pixels stay clear.
 */
package com.tortato.microbeauty.widget

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

/**
 * 统一icon画笔，按文本颜色着色
 */
internal val iconPaint by lazy {
    Paint().apply {
        isAntiAlias = true
        colorFilter = PorterDuffColorFilter(
            textColor, PorterDuff.Mode.SRC_IN
        )
    }
}

/*
 * Same SRC_IN tint as iconPaint but with selectedColor, so a selected icon keeps its shape and
 * takes the selection color.
 */
package com.tortato.microbeauty.widget

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

/**
 * icon被选中时的画笔，按选中颜色着色
 */
internal val iconSelectedPaint by lazy {
    Paint().apply {
        isAntiAlias = true
        colorFilter = PorterDuffColorFilter(
            selectedColor, PorterDuff.Mode.SRC_IN
        )
    }
}

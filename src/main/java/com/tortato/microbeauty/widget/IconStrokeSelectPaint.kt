/*
 * Stroke-only paint in selectedColor with a width of 1.5 through toPXF. The stroke is centered on
 * the shape's edge, half inside and half outside.
 */
package com.tortato.microbeauty.widget

import android.graphics.Paint
import com.core.utils.toPXF

/**
 * 选中状态的边框画笔
 */
internal val iconStrokerSelectPaint by lazy {
    Paint().apply {
        isAntiAlias = true
        color = selectedColor
        style = Paint.Style.STROKE
        strokeWidth = 1.5F.toPXF()
    }
}

/*
 * Shared RectF for the selected border, empty until a caller sets it. All users share this one
 * object.
 */
package com.tortato.microbeauty.widget

import android.graphics.RectF

/**
 * 选中状态边框绘制区域
 */
internal val iconStrokeSelectedrRect by lazy {
    RectF()
}

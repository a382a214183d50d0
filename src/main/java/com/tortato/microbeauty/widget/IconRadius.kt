/*
 * Corner radius for the icon background, the toPXF value of 6, computed once and cached.
 */
package com.tortato.microbeauty.widget

import com.core.utils.toPXF

/**
 * icon的圆角大小
 */
internal val iconRadiu by lazy {
    6.toPXF()
}

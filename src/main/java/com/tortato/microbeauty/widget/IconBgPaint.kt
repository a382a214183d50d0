/*
 * A single lazily created fill paint that draws the icon background in iconBGColor and is shared
 * by every caller.
 */
package com.tortato.microbeauty.widget

import android.graphics.Paint

/**
 * icon背景画笔
 */
internal val iconBGPaint by lazy {
    Paint().apply {
        isAntiAlias = true
        color = iconBGColor
    }
}

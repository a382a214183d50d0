/*
 * One shared anti-aliased fill paint for the enabled marker, colored with enabledIconColor when it
 * is first used.
 */
package com.tortato.microbeauty.widget

import android.graphics.Paint

/**
 * 启用标记icon画笔
 */
internal val enableIconPaint by lazy {
    Paint().apply {
        isAntiAlias = true
        color = enabledIconColor
    }
}

/*
 * White at alpha 23 of 255, roughly 9% opacity, so the icon background is a faint light tint over
 * whatever lies behind it.
 */
package com.tortato.microbeauty.widget

import android.graphics.Color

/**
 * icon的背景色
 */
internal val iconBGColor by lazy {
    Color.argb(23, 255, 255, 255)
}

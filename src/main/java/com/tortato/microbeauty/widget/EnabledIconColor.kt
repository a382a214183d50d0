/*
 * Marker color is read from textColor on first access, so it triggers that value's resource lookup
 * and stays fixed afterwards.
 */
package com.tortato.microbeauty.widget

/**
 * 启用标记icon的颜色，与文本颜色一致
 */
internal val enabledIconColor by lazy {
    textColor
}

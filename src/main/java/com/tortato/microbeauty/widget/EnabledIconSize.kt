/*
 * Marker size, the toPX value of 4, computed once on first access and then cached.
 */
package com.tortato.microbeauty.widget

import com.core.utils.toPX

/**
 * 启用标记icon大小
 */
internal val enabledIconSize by lazy {
    4.toPX()
}

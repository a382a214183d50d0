/*
 * Label height, the toPX value of 17, cached after first access.
 */
package com.tortato.microbeauty.widget

import com.core.utils.toPX

/**
 * 文本标签高度
 */
internal val labelheight by lazy {
    17.toPX()
}

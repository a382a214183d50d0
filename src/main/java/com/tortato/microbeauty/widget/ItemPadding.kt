/*
 * Item padding, the toPX value of 3, cached after first access.
 */
package com.tortato.microbeauty.widget

import com.core.utils.toPX

/**
 * item默认上下左右padding
 */
internal val itemPadding by lazy {
    3.toPX()
}

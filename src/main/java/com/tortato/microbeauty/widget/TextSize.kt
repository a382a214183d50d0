/*
 * Default text size, the toPXF value of 9, cached after first access.
 */
package com.tortato.microbeauty.widget

import com.core.utils.toPXF

/**
 * Text默认字体大小
 */
internal val textSize by lazy {
    9.toPXF()
}

/*
 * Builds, on first access, one shared anti-aliased TextPaint whose size and color are read from
 * BeautyEffectItemView at that moment.
 */
package com.tortato.microbeauty.widget

import android.text.TextPaint

internal val textPaint by lazy {
    TextPaint().apply {
        isAntiAlias = true
        textSize = BeautyEffectItemView.textSize
        color = BeautyEffectItemView.textColor
    }
}

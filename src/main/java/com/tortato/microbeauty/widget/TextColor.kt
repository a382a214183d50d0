/*
 * Looked up once from the application resources and then cached. enabledIconColor and iconPaint
 * read it, so they keep whatever value it had when they were built.
 */
package com.tortato.microbeauty.widget

import androidx.core.content.ContextCompat
import com.core.appbase.AppContext
import com.tortato.microbeauty.R

/**
 * 文本颜色，如果没有特殊设置，默认统一
 */
internal val textColor by lazy {
    ContextCompat.getColor(AppContext.getApplication(), R.color.preview_effect_item_text)
}

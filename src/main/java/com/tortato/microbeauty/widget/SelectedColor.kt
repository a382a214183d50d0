/*
 * Selection color, looked up from the application resources on first access. The application must
 * be available by then, and later resource changes are ignored because the value is cached.
 */
package com.tortato.microbeauty.widget

import androidx.core.content.ContextCompat
import com.core.appbase.AppContext
import com.tortato.microbeauty.R

/**
 * 选中状态颜色
 */
internal val selectedColor by lazy {
    ContextCompat.getColor(AppContext.getApplication(), R.color.bar_bg_active)
}

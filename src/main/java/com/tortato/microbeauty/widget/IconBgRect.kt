/*
 * One reusable RectF, empty until filled. Every user gets the same object, so whoever sets it last
 * defines its bounds.
 */
package com.tortato.microbeauty.widget

import android.graphics.RectF

/**
 * icon背景绘制区域
 */
internal val iconBGRect by lazy {
    RectF()
}

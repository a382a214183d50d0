/*
 * One shared integer Rect, empty at first and overwritten before use. Values left by one caller
 * are seen by the next.
 */
package com.tortato.microbeauty.widget

import android.graphics.Rect

/**
 * 动态计算icon的大小位置
 */
internal val iconRect by lazy {
    Rect()
}

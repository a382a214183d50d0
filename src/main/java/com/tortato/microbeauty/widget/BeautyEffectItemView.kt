/*
 * Draws one effect tile by hand: a rounded background square, the icon bitmap fetched from
 * BeautyEffectIconCachePool on every draw, an outline and dot when selected, and the label centred
 * underneath. Setting iconKey, label or isItemSelected calls invalidate, which redraws the tile.
 */
package com.tortato.microbeauty.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.tortato.microbeauty.repository.BeautyEffectIconCachePool

/**
 * 一个效果项：圆角图标（URL 或 drawable id，经 BeautyEffectIconCachePool 缓存）和下方的文字
 */
class BeautyEffectItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** 图标：URL 字符串或 drawable id */
    var iconKey: Any? = null
        set(value) {
            field = value
            invalidate()
        }

    var label: String = ""
        set(value) {
            field = value
            invalidate()
        }

    var isItemSelected = false
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The icon is the largest square that fits both the width and the height left above the
        // label band. For a 100x130 view with padding 10 and label height 30, min(80, 90) gives
        // 80, and left becomes 10.
        val iconSize = (width - itemPadding * 2).coerceAtMost(height - labelheight - itemPadding * 2)
        val left = (width - iconSize) / 2
        iconRect.set(left, itemPadding, left + iconSize, itemPadding + iconSize)
        iconBGRect.set(iconRect)
        canvas.drawRoundRect(iconBGRect, iconRadiu, iconRadiu, iconBGPaint)
        val key = iconKey
        if (key != null) {
            // The pool may not return a bitmap yet, and a recycled bitmap cannot be drawn. In
            // either case, only the background square shows on this pass.
            val bitmap = BeautyEffectIconCachePool.getIconBitmap(key, EffectDataListener(key, this))
            if (bitmap != null && !bitmap.isRecycled) {
                canvas.drawBitmap(bitmap, null, iconRect, null)
            }
        }
        if (isItemSelected) {
            iconStrokeSelectedrRect.set(iconRect)
            canvas.drawRoundRect(iconStrokeSelectedrRect, iconRadiu, iconRadiu, iconStrokerSelectPaint)
            canvas.drawCircle(width / 2f, height - enabledIconSize / 2f, enabledIconSize / 2f, enableIconPaint)
        }
        val textWidth = textPaint.measureText(label)
        // The baseline is raised by the descent so that descenders end at the bottom of the label
        // band.
        canvas.drawText(label, (width - textWidth) / 2, (itemPadding + iconSize + labelheight).toFloat() - textPaint.descent(), textPaint)
    }

    companion object {
        /** 图标圆角 */
        val iconRadiu: Float
            get() = com.tortato.microbeauty.widget.iconRadiu

        /** 文字大小 */
        val textSize: Float
            get() = com.tortato.microbeauty.widget.textSize

        /** 文字颜色 */
        val textColor: Int
            get() = com.tortato.microbeauty.widget.textColor
    }
}

/*
 * Draws a 90-degree arc that advances 10 degrees per frame, so one full turn takes 36 frames. Each
 * onDraw schedules the next frame only while the view itself is VISIBLE.
 */
package com.tortato.microbeauty.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 下载中的转圈：一段圆弧绕中心转，可见时一直重绘
 */
class CircleDownloadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val rect = RectF()
    private var angle = 0f

    /** 圆弧颜色 */
    var progressColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = width.coerceAtMost(height) / 10f
        paint.strokeWidth = stroke
        paint.color = progressColor
        // Insetting by the whole stroke keeps the rounded, half-stroke-wide edge inside the
        // bounds. For example, a 40 px square gives a stroke of 4 and a rect from 4 to 36.
        rect.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(rect, angle, 90f, false, paint)
        if (visibility == VISIBLE) {
            angle = (angle + 10f) % 360f
            postInvalidateOnAnimation()
        }
    }
}

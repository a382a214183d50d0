/*
 * Interpolates a RectF edge by edge for property animators. It can write into one caller-supplied
 * rectangle instead of allocating a new one each frame.
 */
package com.core.widget

import android.animation.TypeEvaluator
import android.graphics.RectF

class RectFEvaluator : TypeEvaluator<RectF> {

    private var mRectF: RectF? = null

    constructor()

    constructor(reuseRectF: RectF?) {
        mRectF = reuseRectF
    }

    override fun evaluate(fraction: Float, startValue: RectF, endValue: RectF): RectF {
        // Each delta is truncated toward zero. Left going from 0 to 10 at fraction 0.25 gives 2.5,
        // which becomes 2. Left going from 10 to 0 gives 10 + (-2) = 8.
        val left = startValue.left + ((endValue.left - startValue.left) * fraction).toInt()
        val top = startValue.top + ((endValue.top - startValue.top) * fraction).toInt()
        val right = startValue.right + ((endValue.right - startValue.right) * fraction).toInt()
        val bottom = startValue.bottom + ((endValue.bottom - startValue.bottom) * fraction).toInt()
        // With a reuse rectangle, every call returns that same instance, so a result kept from an
        // earlier frame gets overwritten.
        return mRectF?.also {
            it.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        } ?: RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
    }
}

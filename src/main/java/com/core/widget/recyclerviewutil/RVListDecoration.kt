/*
 * Reserves lineHeight below every item except the last, then paints it across the list's inner
 * width. getItemOffsets and onDraw apply the same position rule, so each line falls in its gap.
 */
package com.core.widget.recyclerviewutil

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

/** A line of lineHeight pixels in lineColor below every item of a vertical list but the last. */
class RVListDecoration(@Px private val lineHeight: Int, @ColorInt lineColor: Int) : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * Builds a new RVListDecoration with the same arguments.
         */
        fun getDefDecoration(@Px lineHeight: Int, @ColorInt lineColor: Int): RecyclerView.ItemDecoration =
            RVListDecoration(lineHeight, lineColor)
    }

    private val paint = Paint().apply { color = lineColor }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // With 5 items, positions 0 to 3 get a gap and 4 does not. Without an adapter, last is -1
        // and no item gets one; an unbound position of -1 is left out too.
        outRect.set(0, 0, 0, if (position in 0 until last) lineHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) !in 0 until last) continue
            val top = child.bottom.toFloat()
            // Drawn from the child's bottom edge, inside the list's left and right padding.
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + lineHeight, paint)
        }
    }
}

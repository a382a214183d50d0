/*
 * Reserves room right of and below each cell in getItemOffsets, then paints those strips in onDraw
 * before the children are drawn. The column comes from the adapter position alone.
 */
package com.core.widget.recyclerviewutil

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lines of lineSize pixels in lineColor right of and below every grid cell. */
class RVGridDecoration(context: Context, @Px private val lineSize: Int, @ColorInt lineColor: Int) :
    RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = lineColor }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any layout manager other than a grid counts as one column, which gets no right gap.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        // With 3 spans, positions 2, 5 and 8 end a row and get no right gap. A position of -1, for
        // a view not bound, also counts as the last column.
        val lastColumn = spanCount == 1 || (position + 1) % spanCount == 0
        outRect.set(0, 0, if (lastColumn) 0 else lineSize, lineSize)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val left = child.left.toFloat()
            val right = child.right.toFloat()
            val top = child.top.toFloat()
            val bottom = child.bottom.toFloat()
            // The bottom strip runs lineSize past the right edge to fill the corner where the two
            // lines meet.
            c.drawRect(left, bottom, right + lineSize, bottom + lineSize, paint)
            c.drawRect(right, top, right + lineSize, bottom, paint)
        }
    }
}

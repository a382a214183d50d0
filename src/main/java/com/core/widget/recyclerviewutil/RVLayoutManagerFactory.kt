/*
 * Builds RecyclerView layout managers, none of them reversed: lists use
 * WrapContentLinearLayoutManager, and grids use a plain GridLayoutManager with the given span
 * count.
 */
package com.core.widget.recyclerviewutil

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

object RVLayoutManagerFactory {
    fun getListManager(context: Context, orientation: Int): LinearLayoutManager {
        return WrapContentLinearLayoutManager(context, orientation, false)
    }

    fun getGridManager(context: Context, spanCount: Int, orientation: Int): GridLayoutManager {
        return GridLayoutManager(context, spanCount, orientation, false)
    }
}

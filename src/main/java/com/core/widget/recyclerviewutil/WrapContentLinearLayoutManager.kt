/*
 * Only onLayoutChildren differs from LinearLayoutManager; orientation and reverse layout are
 * passed through unchanged.
 */
package com.core.widget.recyclerviewutil

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that survives the "Inconsistency detected" error RecyclerView throws when
 * the adapter's data changed without a matching notify call: the layout pass is logged and skipped.
 */
class WrapContentLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.e("WrapContentLLM", "layout skipped", e)
        }
    }
}

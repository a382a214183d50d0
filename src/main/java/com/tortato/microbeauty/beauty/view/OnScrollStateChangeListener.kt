/*
 * Callback receiving a RecyclerView and its new scroll state constant.
 */
package com.tortato.microbeauty.beauty.view

import androidx.recyclerview.widget.RecyclerView

interface OnScrollStateChangeListener {
    fun onScrollStateChanged(list: RecyclerView, state: Int)
}

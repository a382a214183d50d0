/*
 * Adds chainable RecyclerView extensions. The setters return the same view so calls can be strung
 * together. The position queries read the current layout manager and work with any
 * LinearLayoutManager, GridLayoutManager included.
 */
package com.core.widget.recyclerviewutil

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setVerticalListDecoration(@Px lineHeight: Int, @ColorInt lineColor: Int): RecyclerView {

    // addItemDecoration appends, so calling this twice stacks two decorations rather than
    // replacing the first.
    this.addItemDecoration(RVListDecoration.getDefDecoration(lineHeight, lineColor))

    return this
}

fun RecyclerView.setGridDecoration(@Px lineSize: Int, @ColorInt lineColor: Int): RecyclerView {

    this.addItemDecoration(RVGridDecoration(context, lineSize, lineColor))

    return this
}

fun RecyclerView.setLayoutVertical(): RecyclerView {
    this.layoutManager = RVLayoutManagerFactory.getListManager(this.context, RecyclerView.VERTICAL)
    return this
}

fun RecyclerView.setLayoutHorizontal(): RecyclerView {
    this.layoutManager = RVLayoutManagerFactory.getListManager(this.context, RecyclerView.HORIZONTAL)
    return this
}

fun RecyclerView.setLayoutGrid(columnNum: Int, orientation: Int): RecyclerView {
    this.layoutManager = RVLayoutManagerFactory.getGridManager(this.context, columnNum, orientation)
    return this
}


fun RecyclerView.getLastCompletelyVisiblePosition(): Int {
    // The -1 returned here and the finder's result when no item qualifies both equal
    // RecyclerView.NO_POSITION.
    return if (layoutManager is LinearLayoutManager) {
        (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
    } else {
        -1
    }
}

fun RecyclerView.getLastVisiblePosition(): Int {
    return if (layoutManager is LinearLayoutManager) {
        (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
    } else {
        -1
    }
}

fun RecyclerView.getFirstCompletelyVisiblePosition(): Int {
    return if (layoutManager is LinearLayoutManager) {
        (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
    } else {
        -1
    }
}

fun RecyclerView.getFirstVisiblePosition(): Int {
    return if (layoutManager is LinearLayoutManager) {
        (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    } else {
        -1
    }
}

/**
 * Runs the same query as getFirstVisiblePosition, but a layout manager that is not linear yields 0
 * instead of -1. An empty list still gives -1 from the finder.
 */
fun RecyclerView.getFirstVisibleItemPosition(): Int {
    return if (layoutManager is LinearLayoutManager) {
        (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    } else {
        0
    }
}

/**
 * Offset 0 places the item's start edge at the list's start. With any other layout manager, or
 * none, nothing scrolls.
 */
fun RecyclerView.jumpToPosition(position: Int) {
    if (layoutManager is LinearLayoutManager)
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
}

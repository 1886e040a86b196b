package com.garmetro.mtbb.module.exam

import android.view.View
import android.widget.GridView
import scroll.ScrollOffsetHelper

class GridViewScrollOffset : ScrollOffsetHelper() {
    // initial: distance scrolled past above the first visible row; otherwise distance left below the last visible row
    override fun computeScrollOffset(
        view: View,
        initial: Boolean
    ): Int {
        // Views that are not a GridView, or that have no visible child, fall back to the base
        // calculation.
        if (view is GridView) {
            val gridView = view
            if (gridView.adapter == null) {
                return 0
            }

            if (initial) {
                val child = gridView.getChildAt(0)
                if (child != null) {
                    val childH = child.height
                    val firstVisiblePos = gridView.firstVisiblePosition
                    val firstVisibleRow = firstVisiblePos / gridView.numColumns
                    // Every earlier row is taken to be as tall as the first child. For
                    // example, height 100, row 3 and top -20 give 320.
                    return childH * firstVisibleRow - child.top
                }
            } else {
                val child = gridView.getChildAt(gridView.childCount - 1)
                if (child != null) {
                    val adapter = gridView.adapter
                    // This counts the rows after the last visible item, and each is taken to be as
                    // tall as the last child.
                    val remainingRowCount = (adapter.count - gridView.lastVisiblePosition - 1 + gridView.numColumns - 1) / gridView.numColumns
                    return child.bottom + child.height * remainingRowCount - gridView.height
                }
            }
        }

        return super.computeScrollOffset(view, initial)
    }
}

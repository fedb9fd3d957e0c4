/*
 * Sets per-item offsets for grid and staggered-grid RecyclerViews. getItemOffsets gets the column
 * count from getSpanCount and asks isLastSpan whether the item is in the final row. It then splits
 * a fixed horizontal gap across the columns and adds bottom space under the items.
 */
package com.torrato.shuanyrhc.views.other

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridItemDecoration : RecyclerView.ItemDecoration() {

    private var horizontalSpacing: Int = 0
    private var bottomSpacing: Int = 0
    private var excludeLastBottom: Boolean = false

    private fun getSpanCount(view: RecyclerView): Int {
        return when (val manager = view.layoutManager) {
            is GridLayoutManager -> manager.spanCount
            is StaggeredGridLayoutManager -> manager.spanCount
            else -> -1
        }
    }

    private fun isLastSpan(
        view: RecyclerView,
        position: Int,
        spanCount: Int,
        itemCount: Int
    ): Boolean {
        // In a grid the last row starts at itemCount - 1 - (itemCount - 1) % spanCount; with 8
        // items and 3 spans that is 6, so positions 6 and 7 qualify.
        return when (val manager = view.layoutManager) {
            is GridLayoutManager -> position >= itemCount - (itemCount - 1) % spanCount - 1
            is StaggeredGridLayoutManager -> if (manager.orientation == RecyclerView.VERTICAL) {
                position >= itemCount - (itemCount - 1) % spanCount - 1
            } else {
                (position + 1) % spanCount == 0
            }
            else -> false
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val spanCount = getSpanCount(parent)
        val itemCount = parent.adapter!!.itemCount
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

        // Negative positions are skipped and leave outRect unchanged.
        if (position >= 0) {
            // Left inset is spacing*column/spanCount and right inset is spacing minus
            // spacing*(column+1)/spanCount, so neighbouring insets add up to the full gap; with
            // spacing 30 and 3 spans, columns 0, 1 and 2 get left/right 0/20, 10/10 and 20/0.
            val column = position % spanCount
            // The bottom inset is zero only for last-row items while excludeLastBottom is false;
            // every other item gets bottomSpacing.
            outRect.set(
                horizontalSpacing * column / spanCount,
                0,
                horizontalSpacing - horizontalSpacing * (column + 1) / spanCount,
                if (isLastSpan(
                        parent,
                        position,
                        spanCount,
                        itemCount
                    ) && !this.excludeLastBottom
                ) {
                    0
                } else {
                    bottomSpacing
                }
            )
        }
    }
}

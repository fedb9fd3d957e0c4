/*
 * Turns a linear layout manager into a pager that shows one page at a time. A PagerSnapHelper
 * snaps scrolling to single pages. Each scroll call records its signed delta, and
 * ChildAttachStateChangeListener reads that delta and the page listener through the companion
 * accessors to report pages attaching and detaching. When scrolling goes idle, the snapped view's
 * position is reported as the selected page. onAttachedToWindow connects the snap helper and the
 * attach listener to the RecyclerView.
 */
package com.torrato.shuanyrhc.views.other

import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.base.view.CHLinearLayoutManager

class ViewPagerLayoutManager protected constructor() :
    CHLinearLayoutManager(null, null, 0, 0) {

    private var snapHelper: PagerSnapHelper? = PagerSnapHelper()
    private var pageChangeListener: PageChangeListener? = null
    /**
     * Holds the dx or dy of the latest scroll call; its sign tells the attach listener which way
     * pages are leaving.
     */
    private var scrollDelta: Int = 0
    /**
     * The listener is given this manager at construction, so it is ready when onAttachedToWindow
     * registers it.
     */
    private var attachStateListener: RecyclerView.OnChildAttachStateChangeListener? =
        ChildAttachStateChangeListener().also { it.layoutManager = this }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper!!.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachStateListener!!)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                val snapView = snapHelper!!.findSnapView(this)!!
                val position = getPosition(snapView)
                // Selection is reported only while one child is laid out; isLast is true for the
                // adapter's final item, for example position 9 of 10.
                if (pageChangeListener != null && childCount == 1) {
                    pageChangeListener!!.onPageSelected(
                        position,
                        position == itemCount - 1,
                        snapView
                    )
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                val snapView = snapHelper!!.findSnapView(this)!!
                val position = getPosition(snapView)
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                val snapView = snapHelper!!.findSnapView(this)!!
                val position = getPosition(snapView)
            }
        }
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // The delta is stored before the superclass scrolls, so detach callbacks raised while it
        // recycles views see this scroll's direction.
        scrollDelta = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Same ordering as the horizontal case, using dy.
        scrollDelta = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    /**
     * In onPageDetached, isNext is true when the last scroll delta was zero or positive.
     */
    interface PageChangeListener {
        fun onPageAttached()
        fun onPageDetached(isNext: Boolean, position: Int, view: View)
        fun onPageSelected(position: Int, isLast: Boolean, view: View)
    }

    companion object {
        /**
         * These accessors let ChildAttachStateChangeListener read the private delta and listener.
         */
        @JvmStatic
        fun getScrollDelta(manager: ViewPagerLayoutManager): Int = manager.scrollDelta

        @JvmStatic
        fun getPageChangeListener(manager: ViewPagerLayoutManager): PageChangeListener? =
            manager.pageChangeListener
    }

}

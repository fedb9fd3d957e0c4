/*
 * Forwards RecyclerView child attach and detach events to the page listener of a
 * ViewPagerLayoutManager, which creates this object and sets layoutManager itself; detach events
 * are labelled by the sign of the manager's last scroll delta.
 */
package com.torrato.shuanyrhc.views.other

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChildAttachStateChangeListener : RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Must be assigned before the listener is registered, or any callback throws.
     */
    lateinit var layoutManager: ViewPagerLayoutManager

    override fun onChildViewAttachedToWindow(view: View) {
        // Attach is reported only when exactly one child is laid out, that is, when a single page
        // fills the list.
        if (ViewPagerLayoutManager.getPageChangeListener(layoutManager) != null && layoutManager.childCount == 1) {
            ViewPagerLayoutManager.getPageChangeListener(layoutManager)!!.onPageAttached()
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        // A zero or positive delta passes true as isNext; a negative one, for example dy = -40,
        // passes false.
        if (ViewPagerLayoutManager.getScrollDelta(
                layoutManager
            ) >= 0
        ) {
            if (ViewPagerLayoutManager.getPageChangeListener(layoutManager) != null) {
                ViewPagerLayoutManager.getPageChangeListener(
                    layoutManager
                )!!.onPageDetached(true, layoutManager.getPosition(view), view)
            }
        } else if (ViewPagerLayoutManager.getPageChangeListener(layoutManager) != null) {
            ViewPagerLayoutManager.getPageChangeListener(
                layoutManager
            )!!.onPageDetached(false, layoutManager.getPosition(view), view)
        }
    }
}

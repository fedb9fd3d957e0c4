// Stand-in for the maker's base library top-level view helpers adjustLayout and ensureView.
package com.android.base.helper

import android.view.View

// keeps a full-screen bar below the status bar
fun adjustLayout(view: View?) {
    view ?: return
    val res = view.resources
    val id = res.getIdentifier("status_bar_height", "dimen", "android")
    val top = if (id > 0) res.getDimensionPixelSize(id) else 0
    view.setPadding(view.paddingLeft, view.paddingTop + top, view.paddingRight, view.paddingBottom)
    view.layoutParams?.let { if (it.height > 0) it.height += top }
}

fun <T : View> ensureView(view: T?): T? = view?.apply { visibility = View.VISIBLE }

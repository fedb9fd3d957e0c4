// Stand-in for the maker's base library helper ViewStateHelper: a loading overlay shown over a view.
package com.android.base.helper

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

class ViewStateHelper private constructor(private val view: ViewGroup) {
    private val overlay = FrameLayout(view.context).apply {
        isClickable = true
        addView(ProgressBar(context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun show() {
        if (overlay.parent == null) view.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlay.visibility = View.VISIBLE
    }

    fun hide() {
        overlay.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun attach(view: ViewGroup): ViewStateHelper = ViewStateHelper(view)
    }
}

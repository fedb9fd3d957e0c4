// Stand-in for the maker's base library helper ViewHelper: view lookup, dp sizes, visibility.
package com.android.base.helper

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View

object ViewHelper {
    @JvmStatic
    fun findView(view: View, id: Int): View = view.findViewById(id)

    @JvmStatic
    fun dp2px(dp: Int): Int = px(Resources.getSystem(), dp)

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = px(context.resources, dp)

    private fun px(res: Resources, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), res.displayMetrics).toInt()

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun checkView(view: View?) {
        checkNotNull(view)
    }
}

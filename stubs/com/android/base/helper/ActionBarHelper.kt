// Stand-in for the maker's base library helper ActionBarHelper: reaches the title bar views of an activity.
package com.android.base.helper

import android.app.Activity
import android.view.View

object ActionBarHelper {
    @JvmStatic
    fun attach(activity: Activity): Builder? = Builder(activity)

    class Builder(private val activity: Activity) {
        fun getView(id: Int): View = activity.findViewById(id)
    }
}

// Stand-in for the maker's base library helper GsonHelper: the shared Gson instance.
package com.android.base.helper

import com.google.gson.Gson

object GsonHelper {
    private val gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson
}

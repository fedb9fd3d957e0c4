// Stand-in for the maker's base library class NetEnv: the environment chosen on the debug screen and the backend address setting.
package com.android.base.net

import codec.StringDecoder
import com.android.base.helper.Pref

object NetEnv {
    // the debug screen stores the environment name under this (hidden) key
    @JvmStatic
    fun current(): String? = Pref.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    @JvmStatic
    fun baseUrl(): String? = System.getProperty("backend.url")
}

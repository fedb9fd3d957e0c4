// Stand-in for the maker's base library helper LogUtils: messages and traced messages through Logger.
package com.android.base.helper

import android.util.Log

object LogUtils {
    @JvmStatic
    fun log(message: String?) = Logger.log(message)

    @JvmStatic
    fun trace(message: String?) = Logger.log(message, Log.getStackTraceString(Throwable()))
}

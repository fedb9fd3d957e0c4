// Stand-in for the maker's base library helper Logger: logcat output, only while enabled.
package com.android.base.helper

import android.util.Log

object Logger {
    @JvmStatic
    var enabled = false

    private fun print(priority: Int, args: Array<out Any?>) {
        if (enabled) Log.println(priority, "Logger", args.joinToString(" "))
    }

    @JvmStatic
    fun log(vararg args: Any?) = print(Log.DEBUG, args)

    @JvmStatic
    fun d(vararg args: Any?) = print(Log.DEBUG, args)

    @JvmStatic
    fun i(vararg args: Any?) = print(Log.INFO, args)

    @JvmStatic
    fun info(vararg args: Any?) = print(Log.INFO, args)

    @JvmStatic
    fun error(tag: String?, message: String?) = print(Log.ERROR, arrayOf(tag, message))
}

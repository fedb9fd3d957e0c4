// Stand-in for the maker's base library helper EventLogger: logs the named event.
package com.android.base.helper

object EventLogger {
    @JvmStatic
    fun log(event: String?) = Logger.log(event)
}

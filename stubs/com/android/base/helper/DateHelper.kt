// Stand-in for the maker's base library helper DateHelper: the current local day.
package com.android.base.helper

import android.text.format.DateUtils
import java.util.TimeZone

class DateHelper private constructor() {

    // days since the epoch, local time
    fun currentDay(): Int {
        val now = System.currentTimeMillis()
        return ((now + TimeZone.getDefault().getOffset(now)) / DateUtils.DAY_IN_MILLIS).toInt()
    }

    companion object {
        private val instance = DateHelper()

        @JvmStatic
        fun get(): DateHelper = instance
    }
}

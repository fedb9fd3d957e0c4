// Stand-in for the maker's base library helper DeviceHelper: tells a tablet-sized device apart.
package com.android.base.helper

import android.content.res.Resources

object DeviceHelper {
    @JvmStatic
    fun isSpecialDevice(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600
}

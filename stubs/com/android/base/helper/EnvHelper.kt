// Stand-in for the maker's base library helper EnvHelper: whether a test environment is chosen.
package com.android.base.helper

import com.android.base.net.NetEnv

object EnvHelper {
    @JvmStatic
    fun isEnabled(): Boolean = !NetEnv.current().isNullOrEmpty()
}

package com.torrato.shuanyrhc.proxy

/** The point from which the privacy-sensitive calls may be made (the user went past the agreement); nothing to set up here. */
object ProxyManager {
    @JvmStatic
    fun prepare() {
    }
}

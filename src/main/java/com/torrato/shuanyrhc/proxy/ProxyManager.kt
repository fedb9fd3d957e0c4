package com.torrato.shuanyrhc.proxy

/** Marks that the privacy-sensitive calls may be made (the user went past the agreement). */
object ProxyManager {
    @JvmStatic
    var prepared = false
        private set

    @JvmStatic
    fun prepare() {
        prepared = true
    }
}

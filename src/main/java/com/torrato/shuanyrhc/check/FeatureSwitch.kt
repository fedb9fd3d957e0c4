package com.torrato.shuanyrhc.check

// Switches of the splash checks: the time check before the start-up flow and the direct entry into the game.
object FeatureSwitch {
    @JvmStatic
    var checkEnabled = false

    @JvmStatic
    var directEnter = true

    // end of the check period (ms since epoch); 0 = no period
    @JvmStatic
    var checkUntil = 0L

    @JvmStatic
    fun isCheckEnabled(): Boolean = checkEnabled

    @JvmStatic
    fun isDirectEnter(): Boolean = directEnter
}

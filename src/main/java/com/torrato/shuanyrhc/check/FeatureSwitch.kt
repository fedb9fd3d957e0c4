package com.torrato.shuanyrhc.check

// Switches of the splash checks: the time check before the start-up flow and the direct entry into the game.
// They are settings (system properties), read where they are used, like the channel, review and test settings.
object FeatureSwitch {
    // end of the check period (ms since epoch), setting app.check.until; 0 = no period
    @JvmStatic
    val checkUntil: Long
        get() = System.getProperty("app.check.until")?.toLongOrNull() ?: 0L

    // the check is on while its period is set
    @JvmStatic
    fun isCheckEnabled(): Boolean = System.getProperty("app.check.until") != null

    // setting app.direct.enter: false runs the B process before the game
    @JvmStatic
    fun isDirectEnter(): Boolean = System.getProperty("app.direct.enter") != "false"
}

package com.torrato.shuanyrhc.about_cocos.pager.initialize

/** The screen the start-up flow drives (SplashActivity). */
interface InitNavigator {
    fun applyForPermission()
    fun showPermissionHint()
    fun goLogin(isDirectLimitDevice: Boolean)
    fun goPlant()
    fun goMainGame()
    fun showSplash(isDirectLimitDevice: Boolean)
}

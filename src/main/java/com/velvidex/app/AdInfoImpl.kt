/*
 * Answers ad-SDK configuration queries with fixed app IDs and placement numbers, and decides
 * whether to show the hot-start splash ad when the app returns from the background. Only
 * showSplashHotActivityAd reads any state: the group configuration in AppCache, the stored open
 * count in MStore, the lock state and ad SDK validity.
 */
package com.velvidex.app

import com.velvidex.b.base.ad.AdManager
import com.velvidex.b.base.ad.SplashHotActivity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAdInfo
import com.velvidex.base.library.tool.MStore

class AdInfoImpl : IAdInfo {
    override fun ttAppId(): String {
        return "YOUR_TT_APP_ID"
    }

    override fun gdtAppId(): String {
        return "YOUR_GDT_APP_ID"
    }

    override fun ksAppId(): String {
        return "YOUR_KS_APP_ID"
    }

    override fun initKsAdSdk(): Boolean {
        return false
    }

    override fun adPosSplash(): Int {
        return 1005607
    }

    override fun adPosStaticImage(): Int {
        return 1005608
    }

    override fun adPosFixedPosition(): Int {
        return 1005609
    }

    override fun adPosRewardVideo(): Int {
        return 1005610
    }

    override fun adPosInsertScreen(): Int {
        return 1005611
    }

    override fun adPosBanner(): Int {
        return 1005612
    }

    override fun adPosFullscreen(): Int {
        return 0
    }

    override fun showSplashHotActivityAd(appInBackgroundDuration: Long) {
        // The comparison is strict, so with a hotTime of 30000 a background duration of exactly
        // 30000 gives false and 30001 gives true.
        val showHotAd = (appInBackgroundDuration > AppCache.Group.data.hotTime)
        // All four checks must pass, and the stored count must be strictly above isShowAd; with
        // isShowAd 2, a count of 2 blocks the ad and 3 allows it.
        if (MStore.getInt(
                "key_open_app_times"
            ) > AppCache.Group.data.isShowAd && showHotAd && !BaseApp.getAppInfo().isLockTwo()
            && AdManager.adSdkIsValid()
        ) {
            // The splash ad is launched on whichever activity is currently on top.
            SplashHotActivity.start(BaseApp.getTopActivity())
        }
    }
}

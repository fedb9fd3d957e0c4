/*
 * Runs the channel builds' startup sequence: initialize() checks permissions, an asynchronous lock
 * check gates start(), initApp() sets up logging, timing, SDKs and analytics, remote data is then
 * loaded, and launchApp() picks the first screen. Remote loading branches on whether a user id is
 * stored. Without one, an access key is fetched first (retried once) and then the remote config.
 * With one, only the config is fetched. Both loaders give their observers the shared disposables,
 * and every screen change goes through navigator, whose ?. calls do nothing while none is bound.
 */
package com.torrato.shuanyrhc.about_cocos.pager.initialize

import android.os.Handler
import android.os.Looper
import cache.ConfigCache
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.EnvHelper
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.net.exception.ApiException
import com.torrato.shuanyrhc.application.App
import com.torrato.shuanyrhc.check.InitCheck
import com.torrato.shuanyrhc.check.LockChecker
import com.torrato.shuanyrhc.component.service.InitializeService
import com.torrato.shuanyrhc.remote.base.ApiObserver
import com.torrato.shuanyrhc.remote.loader.AccessKeyLoader
import com.torrato.shuanyrhc.remote.loader.VmConfLoader
import com.torrato.shuanyrhc.remote.model.VmAccessKey
import com.torrato.shuanyrhc.remote.model.VmConf
import env.Analytics
import support.AppState
import sdk.SdkHelper
import startup.Startup
import support.ErrorReporter
import support.PermissionHelper
import tracker.TimeTracker
import util.StringUtils

class ChannelInit : Initializer() {


    /**
     * 跳转页面、累计启动次数并启动主服务
     */
    private fun launchApp(fromCallback: Boolean) {
        // Launch counter, read before it is incremented below; it is 0 on the first launch.
        val launchCount = Pref.getInt(StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
        ), 0)
        Logger.log(
                StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                ), fromCallback,
                launchCount,
                VmConf.load().isShowAd,
                App.configRemb().isShowAd()
        )
        // The splash is shown only when this is not a callback, the app is not in review mode, the
        // stored count has reached the remote threshold, and the remembered ad flag is off. For
        // example, a count of 3 against a threshold of 2 shows the splash, while a count of 0
        // against a threshold of 1 goes to postNavigate. Callbacks always go to postNavigate.
        if (!fromCallback && !AppState.isReviewMode
                && launchCount >= VmConf.load().isShowAd
                && !App.configRemb().isShowAd()) {
            navigator?.showSplash(fromCallback)
        } else {
            postNavigate(800L, fromCallback)
        }

        // The counter is written after the navigation choice, so the comparison above saw the
        // count from before this launch.
        Pref.edit().putInt(
                StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                ), launchCount + 1)
                .apply()

        TimeTracker.track(
                StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                )
        )

        if (!AppState.isReviewMode) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    private fun checkPermissions() {
        SdkHelper.init()
        // prepareInit runs here with false and again from start() outside review mode, so on the
        // normal path it is called twice.
        prepareInit(false)
        requestManagerPermission(true)
    }

    private fun requestManagerPermission(applyPermission: Boolean) {
        // start(true) runs only from this callback, and only when LockChecker accepts the flag;
        // otherwise startup stops at the permission request.
        InitCheck.checkLock { flag ->
            if (LockChecker.check(flag)) {
                start(applyPermission)
            } else {
                //没有获得管理权限不进行后续操作
                navigator?.applyForPermission()
            }
        }
    }

    private fun initApp() {
        Startup.prepare()
        val launchCount = Pref.getInt(
                StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                )
        )
        // This counter is incremented on every initApp call, test mode included, before any remote
        // data is loaded.
        Pref.edit().putInt(
                StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                ),
                launchCount + 1
        ).apply()

        //调试信息
        App.setShowLog(
                Pref.getBoolean(
                        StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                        ),
                        false
                )
        )

        // Test mode skips timing, the SDK, the delayed service and analytics, but remote data
        // still loads.
        if (!AppState.isTestMode) {
            TimeTracker.reset()
            TimeTracker.record(
                    StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                    ),
                    if (EnvHelper.isEnabled()) StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                    ) else StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                    )
            )

            SdkHelper.init()

            // InitializeService starts 3 s later on the main looper; this post is not tied to the
            // disposables.
            Handler(Looper.getMainLooper()).postDelayed(
                    { startInitializeService() },
                    3000L
            )

            Analytics.start()
        }

        initRemoteData()
    }

    private fun startInitializeService() {
        InitializeService.start(BaseApp.instance())
    }


    /**
     * attempt is 0 on the first call and 1 on the single retry.
     */
    private fun fetchAccessKey(attempt: Int) {
        AccessKeyLoader.loadAccessKey()
                .subscribe(object : ApiObserver<VmAccessKey?>(disposables) {
                    override fun onSuccess(key: VmAccessKey?) {
                        key?.also {
                            it.accessKey?.run {
                                App.user().withAccessKey(this).save()
                            }
                        }

                        // A null body or null key is handled as a missing key, but the chain still
                        // goes on to the config fetch.
                        if (key?.accessKey == null) {
                            handleMissingKey()
                        }
                        Logger.log(
                                StringDecoder.decode(
                                        byteArrayOf(),
                                        byteArrayOf()
                                ) + App.user().userId
                                        + StringDecoder.decode(
                                        byteArrayOf(),
                                        byteArrayOf()
                                )
                                        + key?.accessKey
                        )
                        // Passing true makes launchApp skip the splash, so postNavigate sends the
                        // user to login, or to plant when locked.
                        fetchVmConfig(true)
                    }

                    override fun onFailure(ex: ApiException) {
                        // The first failure retries once. The second calls handleMissingKey and
                        // the base failure handling and does not call fetchVmConfig, so launchApp
                        // is not reached on this path.
                        if (attempt == 0) {
                            fetchAccessKey(1)
                        } else {
                            handleMissingKey()
                            super.onFailure(ex)
                        }

                        // This report runs on both failures, including the one that triggers the
                        // retry.
                        ErrorReporter.report(
                                Exception(
                                        StringDecoder.decode(
                                                byteArrayOf(),
                                                byteArrayOf()
                                        ) + attempt
                                                + StringDecoder.decode(
                                                byteArrayOf(),
                                                byteArrayOf()
                                        )
                                                + ex.displayMessage
                                )
                        )
                    }
                })
    }

    /**
     * launchAfter is only forwarded to launchApp as its fromCallback flag.
     */
    private fun fetchVmConfig(launchAfter: Boolean) {
        VmConfLoader.loadConfig()
                .subscribe(object : ApiObserver<VmConf?>(disposables) {
                    // A failed config load still launches the app, without saving a new VmConf.
                    override fun onFailure(ex: ApiException) {
                        ConfigCache.flush()
                        launchApp(launchAfter)
                    }

                    override fun onSuccess(conf: VmConf?) {
                        conf?.save()

                        //云配置，审核开关
                        val isShowAd = evaluateShenHe(conf?.shenHe)
                        Logger.log(
                                StringDecoder.decode(
                                        byteArrayOf(),
                                        byteArrayOf()
                                ) + isShowAd
                        )
                        // The review-switch result is saved before launchApp reads
                        // App.configRemb().isShowAd(), so the splash decision uses this value.
                        App.configRemb().setShowAd(isShowAd).save()
                        ConfigCache.flush()
                        launchApp(launchAfter)
                    }
                })
    }

    private fun initRemoteData() {
        // With no stored user id, the key is fetched and the config then loads with launchAfter
        // true; otherwise only the config loads, with false.
        if (StringUtils.isEmpty(App.user().userId)) {
            fetchAccessKey(0)
        } else {
            fetchVmConfig(false)
        }
    }


    override fun start(fromCallback: Boolean) {
        // In review mode prepareInit is skipped here, although checkPermissions has already called
        // it once.
        if (!AppState.isReviewMode) {
            prepareInit(fromCallback)
        }
        initApp()
    }

    override fun initialize() {
        checkPermissions()
    }

    override fun onStop() {
        Analytics.stop()
    }

    /**
     * Synchronized on this instance, so concurrent callers make the route choice one at a time.
     */
    @Synchronized
    override fun postNavigate(delay: Long, fromCallback: Boolean) {
        // A locked state wins over every other route.
        if (InitCheck.locked) {
            navigator?.goPlant()
            return
        }

        // The main game needs a non-callback call, a non-empty stored access key and a
        // non-anonymous app. For example, after a fresh key fetch fromCallback is true, so the
        // user goes to login.
        if (!fromCallback && !StringUtils.isEmpty(App.user().accessKey) && !App.isAnonymous) {
            navigator?.goMainGame()
        } else {
            navigator?.goLogin(false)
        }
    }

    override fun onCheck() {
        if (PermissionHelper.needsHint()) {
            // Unlike the ?. calls elsewhere, this throws if no navigator is bound.
            navigator!!.showPermissionHint()
        } else {
            checkPermissions()
        }
    }
}

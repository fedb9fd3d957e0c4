/*
 * Runs the app's startup sequence. initialize, or onCheck when no permission hint is needed, sets
 * up the SDK and registers push; the push callback runs the lock check, then the permission check,
 * then start. start prepares local state and checks the account: with no userId it fetches an
 * access key (retrying once) before the remote configuration; with a userId it goes straight to
 * the configuration. Both configuration outcomes call launchApp, which either shows the splash or
 * posts a delayed route to login or the main game on mainHandler, whose pending callbacks onStop
 * removes.
 */
package com.torrato.shuanyrhc.about_cocos.pager.initialize

import codec.StringDecoder
import android.os.Handler
import android.os.Looper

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
import com.torrato.shuanyrhc.remote.loader.VmConfLoader
import com.torrato.shuanyrhc.remote.loader.AccessKeyLoader
import com.torrato.shuanyrhc.remote.model.VmAccessKey
import com.torrato.shuanyrhc.remote.model.VmConf

import startup.Startup
import env.Analytics
import support.AppState
import sdk.DeviceInfo
import push.PushHelper
import sdk.SdkHelper
import cache.ConfigCache
import support.ErrorReporter
import support.PermissionHelper
import tracker.TimeTracker
import util.StringUtils

/**
 * The normal startup flow: fetches the access key and the remote configuration,
 * then routes to login or to the main game.
 */
class NormalInitNew : Initializer() {

    /**
     * Holds the delayed route callbacks posted by postNavigate; passing null to
     * removeCallbacksAndMessages in onStop drops every one of them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * retry is 0 on the call from checkAccount and 1 on the single retry made from onFailure.
     */
    private fun fetchAccessKey(retry: Int) {
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        AccessKeyLoader.loadAccessKey().subscribe(object : ApiObserver<VmAccessKey>(disposables) {
            override fun onSuccess(key: VmAccessKey?) {
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // The key is saved only when present; when it is missing handleMissingKey runs,
                // yet fetchConf(true) below still runs in both cases.
                key?.accessKey?.let { App.user().withAccessKey(it).save() }
                if (key?.accessKey == null) handleMissingKey()
                Logger.log(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().userId +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + key?.accessKey
                )
                // Passing true makes launchApp's isFirst true, which rules out the splash branch.
                fetchConf(true)
            }

            override fun onFailure(e: ApiException) {
                // One retry before giving up and sending the user to login
                if (retry == 0) fetchAccessKey(1) else { handleMissingKey(); super.onFailure(e) }
                // The report is sent for every failure, including the first one that triggers the
                // retry; the retry value in the message tells the two apart.
                ErrorReporter.report(
                    Exception(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + retry +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e.displayMessage
                    )
                )
            }
        })
    }

    /**
     * resumed is handed to launchApp as isFirst, and both callbacks end in launchApp, so startup
     * goes on even when the configuration request fails.
     */
    private fun fetchConf(resumed: Boolean) {
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        VmConfLoader.loadConfig().subscribe(object : ApiObserver<VmConf>(disposables) {
            override fun onFailure(e: ApiException) {
                // On failure nothing is saved, so launchApp's VmConf.load() reads whatever
                // configuration was stored earlier.
                if (!AppState.isReviewMode) ConfigCache.flush()
                launchApp(resumed)
            }

            override fun onSuccess(conf: VmConf?) {
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // Saved before launchApp, so the VmConf.load() calls there see the values just
                // received.
                conf?.save()
                val isShowAd = evaluateShenHe(conf?.shenHe)
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isShowAd)
                // launchApp reads this flag back through App.configRemb().isShowAd().
                App.configRemb().setShowAd(isShowAd).save()
                if (!AppState.isReviewMode) ConfigCache.flush()
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                launchApp(resumed)
            }
        })
    }

    private fun checkAccount() {
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // An empty userId takes the access key path with retry 0; any other account skips straight
        // to fetchConf(false).
        if (StringUtils.isEmpty(App.user().userId)) {
            fetchAccessKey(0)
        } else {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            fetchConf(false)
        }
    }

    private fun waitForLock() {
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // The callback's argument is ignored, so checkPermission follows whatever the lock check
        // reports.
        InitCheck.checkLock { _ ->
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            checkPermission()
        }
    }

    private fun launchApp(isFirst: Boolean) {
        // Read with default 0 and written back plus one at the end of this method, so the
        // comparison below uses the count from before this launch.
        val launchCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
        Logger.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            isFirst,
            launchCount,
            VmConf.load().isShowAd,
            App.configRemb().isShowAd()
        )
        // Example: isFirst false, not in review mode, launchCount 3, stored VmConf isShowAd 2 and
        // configRemb isShowAd false gives 3 >= 2, so the splash is shown; if isFirst is true, the
        // delayed route is always taken.
        if (!isFirst && !AppState.isReviewMode &&
            launchCount >= VmConf.load().isShowAd &&
            !App.configRemb().isShowAd()
        ) {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            navigator?.showSplash(isFirst)
        } else {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // route runs 800 ms later on the main thread, receiving isFirst as its argument.
            postNavigate(800, isFirst)
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), launchCount + 1).apply()
        TimeTracker.mark(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Main services start only outside review mode, after either branch.
        if (!AppState.isReviewMode) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    private fun route(fromLogin: Boolean) {
        // The value posted from launchApp arrives here as fromLogin, so a first launch always goes
        // to login, as does an empty access key or an anonymous app.
        if (fromLogin || StringUtils.isEmpty(App.user().accessKey) || App.isAnonymous) {
            // navigator is read when the posted callback runs; if it is null by then, !! throws.
            navigator!!.goLogin(false)
        } else {
            navigator!!.goMainGame()
        }
    }

    private fun initSdk() {
        val deviceInfo = DeviceInfo.read()
        SdkHelper.init()
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // waitForLock runs only inside this callback, so the lock check waits for push
        // registration to report back; deviceInfo is read before SdkHelper.init.
        PushHelper.register { _ ->
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            TimeTracker.track(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + deviceInfo)
            waitForLock()
        }
    }

    private fun handlePermission(granted: Boolean) {
        // A denied result asks the navigator to request permission instead of starting; !! throws
        // if navigator is null.
        if (granted) start(false) else navigator!!.applyForPermission()
    }

    private fun checkPermission() {
        // The current InitCheck.locked value is passed to LockChecker.check, and its result is
        // used as the granted flag.
        handlePermission(LockChecker.check(InitCheck.locked))
    }

    private fun initApp() {
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Startup.prepare()
        val launchCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), launchCount + 1).apply()
        App.setShowLog(Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false))
        // When unlocked, timing is reset, an event is recorded, the service start is scheduled and
        // analytics start; both branches then continue to checkAccount.
        if (!InitCheck.locked) {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            TimeTracker.reset()
            TimeTracker.event(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                if (EnvHelper.isEnabled()) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            // A new Handler() binds to the calling thread's looper and is not mainHandler, so
            // onStop does not cancel this 3000 ms service start.
            Handler().postDelayed({ startService() }, 3000)
            Analytics.start()
            checkAccount()
        } else {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            checkAccount()
        }
    }

    override fun start(fromCallback: Boolean) {
        // prepareInit is skipped in review mode, but initApp runs in either case.
        if (!AppState.isReviewMode) prepareInit(fromCallback)
        initApp()
    }

    override fun initialize() = initSdk()

    override fun onStop() {
        Analytics.stop()
        mainHandler.removeCallbacksAndMessages(null)
    }

    @Synchronized
    override fun postNavigate(delay: Long, first: Boolean) {
        mainHandler.postDelayed({ route(first) }, delay)
    }

    override fun onCheck() {
        // When a hint is needed, the SDK setup is not started here; otherwise this follows the
        // same path as initialize.
        if (PermissionHelper.needsHint()) navigator!!.showPermissionHint() else initSdk()
    }

    companion object {
        /**
         * Kept in the companion so the delayed lambda calls it without this instance, passing
         * BaseApp.instance() as the context.
         */
        private fun startService() { InitializeService.start(BaseApp.instance()) }
    }
}

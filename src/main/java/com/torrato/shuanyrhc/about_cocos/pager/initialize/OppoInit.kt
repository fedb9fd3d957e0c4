/*
 * Drives app startup as a chain of callbacks: initialize or onCheck runs goON, which registers
 * push and then checks a lock before calling start or asking the navigator for permission. start
 * updates a stored counter, sets up tracking and a delayed service launch when not locked, and
 * calls loadSession. With no user id a key is fetched first; otherwise config is fetched directly.
 * Both success and failure of fetchConfig end in onInitReady, which posts a delayed navigate or
 * shows the splash. Delayed work runs on mainHandler, and onStop cancels it.
 */
package com.torrato.shuanyrhc.about_cocos.pager.initialize

import android.os.Handler
import android.os.Looper
import cache.ConfigCache
import com.android.base.application.BaseApp
import com.android.base.helper.EnvHelper
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.net.exception.ApiException
import com.torrato.shuanyrhc.application.App
import com.torrato.shuanyrhc.check.InitCheck
import com.torrato.shuanyrhc.component.service.InitializeService
import com.torrato.shuanyrhc.remote.base.ApiObserver
import com.torrato.shuanyrhc.remote.loader.AccessKeyLoader
import com.torrato.shuanyrhc.remote.loader.VmConfLoader
import com.torrato.shuanyrhc.remote.model.VmAccessKey
import com.torrato.shuanyrhc.remote.model.VmConf
import codec.StringDecoder
import env.Analytics
import support.AppState
import push.PushHelper
import startup.Startup
import util.StringUtils
import tracker.TimeTracker
import support.ErrorReporter
import support.PermissionHelper

/**
 * Startup flow: loads the access key and remote config, checks permissions,
 * then navigates to the main game or the login screen.
 */
class OppoInit : Initializer() {

    /**
     * Main-looper handler for delayed navigation and the service launch; onStop removes every
     * callback posted to it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun fetchAccessKey(attempt: Int) {
        AccessKeyLoader.loadAccessKey().subscribe(object : ApiObserver<VmAccessKey>(disposables) {
            override fun onSuccess(response: VmAccessKey?) {
                // The key is saved only when present; a null response or null key goes to
                // handleMissingKey, yet config is still fetched below.
                response?.accessKey?.let {
                    App.user().withAccessKey(it).save()
                }
                if (response?.accessKey == null) {
                    handleMissingKey()
                }
                Logger.log(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        + App.user().userId
                        + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        + response?.accessKey
                )
                // true marks the fresh-key path, which onInitReady passes on as resume, so
                // navigate sends the user to login.
                fetchConfig(true)
            }

            // Config is fetched only from onSuccess, so a failed key request does not continue
            // startup from here.
            override fun onFailure(e: ApiException) {
                // Trace: attempt 0 fails and calls fetchAccessKey(1); if that fails too, attempt
                // is 1, so handleMissingKey and the base failure handling run with no further
                // retry.
                if (attempt != 0) {
                    handleMissingKey()
                    super.onFailure(e)
                } else {
                    // first failure: retry once
                    fetchAccessKey(1)
                }
                // Runs after both branches, so the retry and the final failure each send one
                // report carrying the attempt number.
                ErrorReporter.report(
                    Exception(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + attempt
                            + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            + e.displayMessage
                    )
                )
            }
        })
    }

    private fun fetchConfig(withFallback: Boolean) {
        VmConfLoader.loadConfig().subscribe(object : ApiObserver<VmConf>(disposables) {
            override fun onSuccess(response: VmConf?) {
                response?.save()
                // The response is saved first; a null response passes null to evaluateShenHe.
                val shenHeResult = evaluateShenHe(response?.shenHe)
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shenHeResult)
                // The evaluated result becomes the show-ad flag that onInitReady reads back.
                App.configRemb().setShowAd(shenHeResult).save()
                ConfigCache.flush()
                onInitReady(withFallback)
            }

            // Nothing is saved here, but the cache is flushed and startup proceeds just as on
            // success.
            override fun onFailure(e: ApiException) {
                ConfigCache.flush()
                onInitReady(withFallback)
            }
        })
    }

    private fun loadSession() {
        // An empty user id means no saved session, so a key is requested first; otherwise only
        // config reloads, with fallback false.
        if (StringUtils.isEmpty(App.user().userId)) {
            fetchAccessKey(0)
        } else {
            fetchConfig(false)
        }
    }

    private fun onInitReady(resume: Boolean) {
        // Stored counter defaulting to 0, compared with VmConf.load().isShowAd; e.g. count 1 and
        // isShowAd 3 chooses the delayed navigate.
        val launchCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
        // Any true condition posts navigation after 800 ms; only when all four are false is the
        // splash shown, skipped if navigator is null.
        if (resume || AppState.isReviewMode
            || launchCount < VmConf.load().isShowAd
            || App.configRemb().isShowAd()
        ) {
            postNavigate(800L, resume)
        } else {
            navigator?.showSplash(resume)
        }

        // Written after the read above, so the comparison used the value from before this launch.
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), launchCount + 1).apply()
        TimeTracker.mark(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        if (!AppState.isReviewMode) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    private fun navigate(resume: Boolean) {
        // A fresh-key resume, an empty access key or an anonymous user all go to login; only a
        // saved key for a non-anonymous user opens the main game. navigator must be set, as !!
        // throws otherwise.
        if (resume || StringUtils.isEmpty(App.user().accessKey) || App.isAnonymous) {
            navigator!!.goLogin(false)
        } else {
            navigator!!.goMainGame()
        }
    }

    private fun goON() {
        PushHelper.register { content ->
            TimeTracker.log(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + content
            )
            // The lock check runs inside the push registration callback, so start or the
            // permission flow waits for it.
            InitCheck.checkLock { lock ->
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // A true lock starts at once; false goes to requestPermissionIfNeeded, which
                // rechecks InitCheck.locked.
                if (lock) {
                    start(false)
                } else {
                    onPermissionCheck(lock)
                }
            }
        }
    }

    private fun onPermissionCheck(granted: Boolean) {
        requestPermissionIfNeeded()
    }

    private fun requestPermissionIfNeeded() {
        if (InitCheck.locked) {
            start(false)
        } else {
            navigator?.applyForPermission()
        }
    }

    override fun start(fromCallback: Boolean) {
        if (!AppState.isReviewMode) {
            prepareInit(fromCallback)
        }

        Startup.prepare()

        val launchCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Pref.edit()
            .putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), launchCount + 1)
            .apply()

        App.setShowLog(Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false))

        // Tracking, the InitializeService launch and analytics are set up only when not locked;
        // loadSession runs in either case.
        if (!InitCheck.locked) {
            TimeTracker.init()
            val appVer = if (EnvHelper.isEnabled()) StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) else StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            TimeTracker.setProperty(StringDecoder.decode(byteArrayOf(), byteArrayOf()), appVer)
            // Posted on mainHandler, so onStop within 3 s cancels the launch.
            mainHandler.postDelayed({
                InitializeService.start(BaseApp.instance())
            }, 3000L)
            Analytics.start()
        }
        loadSession()
    }

    override fun initialize() {
        goON()
    }

    override fun onStop() {
        Analytics.stop()
        mainHandler.removeCallbacksAndMessages(null)
    }

    @Synchronized
    override fun postNavigate(delay: Long, resume: Boolean) {
        mainHandler.postDelayed({ navigate(resume) }, delay)
    }

    /**
     * Shows the permission hint when needed; otherwise continues as initialize does.
     */
    override fun onCheck() {
        if (PermissionHelper.needsHint()) {
            navigator!!.showPermissionHint()
        } else {
            goON()
        }
    }
}

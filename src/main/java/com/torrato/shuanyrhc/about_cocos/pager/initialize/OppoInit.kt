package com.torrato.shuanyrhc.about_cocos.pager.initialize

import android.os.Handler
import android.os.Looper
import cache.ConfigCache
import com.android.base.application.BaseApp
import com.android.base.helper.DebugHelper
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.net.exception.ApiException
import com.torrato.shuanyrhc.application.App
import com.torrato.shuanyrhc.check.InitCheck
import com.torrato.shuanyrhc.component.service.InitializeService
import com.torrato.shuanyrhc.remote.base.ApiObserver
import com.torrato.shuanyrhc.remote.loader.AccessKeyLoader
import com.torrato.shuanyrhc.remote.loader.ConfigLoader
import com.torrato.shuanyrhc.remote.model.VmAccessKey
import com.torrato.shuanyrhc.remote.model.VmConf
import decode.StringDecoder
import monitor.AppMonitor
import monitor.AppState
import push.PushHelper
import startup.StartupTimer
import strings.StringUtils
import tracker.TimeTracker
import util.ErrorReporter
import util.PermissionUtils

/**
 * Startup flow: loads the access key and remote config, checks permissions,
 * then navigates to the main game or the login screen.
 */
class OppoInit : BaseInit() {

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun fetchAccessKey(type: Int) {
        AccessKeyLoader.load().subscribe(object : ApiObserver<VmAccessKey>(disposables) {
            override fun onSuccess(response: VmAccessKey?) {
                response?.getAccessKey()?.let {
                    App.user().setAccessKey(it).save()
                }
                if (response?.getAccessKey() == null) {
                    fallback()
                }
                Logger.log(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        + App.user().getUserId()
                        + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        + response?.getAccessKey()
                )
                fetchConfig(true)
            }

            override fun onFailure(e: ApiException) {
                if (type != 0) {
                    fallback()
                    super.onFailure(e)
                } else {
                    // first failure: retry once
                    fetchAccessKey(1)
                }
                ErrorReporter.report(
                    Exception(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type
                            + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            + e.displayMessage
                    )
                )
            }
        })
    }

    private fun fetchConfig(withFallback: Boolean) {
        ConfigLoader.load().subscribe(object : ApiObserver<VmConf>(disposables) {
            override fun onSuccess(response: VmConf?) {
                response?.refresh()
                val shenHeResult = checkFlag(response?.getShenHe())
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shenHeResult)
                App.configRemb().setShenHe(shenHeResult).save()
                ConfigCache.clear()
                onInitReady(withFallback)
            }

            override fun onFailure(e: ApiException) {
                ConfigCache.clear()
                onInitReady(withFallback)
            }
        })
    }

    private fun loadSession() {
        if (StringUtils.isEmpty(App.user().getUserId())) {
            fetchAccessKey(0)
        } else {
            fetchConfig(false)
        }
    }

    private fun onInitReady(resume: Boolean) {
        val launchCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
        // both branches navigate after the same delay
        if (resume || AppState.isForeground()
            || launchCount < VmConf.Companion.default().isShowAd
            || App.configRemb().isSplashShown()
        ) {
            postNavigate(800L, resume)
        } else {
            postNavigate(800L, resume)
        }

        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), launchCount + 1).apply()
        TimeTracker.mark(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        if (!AppState.isForeground()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    private fun navigate(resume: Boolean) {
        if (resume || StringUtils.isEmpty(App.user().getToken()) || App.isAnonymous()) {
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
            InitCheck.checkLock { lock ->
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                if (lock) {
                    onStart(false)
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
            onStart(false)
        } else {
            navigator?.applyForPermission()
        }
    }

    override fun onStart(noAuto: Boolean) {
        if (!AppState.isForeground()) {
            prepare(noAuto)
        }

        StartupTimer.mark()
        System.currentTimeMillis()

        val launchCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Pref.edit()
            .putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), launchCount + 1)
            .apply()

        val logFlag = Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
        App.setShowLog(logFlag)

        if (!InitCheck.locked) {
            TimeTracker.init()
            val appVer = if (DebugHelper.isDebug()) StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) else StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            TimeTracker.setProperty(StringDecoder.decode(byteArrayOf(), byteArrayOf()), appVer)
            mainHandler.postDelayed({
                InitializeService.start(BaseApp.instance())
            }, 3000L)
            AppMonitor.start()
        }
        loadSession()
    }

    override fun onRetry() {
        goON()
    }

    override fun onStop() {
        AppMonitor.stop()
        mainHandler.removeCallbacksAndMessages(null)
    }

    @Synchronized
    override fun postNavigate(delay: Long, resume: Boolean) {
        mainHandler.postDelayed({ navigate(resume) }, delay)
    }

    override fun onCheck() {
        if (PermissionUtils.shouldShowHit()) {
            navigator!!.showPermissionHit()
        } else {
            goON()
        }
    }
}

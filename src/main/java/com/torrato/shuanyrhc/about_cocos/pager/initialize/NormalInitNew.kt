package com.torrato.shuanyrhc.about_cocos.pager.initialize

import android.os.Handler

import com.android.base.application.BaseApp
import com.android.base.helper.Env
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.net.exception.ApiException
import com.torrato.shuanyrhc.application.App
import com.torrato.shuanyrhc.check.InitCheck
import com.torrato.shuanyrhc.check.PermissionCheck
import com.torrato.shuanyrhc.component.service.InitializeService
import com.torrato.shuanyrhc.remote.base.ApiObserver
import com.torrato.shuanyrhc.remote.loader.ConfLoader
import com.torrato.shuanyrhc.remote.loader.RemoteKeyLoader
import com.torrato.shuanyrhc.remote.model.VmAccessKey
import com.torrato.shuanyrhc.remote.model.VmConf

import boot.Boot
import core.AdManager
import core.AppState
import sdk.DeviceInfo
import sdk.SdkBridge
import startup.StartupLog
import support.ErrorReporter
import support.PermissionRule
import track.TimeTracker
import util.StringUtils

/**
 * The normal startup flow: fetches the access key and the remote configuration,
 * then routes to login or to the main game.
 */
class NormalInitNew : InitBase() {

    private fun fetchAccessKey(retry: Int) {
        Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
        RemoteKeyLoader.instance.accessKey().subscribe(object : ApiObserver<VmAccessKey>(disposables) {
            override fun onSuccess(key: VmAccessKey?) {
                Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
                key?.accessKey?.let { App.user().setToken(it).save() }
                if (key?.accessKey == null) goLogin()
                Logger.log(
                    e3.a_2.a(byteArrayOf(), byteArrayOf()) + App.user().account +
                        e3.a_2.a(byteArrayOf(), byteArrayOf()) + key?.accessKey
                )
                fetchConf(true)
            }

            override fun onFailure(e: ApiException) {
                // One retry before giving up and sending the user to login
                if (retry == 0) fetchAccessKey(1) else { goLogin(); super.onFailure(e) }
                ErrorReporter.report(
                    Exception(
                        e3.a_2.a(byteArrayOf(), byteArrayOf()) + retry +
                            e3.a_2.a(byteArrayOf(), byteArrayOf()) + e.displayMessage
                    )
                )
            }
        })
    }

    private fun fetchConf(resumed: Boolean) {
        Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
        ConfLoader.conf().subscribe(object : ApiObserver<VmConf>(disposables) {
            override fun onFailure(e: ApiException) {
                if (!AppState.isBackground()) StartupLog.record()
                launchApp(resumed)
            }

            override fun onSuccess(conf: VmConf?) {
                Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
                conf?.refresh()
                val d = checkShenHe(conf?.shenHe)
                Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()) + d)
                App.configRemb().setAdEnabled(d).commit()
                if (!AppState.isBackground()) StartupLog.record()
                Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
                launchApp(resumed)
            }
        })
    }

    private fun checkAccount() {
        Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
        if (StringUtils.isEmpty(App.user().account)) {
            fetchAccessKey(0)
        } else {
            Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
            fetchConf(false)
        }
    }

    private fun waitForLock() {
        Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
        InitCheck.checkLock { _ ->
            Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
            Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()))
            checkPermission()
        }
    }

    private fun launchApp(isFirst: Boolean) {
        val launchCount = Pref.f(e3.a_2.a(byteArrayOf(), byteArrayOf()), 0)
        Logger.log(
            e3.a_2.a(byteArrayOf(), byteArrayOf()),
            isFirst,
            launchCount,
            VmConf.load().getIs_show_ad(),
            App.configRemb().isAdEnabled()
        )
        if (!isFirst && !AppState.isBackground() &&
            launchCount >= VmConf.load().getIs_show_ad() &&
            !App.configRemb().isAdEnabled()
        ) {
            Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
            delayedRoute(800, isFirst)
        } else {
            Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
            delayedRoute(800, isFirst)
            Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
        }
        Pref.a().putInt(e3.a_2.a(byteArrayOf(), byteArrayOf()), launchCount + 1).apply()
        TimeTracker.mark(e3.a_2.a(byteArrayOf(), byteArrayOf()))
        if (!AppState.isBackground()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    private fun route(fromLogin: Boolean) {
        if (fromLogin || StringUtils.isEmpty(App.user().session) || App.isAnonymous()) {
            navigator!!.goLogin(false)
        } else {
            navigator!!.goMainGame()
        }
    }

    private fun initSdk() {
        val s = DeviceInfo.read()
        SdkBridge.setup()
        Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
        SdkBridge.fetch { _ ->
            Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
            TimeTracker.track(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()) + s)
            waitForLock()
        }
    }

    private fun handlePermission(granted: Boolean) {
        if (granted) startInit(false) else navigator!!.applyForPermission()
    }

    private fun checkPermission() {
        handlePermission(PermissionCheck.isGranted(InitCheck.locked))
    }

    private fun initialize() {
        Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
        Boot.run()
        System.currentTimeMillis()
        var launchCount = Pref.f(e3.a_2.a(byteArrayOf(), byteArrayOf()))
        Pref.a().putInt(e3.a_2.a(byteArrayOf(), byteArrayOf()), launchCount + 1).apply()
        App.setShowLog(Pref.e(e3.a_2.a(byteArrayOf(), byteArrayOf()), false))
        if (!InitCheck.locked) {
            Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
            TimeTracker.reset()
            TimeTracker.event(
                e3.a_2.a(byteArrayOf(), byteArrayOf()),
                if (Env.isTest()) e3.a_2.a(byteArrayOf(), byteArrayOf()) else e3.a_2.a(byteArrayOf(), byteArrayOf())
            )
            Handler().postDelayed({ startService() }, 3000)
            AdManager.start()
            checkAccount()
        } else {
            Logger.log(e3.a_2.a(byteArrayOf(), byteArrayOf()), e3.a_2.a(byteArrayOf(), byteArrayOf()))
            checkAccount()
        }
    }

    override fun startInit(skipAd: Boolean) {
        if (!AppState.isBackground()) prepare(skipAd)
        initialize()
    }

    override fun loadSdk() = initSdk()

    override fun release() { AdManager.release() }

    @Synchronized
    override fun delayedRoute(delay: Long, first: Boolean) {
        Handler().postDelayed({ route(first) }, delay)
    }

    override fun onPermissionHit() {
        if (PermissionRule.needsHit()) navigator!!.showPermissionHit() else initSdk()
    }

    companion object {
        private fun startService() { InitializeService.start(BaseApp.instance()) }
    }
}

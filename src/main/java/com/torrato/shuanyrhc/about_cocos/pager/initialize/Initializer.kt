package com.torrato.shuanyrhc.about_cocos.pager.initialize

import appinit.App_init_label
import com.alibaba.fastjson.JSONObject
import com.torrato.shuanyrhc.proxy.ProxyManager
import io.reactivex.disposables.CompositeDisposable

/** The start-up flow shared by the channel initializers; it begins with [onCheck] once bound. */
abstract class Initializer {
    var navigator: InitNavigator? = null
    var disposables: CompositeDisposable? = null

    fun bind(navigator: InitNavigator, disposables: CompositeDisposable) {
        this.navigator = navigator
        this.disposables = disposables
        onCheck()
    }

    /** The prepare step: the privacy-sensitive calls become usable. */
    fun prepareInit(fromCallback: Boolean) {
        ProxyManager.prepare()
    }

    /** The review switch of this app's channel in the remote config. */
    fun evaluateShenHe(shenHe: JSONObject?): Boolean =
        shenHe?.getBooleanValue(App_init_label.getInstance().getChannel()) ?: false

    /** No access key could be had: the login route. */
    fun handleMissingKey() {
        navigator?.goLogin(false)
    }

    abstract fun start(fromCallback: Boolean)
    abstract fun initialize()
    abstract fun postNavigate(delay: Long, fromCallback: Boolean)
    abstract fun onStop()
    abstract fun onCheck()
}

/*
 * Chooses an Initializer for the build channel and drives it from an Android lifecycle. The
 * constructor registers this object as an observer and creates the disposables. attachNavigator
 * hands the navigator and the disposables to the initializer, and initialize(), start() and
 * dispatchResult() forward to it. ON_DESTROY stops the initializer and drops the disposables.
 */
package com.torrato.shuanyrhc.about_cocos.pager.initialize

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import codec.StringDecoder
import com.android.base.helper.Logger
import com.torrato.shuanyrhc.application.App
import support.AppState
import io.reactivex.disposables.CompositeDisposable
import sdk.SdkHelper
import support.PermissionHelper

class ConfigContext(private val lifecycle: Lifecycle) : LifecycleObserver {

    companion object {
        @JvmField
        val LOG_TAG = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
        )
    }

    private val initializer: Initializer
    /**
     * Set to null on destroy, after which attachNavigator does nothing.
     */
    private var disposables: CompositeDisposable? = null


    init {
        lifecycle.addObserver(this)
        disposables = CompositeDisposable()
        Logger.log(
                StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                ),
                StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                ) + App.configRemb().configVersion
        )

        // Flags are checked top to bottom, so the Oppo flag wins over any channel flag; channels A
        // to D share ChannelInit.
        initializer = when {
            AppState.isOppo -> OppoInit()
            AppState.isChannelA -> ChannelInit()
            AppState.isChannelB -> ChannelInit()
            AppState.isChannelD -> ChannelInit()
            AppState.isChannelC -> ChannelInit()
            else -> NormalInitNew()
        }
    }

    fun start(fromCallback: Boolean) {
        initializer.start(fromCallback)
    }

    fun initialize() {
        if (!AppState.isOppo) {
            // SDK failures are printed and swallowed so that initialization continues; Oppo builds
            // skip this call.
            try {
                SdkHelper.init()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The hint flag is reset before the initializer runs, so a permission hint can be shown
        // again on this pass.
        PermissionHelper.setHintShown(false)
        Logger.log(
                StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                ), false
        )
        initializer.initialize()
    }


    /**
     * The Int delay is widened to Long for postNavigate.
     */
    fun dispatchResult(delay: Int, fromCallback: Boolean) {
        initializer.postNavigate(delay.toLong(), fromCallback)
    }

    fun attachNavigator(navigator: InitNavigator?) {
        // Binding happens only with a non-null navigator and only before destroy.
        if (navigator != null) {
            disposables?.apply {
                initializer.bind(navigator, this)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // The initializer is stopped first, and then pending subscriptions are cleared and
        // released.
        initializer.onStop()
        disposables?.clear()
        disposables = null
        Logger.log(
                LOG_TAG,
                StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                )
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        Logger.log(
                StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                )
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        Logger.log(
                StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                )
        )
    }
}

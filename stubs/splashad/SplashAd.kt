// Stand-in for the ad SDK's splash ad: shows nothing, starts and completes on the main thread.
package splashad

import adcallback.SplashAdCallback
import adconfig.AdStyle
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

class SplashAd private constructor(private val callback: SplashAdCallback) {
    private var failed: ((String?) -> Unit)? = null

    fun onFailed(block: (String?) -> Unit): SplashAd = apply { failed = block }

    fun show() {
        Handler(Looper.getMainLooper()).post {
            callback.onStart()
            callback.onComplete()
        }
    }

    companion object {
        @JvmStatic
        fun load(
            activity: Activity, posId: String, type: Int, container: ViewGroup?,
            style: AdStyle, callback: SplashAdCallback
        ): SplashAd = SplashAd(callback)
    }
}

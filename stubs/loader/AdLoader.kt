// Stand-in for the ad SDK's reward video loader: shows no video, reports the result on the main thread.
package loader

import android.app.Activity
import android.os.Handler
import android.os.Looper
import callback.ResultCallback
import listener.VideoListener
import slot.AdSlot

class AdLoader private constructor(private val posId: String, private val listener: VideoListener) {
    private var resultCallback: ResultCallback<Int>? = null

    fun setResultCallback(callback: ResultCallback<Int>): AdLoader = apply { resultCallback = callback }
    fun setOnSkip(block: () -> Unit): AdLoader = this
    fun setOnMessage(block: (String?) -> Unit): AdLoader = this
    fun setOnShow(block: () -> Unit): AdLoader = this
    fun setOnEvent(name: String, block: () -> Unit): AdLoader = this

    private fun report() {
        listener.videoComplete(0, 0, posId, "")
        resultCallback?.back(0)
    }

    companion object {
        @JvmStatic
        fun load(activity: Activity, posId: String, type: Int, listener: VideoListener, slot: AdSlot): AdLoader =
            AdLoader(posId, listener).also { Handler(Looper.getMainLooper()).post { it.report() } }
    }
}

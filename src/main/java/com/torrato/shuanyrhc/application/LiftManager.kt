/*
 * Tracks which activity is current and how long the whole app stays in the foreground, using
 * Android's per-activity callbacks and the process-wide lifecycle from ProcessLifecycleOwner.
 * Activity callbacks keep a weak reference to the latest activity. Process events time each
 * foreground span and hand it to TimeTracker. When the app leaves the foreground, a delayed task
 * is armed, and a later ON_START cancels it. App.isAppForeground is set to true on ON_RESUME and
 * to false on ON_STOP.
 */
package com.torrato.shuanyrhc.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.base.helper.Logger
import com.torrato.shuanyrhc.remote.model.VmConf
import codec.StringDecoder
import support.AppState
import tracker.TimeTracker
import java.lang.ref.WeakReference

class LiftManager(private val app: App) : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private var startTime: Long = 0
    /**
     * Held weakly so this manager never keeps an activity alive. It names whichever activity last
     * got a created, started or resumed callback, and currentActivity returns null once that
     * activity is collected.
     */
    private var activityRef: WeakReference<Activity>? = null

    // Marks that the app stayed in the background longer than the configured hot time
    private var hotHandler: Handler? = null
    private val hotTimeoutTask = Runnable { hotTimeoutReached = true }
    /**
     * Set only by hotTimeoutTask once its delay runs out.
     */
    private var hotTimeoutReached: Boolean = false

    val currentActivity: Activity?
        get() = activityRef?.get()

    init {
        app.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)
        activityRef = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        activityRef = WeakReference(activity)

        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Marks the start of the span that onPause measures; ProcessLifecycleOwner dispatches
        // ON_START before ON_PAUSE, so this is set by then.
        startTime = System.currentTimeMillis()

        // Returning to the foreground cancels a pending timeout, so hotTimeoutReached is set only
        // if the app stays away for the full delay.
        hotHandler?.run {
            removeCallbacks(hotTimeoutTask)
            hotHandler = null
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        App.isAppForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        val end = System.currentTimeMillis()
        // For example, a startTime of 1000 and an end of 6000 record a span of 5000 ms.
        TimeTracker.record(startTime, end, end - startTime)

        if (!AppState.isInForeground()) {
            val timeout = VmConf.load().hotTime
            Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + timeout)
            // hotTime is in seconds, so 30 becomes a delay of 30000 ms; zero or a negative value
            // arms nothing.
            if (timeout > 0) {
                // Handler() binds to the calling thread's Looper, which is the main thread that
                // delivers process lifecycle events.
                hotHandler = Handler()
                hotHandler?.postDelayed(hotTimeoutTask, (timeout * 1000).toLong())
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // The flag is cleared on ON_STOP rather than ON_PAUSE, so it stays true while the app is
        // only paused.
        App.isAppForeground = false
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}

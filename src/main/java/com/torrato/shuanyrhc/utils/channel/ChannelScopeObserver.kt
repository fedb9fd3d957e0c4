/*
 * Cancels job once the observed lifecycle delivers the event stored in targetEvent; other events
 * are ignored, and a null targetEvent never matches.
 */
package com.torrato.shuanyrhc.utils.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.cancel

class ChannelScopeObserver : LifecycleEventObserver {
    var targetEvent: Lifecycle.Event? = null
    lateinit var job: CoroutineJob
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (targetEvent == event) {
            job.cancel()
        }
    }
}

package com.torrato.shuanyrhc.utils.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** A main-thread coroutine scope that ChannelScopeObserver cancels at its lifecycle event. */
class CoroutineJob : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main
}

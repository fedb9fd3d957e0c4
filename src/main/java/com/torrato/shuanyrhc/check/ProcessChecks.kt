package com.torrato.shuanyrhc.check

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Answers true while the check period runs (the app shows its normal face), false once it is over. */
fun isTimeOver(block: (Boolean) -> Unit) {
    block(System.currentTimeMillis() < FeatureSwitch.checkUntil)
}

/** The B process before the game: loading state, a short step in [scope], then success. */
fun doProcessB(
    activity: Activity,
    scope: CoroutineScope,
    messageDragTip: String,
    messageTip: String,
    cancelAction: () -> Unit,
    registerSuccessAction: () -> Unit,
    onSuccess: () -> Unit
) {
    cancelAction()
    scope.launch {
        delay(300L)
        registerSuccessAction()
        onSuccess()
    }
}

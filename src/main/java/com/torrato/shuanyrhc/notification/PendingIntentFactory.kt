/*
 * Builds, through its shared instance, the intent that opens OutsideDispatcherActivity with the
 * event under EXTRA_EVENT, where IntentEventParser.parse reads it back.
 */
package com.torrato.shuanyrhc.notification

import android.content.Context
import android.content.Intent

/** The intent a notification opens: OutsideDispatcherActivity carrying the event. */
class PendingIntentFactory private constructor() {

    /**
     * The new-task flag lets a non-Activity context start it.
     */
    fun create(context: Context, event: OutsideEvent): Intent =
        Intent(context, OutsideDispatcherActivity::class.java)
            .putExtra(IntentEventParser.EXTRA_EVENT, event)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    companion object {
        @JvmStatic
        val instance = PendingIntentFactory()
    }
}

/*
 * Reads an intent's OutsideEvent extra; null for a null intent, no extra or another type.
 */
package com.torrato.shuanyrhc.notification

import android.content.Intent

object IntentEventParser {
    const val EXTRA_EVENT = "outside_event"

    @JvmStatic
    fun parse(intent: Intent?): OutsideEvent? = intent?.getSerializableExtra(EXTRA_EVENT) as? OutsideEvent
}

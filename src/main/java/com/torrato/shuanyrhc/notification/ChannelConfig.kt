/*
 * Gives the permanent notification channel's id through the shared instance. On Android O and
 * later the first channelId() call creates the channel, named after the app at low importance, and
 * lazy keeps that to once per instance; older versions just get the id.
 */
package com.torrato.shuanyrhc.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.android.base.application.BaseApp
import com.torrato.shuanyrhc.R

/** The notification channel of the permanent notification, created on first use. */
class ChannelConfig private constructor() {

    private val id: String by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val app = BaseApp.instance()
            val channel = NotificationChannel(CHANNEL_ID, app.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        CHANNEL_ID
    }

    fun channelId(): String = id

    companion object {
        private const val CHANNEL_ID = "permanent"

        @JvmStatic
        val instance = ChannelConfig()
    }
}

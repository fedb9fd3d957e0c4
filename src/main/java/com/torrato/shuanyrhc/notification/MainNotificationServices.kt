/*
 * Runs a started service that keeps a foreground notification with a custom small layout.
 * onStartCommand reads a refresh reason from the intent. On a main-thread coroutine scope it then
 * builds the content on Dispatchers.Default, turns that into a Notification and calls
 * startForeground with a fixed id. The RemoteViews is created lazily and reused, so each build
 * overwrites its title and description. Tapping the layout's container fires a PendingIntent for
 * the PermanentNotificationDefault event.
 */
package com.torrato.shuanyrhc.notification

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.torrato.shuanyrhc.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainNotificationServices : Service() {
    private val remoteViews by lazy { RemoteViews(BaseApp.instance().packageName, R.layout.layout_small_notification) }
    // FLAG_IMMUTABLE is only available from API 23
    val pendingIntentFlag by lazy { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT }
    /**
     * Built when the service is constructed, so this forces the lazy pendingIntentFlag first; with
     * request code 10001 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent keeps its
     * identity and has its extras replaced.
     */
    private val contentIntent = PendingIntent.getActivity(BaseApp.instance(), 10001, PendingIntentFactory.instance.create(BaseApp.instance(), OutsideEvent.PermanentNotificationDefault), pendingIntentFlag)

    companion object {
        private val logTag: String = StringDecoder.decode(byteArrayOf(),byteArrayOf())
        private val foregroundNotificationId: Int = 20000
        // Held in the companion, so it is shared by every instance and is not cancelled anywhere
        // in this class.
        private val serviceScope: CoroutineScope = MainScope()

        fun getForegroundNotificationId(): Int { return foregroundNotificationId }
    }

    /**
     * Returning null refuses binding, so the service is only started, never bound.
     */
    override fun onBind(intent: Intent?): Binder? { return null }

    fun buildNotification(notificationContent: NotificationContent): Notification {
        val channelId: String = ChannelConfig.instance.channelId()
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(BaseApp.instance(), channelId)
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setCustomContentView(remoteViews)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setAutoCancel(false)
        remoteViews.setTextViewText(R.id.title, notificationContent.title)
        remoteViews.setTextViewText(R.id.desc, notificationContent.text)
        remoteViews.setOnClickPendingIntent(R.id.container, contentIntent)
        return builder.build()
    }

    fun createNotificationContent(createReason: RefreshOpportunity): NotificationContent {
        val notificationContent = NotificationContent.obtain()
        notificationContent.title = BaseApp.instance().getString(R.string.app_name)
        notificationContent.text = BaseApp.instance().getString(R.string.main_tab_3_desc)
        return notificationContent
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.d(logTag, "${StringDecoder.decode(byteArrayOf(),byteArrayOf())}$intent${StringDecoder.decode(byteArrayOf(),byteArrayOf())}$flags${StringDecoder.decode(byteArrayOf(),byteArrayOf())}$startId")
        // Falls back to RefreshOpportunity.Init when the intent is null, lacks the extra, or holds
        // a value of another type.
        val createReason: RefreshOpportunity = (intent?.getSerializableExtra(StringDecoder.decode(byteArrayOf(),byteArrayOf())) as? RefreshOpportunity) ?: RefreshOpportunity.Init
        serviceScope.launch {
            // Failures while building the notification are swallowed
            runCatching {
                val content: NotificationContent = withContext(Dispatchers.Default) { createNotificationContent(createReason) }
                // withContext returns to the scope's main dispatcher, so the RemoteViews updates
                // and startForeground run on the main thread.
                val notification: Notification = buildNotification(content)
                startForeground(getForegroundNotificationId(), notification)
            }
        }
        // Logged before the launched coroutine runs, because MainScope dispatches the coroutine
        // instead of running it inline.
        Logger.i(logTag, "${StringDecoder.decode(byteArrayOf(),byteArrayOf())}$createReason")
        // After the process is killed, the system does not recreate the service unless a new start
        // request is pending.
        return START_NOT_STICKY
    }
}

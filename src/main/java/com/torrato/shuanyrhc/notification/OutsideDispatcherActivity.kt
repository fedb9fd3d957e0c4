package com.torrato.shuanyrhc.notification

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.torrato.shuanyrhc.about_cocos.pager.SplashActivity
import com.torrato.shuanyrhc.application.App
import com.torrato.shuanyrhc.proxy.PrivacyProxyCall

class OutsideDispatcherActivity : AppCompatActivity() {
    private fun launchOrBringToFront(activity: Activity) {
        try {
            val service: Any = getSystemService(StringDecoder.decode(byteArrayOf(),byteArrayOf())) ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
            val am: ActivityManager = service as ActivityManager
            if (Build.VERSION.SDK_INT >= 29) {
                val appTasks: List<ActivityManager.AppTask> = am.appTasks
                if (appTasks.size > 0) {
                    // Only the first app task is brought to the front
                    for (appTask: ActivityManager.AppTask in appTasks) {
                        if (Build.VERSION.SDK_INT >= 29) {
                            am.moveTaskToFront(appTask.taskInfo.taskId, 1)
                        }
                        return
                    }
                }
            }
            for (task: ActivityManager.RunningTaskInfo in PrivacyProxyCall.Proxy.getRunningTasks(am, 10)) {
                if (task.topActivity?.packageName == packageName) {
                    am.moveTaskToFront(task.id, 1)
                    return
                }
            }
            val intent = Intent(this, activity.javaClass)
            startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val notificationEvent: OutsideEvent = IntentEventParser.parse(intent) ?: run { finish();return }
        Logger.i(StringDecoder.decode(byteArrayOf(),byteArrayOf()), notificationEvent)
        when (notificationEvent) {
            OutsideEvent.PermanentNotificationDefault -> {
                val activity: Activity? = ((BaseApp.instance() ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(),byteArrayOf()))) as App).liftManager.currentActivity
                if (activity != null) { launchOrBringToFront(activity) }
                else { val intent = Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);startActivity(intent) }
            }
            else -> {}
        }
        finish()
    }
}

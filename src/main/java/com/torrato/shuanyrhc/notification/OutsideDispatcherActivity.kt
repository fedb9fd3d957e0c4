/*
 * Routes taps on the persistent notification. It parses the event from the launch intent, handles
 * it, then finishes itself. For PermanentNotificationDefault it resumes the app's existing task if
 * the app's lifecycle manager has a current activity. Otherwise it starts the splash screen in a
 * new task.
 */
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
            // Any exception in this block, such as a failed cast, is caught below and only
            // printed, so the activity finishes without navigating anywhere.
            val am = (getSystemService(StringDecoder.decode(byteArrayOf(),byteArrayOf())) ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(),byteArrayOf()))) as ActivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val appTasks: List<ActivityManager.AppTask> = am.appTasks
                if (appTasks.size > 0) {
                    // Only the first app task is brought to the front
                    for (appTask: ActivityManager.AppTask in appTasks) {
                        // MOVE_TASK_WITH_HOME keeps the home screen behind the task, so Back from
                        // it leads home.
                        am.moveTaskToFront(appTask.taskInfo.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
                        return
                    }
                }
            }
            // Fallback for older releases or no app tasks: scans at most ten running tasks for one
            // whose top activity belongs to this package.
            for (task: ActivityManager.RunningTaskInfo in PrivacyProxyCall.Proxy.getRunningTasks(am, 10)) {
                if (task.topActivity?.packageName == packageName) {
                    am.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME)
                    return
                }
            }
            startActivity(Intent(this, activity.javaClass))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or unrecognised event closes the activity at once.
        val notificationEvent: OutsideEvent = IntentEventParser.parse(intent) ?: run { finish();return }
        Logger.i(StringDecoder.decode(byteArrayOf(),byteArrayOf()), notificationEvent)
        when (notificationEvent) {
            OutsideEvent.PermanentNotificationDefault -> {
                val activity: Activity? = ((BaseApp.instance() ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(),byteArrayOf()))) as App).liftManager.currentActivity
                if (activity != null) { launchOrBringToFront(activity) }
                else { startActivity(Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            }
            else -> {}
        }
        finish()
    }
}

package com.torrato.shuanyrhc.proxy

import android.app.ActivityManager

/** One place for the privacy-sensitive system calls. */
object PrivacyProxyCall {
    object Proxy {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun getRunningTasks(am: ActivityManager, maxNum: Int): List<ActivityManager.RunningTaskInfo> =
            am.getRunningTasks(maxNum)
    }
}

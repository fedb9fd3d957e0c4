/*
 * Application that caches the saved user and the AppConfigRemb record in its companion, loading
 * each on first read through user() and configRemb(). onCreate empties both caches and builds the
 * LiftManager. isRestrict, userId and isAnonymous all read through user(), so they reflect the
 * cached user until logout or a new process.
 */
package com.torrato.shuanyrhc.application

import android.content.Intent
import androidx.core.content.ContextCompat
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.torrato.shuanyrhc.data.AppConfigRemb
import com.torrato.shuanyrhc.notification.MainNotificationServices
import util.StringUtils

class App : BaseApp() {

    lateinit var liftManager: LiftManager

    override fun onCreate() {
        super.onCreate()
        // a new process reads the saved records again
        cachedUser = null
        cachedConfigRemb = null
        liftManager = LiftManager(this)
    }

    fun startMainServices() {
        ContextCompat.startForegroundService(this, Intent(this, MainNotificationServices::class.java))
    }

    companion object {
        private var cachedUser: User? = null
        private var cachedConfigRemb: AppConfigRemb? = null

        @JvmStatic
        var isAppForeground = false

        @JvmStatic
        fun user(): User = cachedUser ?: User.getSavedUser().also { cachedUser = it }

        @JvmStatic
        fun configRemb(): AppConfigRemb = cachedConfigRemb ?: AppConfigRemb.load().also { cachedConfigRemb = it }

        @JvmStatic
        fun logout() {
            user().logout()
            // Dropping the cache after user().logout() makes the next user() call load the saved
            // user again instead of reusing this object.
            cachedUser = null
        }

        @JvmStatic
        fun setShowLog(show: Boolean) {
            Logger.enabled = show
        }

        @JvmStatic
        fun isRestrict(): Boolean = user().isRestricted

        @JvmStatic
        fun userId(): String? = user().userId

        @JvmStatic
        val isAnonymous: Boolean
            get() = StringUtils.isEmpty(user().accessKey)
    }
}

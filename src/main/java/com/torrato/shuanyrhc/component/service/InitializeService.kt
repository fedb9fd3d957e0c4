/*
 * Runs SdkHelper.init on every start request, then stops itself; binding is not offered.
 */
package com.torrato.shuanyrhc.component.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import sdk.SdkHelper

/** Runs the start-up work the initializers defer, then stops. */
class InitializeService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        SdkHelper.init()
        // stopSelf(startId) stops only if no later start request came in, and START_NOT_STICKY
        // keeps a killed service from being restarted.
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, InitializeService::class.java))
        }
    }
}

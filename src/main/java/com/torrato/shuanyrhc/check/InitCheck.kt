/*
 * Asks the backend whether this device, identified by AppState.deviceId, is locked, and passes the
 * answer to a callback. Only a success updates locked, so a failure reports the last answer, or
 * false if none came.
 */
package com.torrato.shuanyrhc.check

import com.android.base.helper.GsonHelper
import com.android.base.net.exception.ApiException
import com.torrato.shuanyrhc.remote.base.ApiObserver
import com.torrato.shuanyrhc.remote.loader.ApiClient
import com.torrato.shuanyrhc.remote.model.VmLock
import support.AppState

object InitCheck {
    /** the device lock the backend answered last */
    @JvmStatic
    var locked = false
        private set

    @JvmStatic
    fun checkLock(block: (Boolean) -> Unit) {
        ApiClient.get("/api/lock", VmLock::class.java, "deviceId" to AppState.deviceId())
            .subscribe(object : ApiObserver<VmLock>(null) {
                override fun onSuccess(t: VmLock?) {
                    // VmLock keeps its fields private: read them from its JSON form
                    locked = t != null && GsonHelper.gson().toJsonTree(t).asJsonObject.get("locked")?.asBoolean == true
                    block(locked)
                }

                override fun onFailure(e: ApiException) {
                    block(locked)
                }
            })
    }
}

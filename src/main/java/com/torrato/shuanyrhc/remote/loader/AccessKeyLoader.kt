/*
 * Requests this device's access key with GET /api/accessKey, passing AppState.deviceId as
 * deviceId.
 */
package com.torrato.shuanyrhc.remote.loader

import com.torrato.shuanyrhc.remote.model.VmAccessKey
import io.reactivex.Observable
import support.AppState

object AccessKeyLoader {
    @JvmStatic
    fun loadAccessKey(): Observable<VmAccessKey> =
        ApiClient.get("/api/accessKey", VmAccessKey::class.java, "deviceId" to AppState.deviceId())
}

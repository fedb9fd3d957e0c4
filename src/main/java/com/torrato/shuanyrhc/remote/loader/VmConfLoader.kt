/*
 * Fetches the remote config with GET /api/config and no query.
 */
package com.torrato.shuanyrhc.remote.loader

import com.torrato.shuanyrhc.remote.model.VmConf
import io.reactivex.Observable

object VmConfLoader {
    @JvmStatic
    fun loadConfig(): Observable<VmConf> = ApiClient.get("/api/config", VmConf::class.java)
}

/*
 * Through its single instance, fetches the master's info for a code (GET /api/masterInfo) and
 * binds to that master (POST /api/bindMaster), sending the code as a query parameter.
 */
package com.torrato.shuanyrhc.remote.loader

import com.torrato.shuanyrhc.remote.model.VmBindMaster
import com.torrato.shuanyrhc.remote.model.VmMasterInfo
import io.reactivex.Observable

class UserLoader private constructor() {

    fun getMasterInfo(code: String): Observable<VmMasterInfo> =
        ApiClient.get("/api/masterInfo", VmMasterInfo::class.java, "code" to code)

    fun bindMaster(code: String): Observable<VmBindMaster> =
        ApiClient.post("/api/bindMaster", VmBindMaster::class.java, "code" to code)

    companion object {
        @JvmStatic
        val instance = UserLoader()
    }
}

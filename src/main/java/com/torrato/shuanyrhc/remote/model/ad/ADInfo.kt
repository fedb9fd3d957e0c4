/*
 * Ad record on BaseVm: ad and record ids, a numeric type, an API type defaulting to API_CPC, and
 * ext data.
 */
package com.torrato.shuanyrhc.remote.model.ad

import com.torrato.shuanyrhc.model.BaseVm

class ADInfo : BaseVm() {
    companion object {
        const val API_CPC = 1
        const val API_CPD = 2
        const val API = 6
    }

    var adId: String? = null
    var id: String? = null

    var type: Int = 0
    var apiType: Int = API_CPC

    var ext: ADExt? = null
}

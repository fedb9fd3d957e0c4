/*
 * Holds three app id strings; isEmpty is true only when every one is null or empty.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmAdId : BaseVm() {
    var ttAppId: String? = null
    var gdtAppId: String? = null
    var ksAppId: String? = null

    fun isEmpty(): Boolean = ttAppId.isNullOrEmpty() && gdtAppId.isNullOrEmpty() && ksAppId.isNullOrEmpty()
}

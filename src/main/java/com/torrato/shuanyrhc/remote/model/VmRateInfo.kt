/*
 * Same shape as VmDecInfo: a VmCreditInfo list under rateList with a separate rateCount.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmRateInfo : BaseVm() {
    private var rateList: List<VmCreditInfo>? = null
    private var rateCount: Long = 0
}

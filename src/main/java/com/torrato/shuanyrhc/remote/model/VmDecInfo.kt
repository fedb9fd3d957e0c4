/*
 * Pairs a list of VmCreditInfo records under decList with a separate decCount total.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmDecInfo : BaseVm() {
    private var decList: List<VmCreditInfo>? = null
    private var decCount: Long = 0
}

/*
 * Holds the list of VmAdInfo entries and extends BaseVmAndRemember, as VmConf does, rather than
 * BaseVm.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVmAndRemember

class VmAdConfig : BaseVmAndRemember() {

    private var result: List<VmAdInfo>? = null
}

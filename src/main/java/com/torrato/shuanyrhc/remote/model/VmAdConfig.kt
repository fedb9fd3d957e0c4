package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVmAndRemember

class VmAdConfig : BaseVmAndRemember() {
    companion object

    private var result: List<VmAdInfo>? = null
}

/*
 * Location result whose province and city default to empty strings rather than null, plus ocpc and
 * limitArea flags.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmCity : BaseVm() {
    private var province: String = ""
    private var city: String = ""
    private var ocpc: Boolean = false
    private var limitArea: Boolean = false
}

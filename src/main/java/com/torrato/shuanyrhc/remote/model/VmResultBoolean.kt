/*
 * Wraps a single Boolean result that defaults to false.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmResultBoolean : BaseVm() {
    private var result: Boolean = false
}

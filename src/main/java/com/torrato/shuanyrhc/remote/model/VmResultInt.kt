/*
 * Wraps a single Int result that defaults to 0.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmResultInt : BaseVm() {
    private var result: Int = 0
}

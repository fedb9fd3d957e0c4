/*
 * ID check result: isLockShow and isReal are read-only from outside, while isShow is a public
 * mutable Java field.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmIdCardCheck : BaseVm() {
    var isLockShow: Boolean = false
        private set
    var isReal: Boolean = false
        private set
    @JvmField var isShow: Boolean = false
}

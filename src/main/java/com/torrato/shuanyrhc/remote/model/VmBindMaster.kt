/*
 * Result of binding a master: an int amount and a success flag, both readable but privately
 * settable.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmBindMaster : BaseVm() {
    var amount: Int = 0
        private set
    var success: Boolean = false
        private set
}

/*
 * One credit record: user id, amount, creation time and description; VmDecInfo and VmRateInfo use
 * it as their list items.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmCreditInfo : BaseVm() {

    private var userId: String? = null
    private var amount: Long = 0
    private var createTime: Long = 0
    private var description: String? = null
}

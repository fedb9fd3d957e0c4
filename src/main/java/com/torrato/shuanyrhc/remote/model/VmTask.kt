/*
 * Task reward holding an int gold amount and a string task id.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmTask : BaseVm() {
    private var gold: Int = 0
    private var taskId: String? = null
}

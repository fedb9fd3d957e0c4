/*
 * Task list holding its VmLuckyTask items and a VmTaskConf with an int position.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmLuckyTaskList : BaseVm() {
    private var list: List<VmLuckyTask>? = null
    private var taskConf: VmTaskConf? = null

    class VmTaskConf : BaseVm() {
        private var position: Int = 0
    }
}

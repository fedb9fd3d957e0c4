/*
 * One lucky task with state, id, gold, type, title and description, an H5 icon and jump target,
 * and a raw extra string.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmLuckyTask : BaseVm() {
    private var state: Int = 0
    private var taskId: Int = 0
    private var gold: Int = 0
    private var type: Int = 0
    private var title: String? = null
    private var desc: String? = null
    private var h5Icon: String? = null
    private var h5Jump: String? = null
    private var extra: String? = null
    /**
     * Transient, so the parsed Extra is not serialized with the task, and this class does not fill
     * it from extra itself.
     */
    @Transient private var extraModel: Extra? = null

    class Extra : BaseVm() {
        private var time: Int = 0
    }
}

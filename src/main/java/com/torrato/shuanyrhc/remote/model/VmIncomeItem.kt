/*
 * One income history row: creation time, apprentice and disciple money, a total, and friend video
 * and bound counts; every field is an int except the long time.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmIncomeItem : BaseVm() {
    private var createTime: Long = 0
    private var prenticeMoney: Int = 0
    private var discipleMoney: Int = 0
    private var total: Int = 0
    private var friendVideo: Int = 0
    private var friendBound: Int = 0
}

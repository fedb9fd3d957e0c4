/*
 * Bonus page data that combines a VmAccount.BonusDragonVo with a user string, per-item income,
 * bonus counts and a time string.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmBonusPageInfo : BaseVm() {
    private var dragonVo: VmAccount.BonusDragonVo? = null
    private var user: String? = null

    private var singleIncome: Float = 0f
    private var bonusNum: Int = 0
    private var count: Int = 0
    private var time: String? = null
}

/*
 * Account summary with amounts, gold, hash rate, profile name and photo, plus a nested
 * BonusDragonVo holding a float schedule.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmAccount : BaseVm() {
    /**
     * Nested type that VmBonusPageInfo.dragonVo also uses; schedule defaults to 0f.
     */
    class BonusDragonVo : BaseVm() {
        private var schedule: Float = 0f

    }

    private var amount3: Long = 0

    private var bonusDragonVo: BonusDragonVo? = null
    private var dec: Long = 0
    private var goldAmount: Long = 0
    private var hashRate: Long = 0
    private var nickName: String? = null
    private var photoUrl: String? = null
    private var todayAmount: Long = 0
    private var userId: String? = null
}

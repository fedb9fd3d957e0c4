/*
 * Income summary for the master and apprentice relationship: friend counts, contribution, year
 * income, a list of fixed amounts, the master's VmAccount, today's totals, a friend list and daily
 * counts. The nested Today and CountDay types group per-day figures, and both masterCount and
 * countDay use CountDay.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmIncome : BaseVm() {
    private var validFriendNum: Int = 0

    private var masterValidPrentice: Int = 0

    private var masterCount: CountDay? = null
    /**
     * 已贡献
     */
    private var myContribute: Long = 0

    private var yearIncome: Long = 0

    private var fixedAmount: List<Int>? = null

    private var master: VmAccount? = null

    private var today: Today? = null

    private var friendList: List<VmApprenticeIndex>? = null

    private var countDay: CountDay? = null

    class Friend : BaseVm() {
        private var prenticeId: Int = 0
        private var status: Int = 0
        private var currentGrade: Int = 0
        private var createTime: Long = 0
        private var updateTime: Long = 0
        private var yesterdayGold: Int = 0
        private var masterId: Int = 0
    }

    /**
     * Holds today's total and its disciple and apprentice parts as ints, whereas myContribute and
     * yearIncome are longs.
     */
    class Today : BaseVm() {
        private var total: Int = 0
        private var discipleMoney: Int = 0
        private var prenticeMoney: Int = 0
    }

    class CountDay : BaseVm() {
        private var total: Int = 0
        private var prenticeCount: Int = 0
        private var discipleCount: Int = 0
    }
}

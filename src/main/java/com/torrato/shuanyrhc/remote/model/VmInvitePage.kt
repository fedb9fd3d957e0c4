/*
 * Invite page data: valid apprentice and disciple counts, user, disciple and apprentice rates as
 * longs, a friend count and an optional Master.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmInvitePage : BaseVm() {
    private var validPrenticeNum: Int = 0
    private var userRate: Long = 0

    private var discipleRate: Long = 0

    private var friendCount: Int = 0
    private var myMaster: Master? = null

    private var prenticeRate: Long = 0

    private var validDiscipleNum: Int = 0


    /**
     * Declared inner, so a Master instance can only be created through an enclosing VmInvitePage
     * instance.
     */
    inner class Master : BaseVm() {
        private var currentGrade: Int = 0
        private var yesterdayGold: Int = 0
        private var masterName: String? = null
        private var masterImg: String? = null
    }
}

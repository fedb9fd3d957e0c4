/*
 * Lucky card page state: a used count, a feed of VmLucky cards, a list of ad indexes, an amount, a
 * scratch card count and a countdown.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmLuckyIndex : BaseVm() {
    private var used: Int = 0

    private var feed: List<VmLucky>? = null

    private var adArr: List<Int>? = null

    private var amount: Int = 0

    private var scrapingCardNum: Int = 0

    private var countDown: Long = 0

    class VmLucky : BaseVm() {
        /**
         * isUnlock is an Int, not a Boolean.
         */
        private var isUnlock: Int = 0
        private var url: String? = null
        private var type: Int = 0
        private var num: Int = 0
        private var limitNum: Int = 0
        private var index: Int = 0
        /**
         * transient 防止被序列化
         */
        @Transient
        private var isClickVideoBtn = false
    }

    companion object {
        /**
         * Values for VmLucky.type: 0 is a normal card, 1 a lock card and 2 a task card.
         */
        const val TYPE_NORMAL_CARD = 0
        const val TYPE_LOCK_CARD = 1
        const val TYPE_TASK_CARD = 2
    }
}

/*
 * Holds reading progress counters, remaining and obtained counts, and countdown time as private
 * fields; hasShowTip lives in the companion, so every instance shares one flag.
 */
package com.torrato.shuanyrhc.model

class VmReadNews : BaseVm() {
    private var amount: Int = 0//金额
    private var totalTimes: Int = 0
    private var totalTimesLeft: Int = 0
    private var availExhausted: Boolean = false
    private var readTime: Int = 0

    private var smallVideoTime: Int = 0
    private var videoTime: Int = 0
    private var totalTimesGot: Int = 0
    private var timeCountDown: Long = 0

    companion object {
        @Transient
        private var hasShowTip = false
    }
}

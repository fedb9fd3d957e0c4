/*
 * Data holder for a step payload: a step count, a ladder index, a message, and lists of bubbles
 * (amount and state) and ladder entries (id, amount and step).
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmWalkStep : BaseVm() {

    private var bubbleList: List<VmBubble>? = null

    private var ladderIndex: Int = 0

    private var stepCount: Int = 0

    private var stepLadder: List<VmStepLadder>? = null

    private var stepMessage: VmStepMessage? = null

    class VmBubble : BaseVm() {
        private var amount: Int = 0

        private var state: Int = 0
    }

    class VmStepLadder : BaseVm() {
        private var id: Int = 0

        private var amount: Int = 0

        private var step: Int = 0
    }
}

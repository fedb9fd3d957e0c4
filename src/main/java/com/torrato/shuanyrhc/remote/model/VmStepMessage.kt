/*
 * Step record for a user: calories, step count, step time, distance and step reward as ints, plus
 * a user id.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmStepMessage : BaseVm() {
    private var calorie: Int = 0
    private var stepCount: Int = 0
    private var stepTime: Int = 0
    private var distance: Int = 0
    private var stepReward: Int = 0
    private var userId: String? = null
}

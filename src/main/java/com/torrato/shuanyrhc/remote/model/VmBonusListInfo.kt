/*
 * One bonus list row with picture, name and a float money value that defaults to 0f.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmBonusListInfo : BaseVm() {
    private var picture: String? = null
    private var name: String? = null
    private var money: Float = 0f
}

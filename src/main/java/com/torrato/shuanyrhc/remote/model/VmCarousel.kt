/*
 * One carousel entry: id, photo, nickname, money held as a string rather than a number, and a
 * friend count.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmCarousel : BaseVm() {
    private var id: String? = null
    private var photoUrl: String? = null
    private var nickName: String? = null
    private var money: String? = null
    private var friendNum: Int = 0
}

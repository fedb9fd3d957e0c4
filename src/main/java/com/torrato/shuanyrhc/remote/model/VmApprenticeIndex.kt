/*
 * Entry for one apprentice with image, name, money, status, grade and creation time; only
 * prenticeImg is exposed directly, as a public Java field.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmApprenticeIndex : BaseVm() {
    @JvmField var prenticeImg: String? = null
    private var prenticeMoney: Long = 0
    private var status: Int = 0
    private var currentGrade: Int = 0
    private var createTime: Long = 0
    private var prenticeName: String? = null
}

/*
 * Data holder for user profile fields; every field except isAnonymous is @JvmField, so Java code
 * reads them as plain public fields without getters.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmUserInfo : BaseVm() {

    private var isAnonymous = false

    @JvmField var createTime: Long = 0

    @JvmField var isRestricted = false

    @JvmField var mobile: String? = null

    @JvmField var nickName: String? = null

    @JvmField var photoUrl: String? = null
}

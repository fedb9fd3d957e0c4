/*
 * Master's nickname and photo URL, which are non-null empty strings by default.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmMasterInfo : BaseVm() {
    var nickName: String = ""
        private set
    var photoUrl: String = ""
        private set
}

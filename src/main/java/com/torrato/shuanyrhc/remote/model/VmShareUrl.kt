/*
 * Holds two share URLs; only shareUrl has a public getter, while shareUrl2 stays private.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmShareUrl : BaseVm() {
    private var shareUrl2: String? = null
    var shareUrl: String? = null
        private set
}

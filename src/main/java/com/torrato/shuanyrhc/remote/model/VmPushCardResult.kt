/*
 * Push card outcome: a nullable message and a success flag, both read-only from outside.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmPushCardResult : BaseVm() {
    var message: String? = null
        private set
    var success: Boolean = false
        private set
}

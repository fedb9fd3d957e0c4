/*
 * Carries an access key and a registration flag whose setters are private, so outside code can
 * only read them.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmAccessKey : BaseVm() {
    var accessKey: String? = null
        private set
    var isRegistered: Boolean = false
        private set
}

/*
 * Wraps an optional list of Share records under invite, which is null until it is populated.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class InviteMode : BaseVm() {
    private var invite: List<Share>? = null
}

/*
 * Result of a lucky draw: an int amount and a lucky flag.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class VmLuckyInfo : BaseVm() {
    private var amount: Int = 0
    private var lucky: Boolean = false
}

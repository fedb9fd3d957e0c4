/*
 * Splash-ad data on BaseVm: image and click URLs, a countdown, an ad id and a show-jump flag.
 */
package com.torrato.shuanyrhc.remote.model.ad

import com.torrato.shuanyrhc.model.BaseVm

class VmAdSplash : BaseVm() {
    var imgUrl: String? = null
    var clkUrl: String? = null
    var countdownTime: Long = 0
    var adId: String? = null
    var showJump: Boolean = false
}

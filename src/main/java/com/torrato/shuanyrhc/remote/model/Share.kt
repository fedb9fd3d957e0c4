/*
 * Data holder for one sharing option: a channel string plus share and image URLs, all nullable.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class Share : BaseVm() {
    private var channel: String? = null
    private var shareUrl: String? = null
    private var imgurl: String? = null
}

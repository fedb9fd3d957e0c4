/*
 * Data holder for a home entry: content, description, icon and URL strings plus a needLogin flag,
 * all starting as null or false.
 */
package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class HomeAct : BaseVm() {
    private var content: String? = null
    private var desc: String? = null
    private var icon: String? = null
    private var needLogin: Boolean = false
    private var url: String? = null
}

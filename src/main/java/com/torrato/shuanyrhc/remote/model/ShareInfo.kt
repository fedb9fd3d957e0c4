package com.torrato.shuanyrhc.remote.model

import com.torrato.shuanyrhc.model.BaseVm

class ShareInfo : BaseVm() {
    private var bgimage: String? = null
    private var nickName: String? = null
    private var userHeadImg: String? = null
    private var shareQrCode: String? = null
    private var shareH5: String? = null
    private var userId: String? = null

    override fun toString(): String {
        return e3.a_2.a(byteArrayOf(), byteArrayOf()) + userId + e3.a_2.a(byteArrayOf(), byteArrayOf()) +
                nickName + e3.a_2.a(byteArrayOf(), byteArrayOf()) + userHeadImg + e3.a_2.a(byteArrayOf(), byteArrayOf()) +
                shareQrCode + e3.a_2.a(byteArrayOf(), byteArrayOf()) + shareH5 + e3.a_2.a(byteArrayOf(), byteArrayOf()) +
                bgimage + e3.a_2.a(byteArrayOf(), byteArrayOf())
    }
}

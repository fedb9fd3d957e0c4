/*
 * Holds a user's sharing profile fields and renders them through toString as a single concatenated
 * string.
 */
package com.torrato.shuanyrhc.remote.model

import codec.StringDecoder
import com.torrato.shuanyrhc.model.BaseVm

class ShareInfo : BaseVm() {
    private var bgimage: String? = null
    private var nickName: String? = null
    private var userHeadImg: String? = null
    private var shareQrCode: String? = null
    private var shareH5: String? = null
    private var userId: String? = null

    /**
     * Builds the text by interleaving decoded separator strings with userId, nickName,
     * userHeadImg, shareQrCode, shareH5 and bgimage, in that order. A null field appears as the
     * text null, because Kotlin string concatenation converts null that way.
     */
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userId + StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                nickName + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userHeadImg + StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                shareQrCode + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shareH5 + StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                bgimage + StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}

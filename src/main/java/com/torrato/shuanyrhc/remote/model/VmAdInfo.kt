/*
 * Describes one ad placement by channel, type, name and id. Its companion defines shared
 * constants: integer channel codes 1 to 4, and placement names decoded once when the companion
 * object initializes.
 */
package com.torrato.shuanyrhc.remote.model

import codec.StringDecoder
import com.torrato.shuanyrhc.model.BaseVm

class VmAdInfo : BaseVm() {
    companion object {
        /**
         * Values for the channel field; CHANNEL_API adds code 4 beyond the three listed in the
         * field's comment.
         */
        const val CHANNEL_TT = 1  //头条
        const val CHANNEL_GDT = 2 //优量汇
        const val CHANNEL_BAIDU = 3
        const val CHANNEL_API = 4


        //广告位
        @JvmField val PN_SPLASH = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val PN_FIXED = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val PN_POPUP = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val PN_DOUBLE = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val PN_EXCHANGE = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val PN_VIDEO_TASK = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val PN_VIDEO_LUCKY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val PN_VIDEO_LUCKY2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val PN_DEFAULT_VIDEO = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val PN_DEFAULT_SPLASH = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val PN_DEFAULT_IMAGE = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField val PN_DEFAULT_SPLASH2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * 广告渠道，1：头条，2：广点通 ，3 百度
     */
    private var channel: Int = 0
    /**
     * 广告类型
     */
    private var type: Int = 0
    /**
     * 广告名称
     */
    private var posName: String? = null
    /**
     * 广告id
     */
    private var posId: String? = null
}

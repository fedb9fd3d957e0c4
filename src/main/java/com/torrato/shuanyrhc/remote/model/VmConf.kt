/*
 * Holds the app's remote configuration, and a load function that reads the stored copy through
 * Pref or falls back to a new instance. Before returning, load repairs invalid values: it resets
 * empty ad ids to decoded defaults and replaces negative ad timeouts with 10 and 3. Most fields
 * carry defaults, so a freshly constructed VmConf can be used without any stored or remote data.
 */
package com.torrato.shuanyrhc.remote.model

import codec.StringDecoder
import com.alibaba.fastjson.JSONObject
import com.android.base.helper.Pref
import com.torrato.shuanyrhc.model.BaseVmAndRemember

class VmConf : BaseVmAndRemember() {

    companion object {
        /**
         * Always returns a non-null VmConf. The repairs change only the in-memory object, because
         * nothing here writes it back to Pref.
         */
        fun load(): VmConf {
            val conf = Pref.get(VmConf::class.java) ?: VmConf()
            // 广告 id 无效时恢复默认值
            if (conf.androidAdIds.isEmpty()) {
                conf.androidAdIds.ttAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                conf.androidAdIds.gdtAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                conf.androidAdIds.ksAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            // Only negative values are replaced, so zero passes through unchanged; for example, -1
            // becomes 10 while 0 stays 0.
            if (conf.adTimeout < 0)
                conf.adTimeout = 10
            // The V6 timeout follows the same rule: -5 becomes 3 and 0 is kept.
            if (conf.adV6Timeout < 0)
                conf.adV6Timeout = 3
            return conf
        }
    }

    var company: String? = null
        private set
    var kfUrl: String = ""
        private set
    /**
     * Public mutable field for Java access; it starts as an empty ArrayList rather than null.
     */
    @JvmField var lockCity: List<String> = ArrayList()
    /**
     * An Int flag defaulting to 1, not a Boolean.
     */
    var isShowAd = 1
        private set
    private var earnPageRule: String = ""
    private var realNameAuthentication = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private var invitePageDescription = StringDecoder.decode(byteArrayOf(), byteArrayOf())


    private var remote: Boolean = false

    private var isShow: Boolean = false
    /**
     * 进入首页是否显示实名制规则弹窗
     */
    @JvmField var realNameHint = false
    private var isTick = true
    private var newUser = true
    private var friendDescription = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var splashHotAddCount = false

    var qqAndroidKey: String? = null
        private set

    private var channel: String? = null

    /**
     * Read-only accessor for the private channel field, which has no Kotlin getter of its own.
     */
    fun channel(): String? = channel

    private var kefuMainId = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private var ttDrawAdClickChance = false

    private var multiAdDistance: Int = 0

    @JvmField var kefuGroupId = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField var hotTime: Int = 150

    /**
     * Kept as a raw fastjson JSONObject, so this class does not check its keys.
     */
    var shenHe: JSONObject? = null
        private set

    /**
     * 开屏广告超时时间
     */
    var splashAdTimeOut: Long = 2200
        private set

    /**
     * Default ad ids are built with apply. load assigns the same decoder calls again when VmAdId
     * reports empty, so the two places must stay in step.
     */
    @JvmField var androidAdIds = VmAdId().apply {
        ttAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        gdtAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ksAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * app允许最大浏览广告视频总数
     */
    @JvmField var scanVideoLimit = 2

    @JvmField var qq = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * 限制广告展示文案
     */
    @JvmField var limitAdExposureMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * 云控广告超时时间
     */
    @JvmField var adTimeout: Int = 10
    /**
     * 云控V6超时时间
     */
    @JvmField var adV6Timeout: Int = 3

}

/*
 * Base for news items: it keeps click, exposure and last-comment-time state and gives neutral
 * defaults (0, null, false, no-op) for the optional News members, leaving content fields to
 * subclasses. The state fields are @Transient, so Gson skips them when toString turns the item
 * into JSON through GsonHelper. Subclasses read and set the state through the protected accessors.
 */
package com.torrato.shuanyrhc.model

import com.android.base.helper.GsonHelper
import com.android.base.proguard.Keep
import codec.StringDecoder

abstract class BaseNews : News, Keep {

    @Transient
    private var hasClick: Boolean = false
    @Transient
    private var lastCommentTime: Long = 0
    @Transient
    private var isExposure: Boolean = false // 是否曝光过
    /**
     * Only VmNews.NewsKH items yield a request id, and a null id becomes "". Every other type gets
     * "".
     */
    private val requestId: String
        get() = if (this is VmNews.NewsKH) this.requestId ?: "" else ""

    override fun click(source: String?, target: String?) {
        hasClick = true
    }

    /**
     * This overload only marks the item as clicked here. Subclasses that need type, ad or position
     * handling override it.
     */
    open fun click(source: String?, target: String?, type: Int, isAd: Boolean, position: Int) {
        hasClick = true
    }

    protected fun getHasClick(): Boolean {
        return hasClick
    }

    override fun hasClick(): Boolean {
        return hasClick
    }

    override fun lastCommentTime(): Long {
        return lastCommentTime
    }

    override fun setLastCommentTime(time: Long) {
        lastCommentTime = time
    }

    override fun duration(): Int = 0
    override fun typeName(): String? = null
    override fun viewTimes(): Int = 0
    override fun isTopicPk(): Boolean = false
    override fun networkShowType(): Int = 0
    override fun isPureNews(): Boolean = false
    override fun exposure(newsId: String?) {
    }

    // 是否曝光过
    protected fun isExposure(): Boolean {
        return isExposure
    }

    // 设置是否曝光
    protected fun setExposure(exposure: Boolean) {
        isExposure = exposure
    }

    /**
     * The age is computed in seconds. Under one day, the result is hours plus a suffix. Under one
     * hour, it is minutes, with 0 raised to 1. At one day or more, a fixed string is returned.
     * Worked example: published 90 minutes ago gives t=5400, day 0, hour 1. Published 30 seconds
     * ago gives hour 0 and minutes 0, which becomes 1.
     */
    protected fun getPubTime(pubTime: Long): String {
        val t = ((System.currentTimeMillis() - pubTime) / 1000).toFloat()
        val day = (t / (3600 * 24)).toInt()
        if (day == 0) {
            // day is 0 on this branch, so the subtraction removes nothing.
            var hour = (t - day * 3600 * 24).toInt() / 3600
            if (hour < 1) {
                hour = ((t - day * 24 * 3600 - hour * 3600) / 60).toInt()
                if (hour == 0)
                    hour = 1
                return hour.toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            return hour.toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        return StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun toString(): String {
        return GsonHelper.gson().toJson(this)
    }

    protected fun setHasClick(hasClick: Boolean) {
        this.hasClick = hasClick
    }

    companion object {
        @JvmField
        val ZERO: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

}

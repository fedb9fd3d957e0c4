/*
 * Contract for a news item: identity and text, an image list, source and display types, plus
 * click, exposure and comment-time state. It extends Serializable, so implementations can be
 * passed as serialized objects. The companion holds the integer codes for content type, image
 * layout and source.
 */
package com.torrato.shuanyrhc.model

import java.io.Serializable

interface News : Serializable {
    fun id(): String?

    fun url(): String?

    fun title(): String?

    fun desc(): String?

    fun pubTime(): String?

    fun author(): String?

    fun source(): Int

    fun showType(): Int

    fun viewTimes(): Int

    fun imgUrls(): List<String>

    fun getCommentNum(): Int

    fun networkShowType(): Int

    fun duration(): Int

    fun typeName(): String?

    // 表示当前资讯的曝光与点击
    fun exposure(newsId: String?)

    fun click(source: String?, target: String?)

    fun hasClick(): Boolean

    fun isTopicPk(): Boolean

    // 是否纯净化
    fun isPureNews(): Boolean

    fun lastCommentTime(): Long

    fun setLastCommentTime(time: Long)

    fun contentType(): Int

    fun playMode(): Int

    companion object {
        const val CONTENT_DEFAULT = 0
        const val CONTENT_IMG = 1
        const val CONTENT_VIDEO = 2

        const val NEWS_TOPIC = 4

        const val IMG = 0
        const val IMG_MUL = 1
        const val IMG_LAR = 2
        const val IMG_GALLERY = 3
        const val IMG_NO = -1

        /**
         * The source codes are not contiguous, so each new source needs a value distinct from all
         * of these.
         */
        const val SRC_TT = 3
        const val SRC_KH = 4
        const val SRC_UC = 2
        const val SRC_DF = 5
        const val SRC_HT = 6
        const val SRC_HTT = 51
        const val SRC_BD = 50
        const val SRC_BQ = 15
        const val SRC_ZQ = 14
        const val SRC_GMW = 7

        const val SRC_KB = 1

    }
}

/*
 * Models a news feed entry and converts its raw payload fields into the values the BaseNews
 * accessor methods return. NewsKH holds the fields, and its overrides derive the content type,
 * layout, source code, duration in milliseconds and link from isVideo, gallery, thumbMode and
 * priority. The priority field drives both source() and url(): listed codes map to fixed News
 * constants, values above SOURCE_DF up to 99 count as third-party, and anything else falls back to
 * News.SRC_KH. ThumbUrl entries in thumbArr supply the image URLs, and a non-empty items list of
 * Side objects marks an entry as a topic PK.
 */
package com.torrato.shuanyrhc.model

import codec.StringDecoder
import util.CollectionUtils
import util.StringUtils

class VmNews : BaseVm() {

    private var result: List<NewsKH>? = null

    class NewsKH() : BaseNews() {

        var id: String? = null
        var pubTime: Long = 0
        var imgSize: Int = 0
        var isVideo: Int = 0
        var typeId: String? = null
        var typeName: String? = null
        var title: String? = null
        var items: List<Side>? = null
        var views: Int = 0
        var hasSelected: Boolean = false
        var flag: String? = null
        var tags: String? = null
        var requestId: String? = null
        var gallery: Boolean = false

        var duration: String? = null
        var thumbArr: List<ThumbUrl>? = null
        var thumbMode: Int = 0

        var priority: Int = 0
        var commentNum1: Int = 0
        var reportUrl: String? = null
        var url: String? = null

        @JvmField
        var uperName: String? = null
        var upvoteNum: Int = 0
        var uperAvatar: String? = null
        var hasUpvoted: Boolean = false
        var exposureTime: Long = 0
        var thumbImage: String? = null
        var viewTimes: Int = 0
        var isCached: Boolean = false
        var lockDesc: String? = null
        var lockPic: String? = null
        @Transient
        var avatars: MutableList<Int> = ArrayList()
        var wHScale: Double = -1.0
        var playMode: Int = 0

        // Thumb urls are copied as they are, null entries included
        @Suppress("UNCHECKED_CAST")
        private fun imgUrls(thumbList: List<ThumbUrl>?): List<String> {
            // The list is built as List<String?> so null urls can be added; the unchecked cast
            // only retypes it, so callers can still receive null elements, and a null thumbList
            // gives an empty list.
            val list = ArrayList<String?>()
            if (thumbList == null) return list as List<String>
            for (thumUrl in thumbList) {
                list.add(thumUrl.url)
            }
            return list as List<String>
        }

        /**
         * Priority 13 gives false and 14 gives true; SOURCE_ZQ, SOURCE_BQ, the TT, HT and Youku
         * video codes all fall inside 14..99 too.
         */
        fun isThirdNews(): Boolean = priority > SOURCE_DF && priority <= 99

        fun isYoukuVideo(): Boolean = SOURCE_YOUKU_VIDEO == priority
        fun isGMNews(): Boolean = priority == SOURCE_GM
        /**
         * Both conditions are needed: a video entry with playMode 1 is not counted.
         */
        fun isThirdVideo(): Boolean {
            return isVideo == 1 && playMode == 2
        }

        override fun imgUrls(): List<String> = imgUrls(thumbArr)

        override fun author(): String? = uperName

        override fun click(switch: String?, category: String?, position: Int, isDetail: Boolean, requestId: Int) {
            // Only records the click through setHasClick(true); none of the arguments change the
            // outcome.
            setHasClick(true)
        }

        override fun isTopicPk(): Boolean = !CollectionUtils.isEmpty(items)

        /**
         * The duration string holds seconds, so "90" gives 90000; a null or non-numeric value
         * throws inside the try and yields 0.
         */
        override fun duration(): Int = try {
            duration!!.toInt() * 1000
        } catch (e: Exception) {
            0
        }

        override fun viewTimes(): Int = views

        override fun id(): String? = id

        override fun getCommentNum(): Int = commentNum1

        override fun playMode(): Int = playMode

        /**
         * isVideo is checked first, so a video entry that also has gallery set is reported as
         * video.
         */
        override fun contentType(): Int {
            return if (1 == isVideo) {
                News.CONTENT_VIDEO
            } else if (gallery) {
                News.CONTENT_IMG
            } else {
                News.CONTENT_DEFAULT
            }
        }

        override fun showType(): Int {
            // Gallery wins over thumbMode; thumbMode 1 or any unlisted value falls through to
            // News.IMG.
            if (gallery) {
                return News.IMG_GALLERY
            }

            return when (thumbMode) {
                0 -> News.IMG_NO
                2 -> News.IMG_LAR
                3 -> News.IMG_MUL
                else -> News.IMG
            }
        }

        override fun title(): String? {
            return title
        }

        override fun desc(): String? = null

        override fun pubTime(): String? {
            return getPubTime(pubTime)
        }

        /**
         * 数据来源
         */
        override fun source(): Int {
            // The explicit cases come first, so 14 gives SRC_ZQ; 26 (Youku) has no case but passes
            // isThirdNews() and is returned as 26, while 5 or 100 give SRC_KH.
            return when (priority) {
                SOURCE_GM -> News.SRC_GMW
                SOURCE_DF -> News.SRC_DF
                SOURCE_ZQ -> News.SRC_ZQ
                SOURCE_BQ -> News.SRC_BQ
                SOURCE_TT_VIDEO -> News.SRC_TT
                SOURCE_HT_VIDEO -> News.SRC_HT
                else -> {
                    if (isThirdNews()) {
                        priority
                    } else {
                        News.SRC_KH
                    }
                }
            }
        }

        override fun typeName(): String? {
            return typeName
        }

        override fun isPureNews(): Boolean {
            return StringUtils.isEqual(tags, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        class Side : BaseVm() {
            private var id: Long = 0
            private var name: String? = null
            private var selected: Boolean = false
            private var num: Int = 0
        }

        /**
         * Branch order matters: video and topic-PK entries return url unchanged even if they are
         * third-party, and Kotlin string concatenation writes a null url or id as "null".
         */
        override fun url(): String? {
            return when {
                isVideo == 1 || isTopicPk() -> url
                isThirdNews() -> url + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + id +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                gallery -> String.format(API_NEWS_URL_GALLERY, *arrayOfNulls<Any>(3))
                else -> String.format(API_NEWS_URL, *arrayOfNulls<Any>(3))
            }

        }

        companion object {
            const val SOURCE_DF = 13
            const val SOURCE_GM = 12
            const val SOURCE_TT_VIDEO = 20
            const val SOURCE_HT_VIDEO = 21
            const val SOURCE_YOUKU_VIDEO = 26

            const val SOURCE_ZQ = 14
            const val SOURCE_BQ = 15

            /**
             * TYPE_VIDEO equals the isVideo value 1 that contentType() treats as video.
             */
            const val TYPE_ARTICLE = 0
            const val TYPE_VIDEO = 1

            private val API_NEWS_URL = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            private val API_NEWS_URL_GALLERY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    class ThumbUrl : BaseVm() {
        /**
         * The setter is private, so outside code can only read url, as imgUrls() does.
         */
        var url: String? = null
            private set
    }
}

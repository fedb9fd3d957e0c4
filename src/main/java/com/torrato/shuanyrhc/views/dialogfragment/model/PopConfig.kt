/*
 * Holds an immutable popup configuration of title, cancelable flag, owner tag and four margins,
 * created only through Builder or unparceled from a Parcel. writeToParcel and the Parcel
 * constructor use the same field order (title, cancelable byte, owner tag, margins), which must
 * stay in step. A Builder left untouched yields an empty title, cancelable true, and null tag and
 * margins.
 */
package com.torrato.shuanyrhc.views.dialogfragment.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Popup configuration
 */
class PopConfig : Parcelable {

    private val ownerTag: String?
    private val margins: IntArray? //margins [left, top, right, bottom]
    private val title: String?
    private val cancelable: Boolean
    /**
     * Copies the builder's current values, so changing the builder afterwards does not affect this
     * instance.
     */
    private constructor(builder: Builder) {
        this.title = builder.getTitle()
        this.cancelable = builder.isCancelable()
        this.ownerTag = builder.getOwnerTag()
        this.margins = builder.getMargins()
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The cancelable byte becomes
     * true for any non-zero value.
     */
    protected constructor(`in`: Parcel) {
        this.title = `in`.readString()
        this.cancelable = `in`.readByte().toInt() != 0
        this.ownerTag = `in`.readString()
        this.margins = `in`.createIntArray()
    }

    /**
     * Cancelable is written as byte 1 or 0. Null margins are written as an array length of -1,
     * which createIntArray reads back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeByte((if (this.cancelable) 1 else 0).toByte())
        dest.writeString(this.ownerTag)
        dest.writeIntArray(this.margins)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getOwnerTag(): String? {
        return ownerTag
    }

    fun getMargins(): IntArray? {
        return margins
    }

    fun getTitle(): String? {
        return title
    }

    fun isCancelable(): Boolean {
        return cancelable
    }

    class Builder {

        private var ownerTag: String? = null
        /**
         * Defaults to an empty string rather than null, so a built config has a non-null title
         * unless one is parceled in as null.
         */
        private var title: String ?= ""
        private var cancelable: Boolean = true

        private var margins: IntArray? = null
        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }



        fun tag(tag: String): Builder {
            this.ownerTag = tag
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        /**
         * Stores margins in the order left, top, right, bottom. For example, setMargins(8, 0, 8,
         * 16) gives [8, 0, 8, 16].
         */
        fun setMargins(left: Int, top: Int, right: Int, bottom: Int): Builder {
            this.margins = intArrayOf(left, top, right, bottom)
            return this
        }

        fun build(): PopConfig {
            return PopConfig(this)
        }

        fun getOwnerTag(): String? {
            return ownerTag
        }

        fun getMargins(): IntArray? {
            return margins
        }

        fun getTitle(): String? {
            return title
        }

        fun isCancelable(): Boolean {
            return cancelable
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up by
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PopConfig> = object : Parcelable.Creator<PopConfig> {
            override fun createFromParcel(`in`: Parcel): PopConfig {
                return PopConfig(`in`)
            }

            override fun newArray(size: Int): Array<PopConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}

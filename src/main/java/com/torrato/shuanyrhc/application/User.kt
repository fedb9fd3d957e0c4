/*
 * Holds the logged-in user's session and stores it through Pref as a Rememberable. The with*
 * methods change fields in place and return the same instance for chaining, but they don't persist
 * anything. updateSession and save do persist, and logout clears the fields and removes the stored
 * entry. Instances come only from loadFromPref, which returns the stored user or a fresh empty
 * one.
 */
package com.torrato.shuanyrhc.application

import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.tencent.bugly.crashreport.CrashReport
import codec.StringDecoder
import util.StringUtils

class User private constructor() : Pref.Rememberable {

    var userId: String? = null
        private set
    private var nickName: String? = null
    var photoUrl: String? = null
        private set
    var accessKey: String? = null
        private set

    private var createTime: Long = 0

    var isRestricted: Boolean = true
        private set

    var isNewUser: Boolean = false
        private set

    var mobile: String? = null
        private set

    var wxCode: String? = null
        private set

    /**
     * The key is the fully qualified class name, so it changes if the class is renamed or moved.
     */
    override fun rememberKey(): String {
        return javaClass.name
    }

    /**
     * Falls back to userId unless nickName passes StringUtils.isNotEmpty.
     */
    val displayName: String?
        get() = if (StringUtils.isNotEmpty(nickName)) nickName else userId

    /**
     * Leaves mobile, createTime, isRestricted and isNewUser as they were.
     */
    fun clearSession() {
        userId = null
        accessKey = null
        photoUrl = null
        nickName = null
        wxCode = null
    }

    /**
     * The access key is stored even when empty, and in that case userId keeps its old value.
     */
    fun withAccessKey(accessKey: String): User {
        this.accessKey = accessKey
        if (StringUtils.isNotEmpty(accessKey)) {
            // The user id is the second part of the access key
            val keys = Regex(StringDecoder.decode(byteArrayOf(), byteArrayOf())).split(accessKey, 0).toTypedArray()
            // Throws IndexOutOfBoundsException if the split yields fewer than two parts.
            userId = keys[1]
        }
        return this
    }

    fun withNewUser(isNew: Boolean): User {
        this.isNewUser = isNew
        return this
    }

    fun withWxCode(code: String?): User {
        this.wxCode = code
        return this
    }


    /**
     * Unlike withAccessKey, this splits the key without checking it first. It leaves wxCode and
     * isNewUser untouched.
     */
    fun updateSession(
        accessKey: String,
        mobile: String?,
        photoUrl: String?,
        nickName: String?,
        createTime: Long,
        isRestricted: Boolean
    ) {
        val keys = Regex(StringDecoder.decode(byteArrayOf(), byteArrayOf())).split(accessKey, 0).toTypedArray()

        this.userId = keys[1]
        this.nickName = nickName
        this.mobile = mobile
        this.photoUrl = photoUrl
        this.accessKey = accessKey
        this.createTime = createTime
        this.isRestricted = isRestricted

        if (StringUtils.isNotEmpty(this.userId))
            CrashReport.setUserId(this.userId)

        // Calls Pref.remember directly, so unlike save() nothing is logged.
        Pref.remember(this)
    }

    fun logout() {
        this.clearSession()
        Pref.remove(this)
    }

    override fun toString(): String {
        // The result contains accessKey and wxCode in plain form; save() masks them before
        // logging.
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + nickName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mobile +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + photoUrl +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + accessKey +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + wxCode +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + createTime +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isRestricted +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isNewUser +
                ")"
    }

    override fun save(): Pref.Rememberable {
        // Credentials are masked before logging
        var text = this.toString()
        for (secret in listOf(accessKey, wxCode)) {
            // Masks every occurrence of each secret. For example, with accessKey "k1", each "k1"
            // anywhere in the text becomes "***".
            if (!secret.isNullOrEmpty()) text = text.replace(secret, "***")
        }
        Logger.log(text)
        return Pref.remember(this)
    }

    companion object {

        fun loadFromPref(): User {
            // The constructor is private, so this is how callers get an instance; getSavedUser
            // exposes it as a static method for Java callers.
            return Pref.get(User::class.java) ?: User()
        }

        @JvmStatic
        fun getSavedUser(): User {
            return loadFromPref()
        }
    }
}

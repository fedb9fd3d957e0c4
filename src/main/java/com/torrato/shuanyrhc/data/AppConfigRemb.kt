/*
 * Holds device and install details (ids, channels, location, network names and flags) as one
 * record stored through the Pref helper. load returns the stored record, or a fresh one with empty
 * strings, zero coordinates and false flags. Setters change a field and return this, so calls can
 * be chained and then passed to asRememberable, which hands the object to Pref.remember and
 * returns its result. Every instance shares one key, the class's fully qualified name, so there is
 * a single record per app.
 */
package com.torrato.shuanyrhc.data

import codec.StringDecoder
import com.android.base.helper.Pref

class AppConfigRemb : Pref.Rememberable {

    /**
     * Coordinates default to 0.0, so an unset location reads as "0.0,0.0" in getLocationString.
     */
    private var lon: Double = 0.0 // 经度
    private var lat: Double = 0.0 // 纬度
    private var deviceId: String = ""
    private var channel: String = ""
    private var oldChannel: String = ""
    private var androidId: String = ""
    private var blackBox: String = ""
    private var isLocked: Boolean = false
    private var mac: String = ""
    private var ssid: String = ""
    private var isTfCheck = false
    /**
     * This defaults to false, so isShowAd stays false until setShowAd(true) is called.
     */
    private var showAd: Boolean = false // review flag
    /**
     * address, market and rembId have getters but no setters in this class.
     */
    private var address: String = ""
    private var market: String = ""
    private var rembId: String = ""
    /**
     * Unlike the other fields, this is a public var with no chaining setter.
     */
    var configVersion: String = ""

    companion object {
        @JvmStatic
        fun load(): AppConfigRemb {
            // When Pref.get returns null, the caller gets a new default object that this method
            // does not store.
            return Pref.get(AppConfigRemb::class.java) ?: AppConfigRemb()
        }
    }

    fun asRememberable(): Pref.Rememberable {
        return Pref.remember(this)
    }

    fun getAndroidId(): String {
        return androidId
    }

    fun getBlackBox(): String {
        return blackBox
    }

    fun getChannel(): String {
        return channel
    }

    override fun rememberKey(): String {
        // The key comes from the class name, so renaming or moving the class changes it.
        return AppConfigRemb::class.java.name
    }

    fun getDeviceId(): String {
        return deviceId
    }

    fun getLocationString(): String {
        // Latitude comes first, so lat 31.2 and lon 121.5 give "31.2,121.5".
        return "$lat,$lon"
    }

    fun getLat(): Double {
        return lat
    }

    fun getLon(): Double {
        return lon
    }

    fun getMac(): String {
        return mac
    }

    fun getOldChannel(): String {
        return oldChannel
    }

    fun getSsid(): String {
        return ssid
    }

    fun isLocked(): Boolean {
        return isLocked
    }

    fun isTfCheck(): Boolean {
        return isTfCheck
    }

    fun isShowAd(): Boolean = showAd

    /**
     * Returning this allows chains such as load().setShowAd(true).asRememberable().
     */
    fun setShowAd(showAd: Boolean): AppConfigRemb {
        this.showAd = showAd
        return this
    }

    fun address(): String = address

    fun market(): String = market

    fun rembId(): String = rembId

    fun setAndroidId(androidId: String): AppConfigRemb {
        this.androidId = androidId
        return this
    }

    fun setChannel(channel: String): AppConfigRemb {
        this.channel = channel
        return this
    }

    fun setDeviceId(deviceId: String): AppConfigRemb {
        this.deviceId = deviceId
        return this
    }

    fun setLat(lat: Double): AppConfigRemb {
        this.lat = lat
        return this
    }

    fun setLocked(locked: Boolean): AppConfigRemb {
        isLocked = locked
        return this
    }

    override fun toString(): String {
        // The output joins decoded labels with field values and ends with "}". It leaves out
        // showAd, address, market, rembId and configVersion.
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + lat +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + lon +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + deviceId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + channel +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + oldChannel +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + androidId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + blackBox +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mac +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isTfCheck +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isLocked +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ssid + "}"
    }

    fun setLon(lon: Double): AppConfigRemb {
        this.lon = lon
        return this
    }

    fun setMac(mac: String): AppConfigRemb {
        this.mac = mac
        return this
    }

    fun setOldChannel(oldChannel: String): AppConfigRemb {
        this.oldChannel = oldChannel
        return this
    }

    fun setSsid(ssid: String): AppConfigRemb {
        this.ssid = ssid
        return this
    }

    fun setTfCheck(tfCheck: Boolean): AppConfigRemb {
        isTfCheck = tfCheck
        return this

    }
}

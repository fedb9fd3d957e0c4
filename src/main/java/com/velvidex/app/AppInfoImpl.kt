/*
 * Reports app identity, version, device identifiers, login and lock state, and shell configuration
 * to the shared business layer through IAppInfo. Most values are fixed constants. The rest are
 * read on each call from AppCache, MStore, MDevice, ChannelUtils or ShellConfig, so they follow
 * later changes to those stores. showGuestLoginButton reads the shell configuration back through
 * BaseApp.getAppInfo() rather than calling getAppShellConfig directly.
 */
package com.velvidex.app

import com.velvidex.b.base.MParams
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.library.tool.MDevice
import com.velvidex.base.library.tool.MStore
import com.velvidex.config.ShellConfig
import org.json.JSONObject

class AppInfoImpl : IAppInfo {
    override fun appName(): String {
        return "幸福羊村"
    }

    override fun product(): String {
        return "xfyc"
    }

    override fun applicationId(): String {
        return "com.torrato.shuanyrhc"
    }

    override fun appId(): String {
        return "1488"
    }

    override fun pkgId(): String {
        return "1116"
    }

    override fun buglyId(): String {
        return "YOUR_BUGLY_ID"
    }

    override fun publicKeyG1(): String {
        return ""
    }

    override fun jsKeyG10(): String {
        return ""
    }

    override fun companyName(): String {
        return "示例工作室"
    }

    override fun appVersion(): String {
        // A stored value under the debug key overrides the version name; with nothing stored,
        // "1.1.2" is returned.
        return MStore.getString("key_debug_app_version_name", "1.1.2")
    }

    override fun appVersionCode(): Int {
        // As with appVersion, a stored debug code overrides the default 112.
        return MStore.getInt("key_debug_app_version_code", 112)
    }

    override fun adSdkVersion(): String {
        return "2.0.6.2.2.2"
    }

    override fun channel(): String {
        return ChannelUtils.getChannel()
    }

    override fun wxAppId(): String {
        return "YOUR_WX_APP_ID"
    }

    override fun os(): String {
        return "android"
    }

    override fun oaid(): String {
        return MDevice.getOaid()
    }

    override fun deviceId(): String {
        // The device ID is the same OAID that oaid() returns, not a separate identifier.
        return MDevice.getOaid()
    }

    override fun androidId(): String {
        return MDevice.getAndroidId()
    }


    override fun keFuId(): String {
        val customerIdG6 = AppCache.Group.data.customerId
        // A blank or whitespace-only customerId from the group config falls through to the fixed
        // fallback ID.
        if (customerIdG6.isNotBlank()) {
            return customerIdG6
        }
        return "123456789"
    }

    override fun isLogin(): Boolean {
        return AppCache.User.isLogin
    }

    override fun isDebug(): Boolean {
        return false
    }

    override fun isLockOne(): Boolean {
        return AppCache.Lock.lockOne
    }

    override fun isLockTwo(): Boolean {
        return AppCache.Lock.lockTwo
    }

    override fun isLock(): Boolean {
        return AppCache.Lock.isLock
    }

    override fun flavor(): String {
        return "toufang"
    }

    override fun gameType(): String {
        return "cocos"
    }

    override fun group(): String {
        return "g1"
    }

    override fun marketChannelUi(): String {
        return "default"
    }

    override fun showPrivacyConfirm(): Boolean {
        return false
    }

    /**
     * 是否展示游客按钮。
     */
    override fun showGuestLoginButton(): Boolean {
        // The checks short-circuit in order, so the shell config is parsed only when the first
        // three are false; a missing "showGuestBtn" key counts as false.
        return BaseApp.isDebug()
                || FlavorUtils.isShenHeApp()
                || (GroupUtils.isG5() && FlavorUtils.isClipApp())
                || BaseApp.getAppInfo().getAppShellConfig().optBoolean("showGuestBtn", false)
    }

    override fun getAppShellConfig(): JSONObject {
        return ShellConfig.shellInfo()
    }

    override fun getJsPrams(): JSONObject? {
        // A fresh parameter set with defaults is built on every call.
        return MParams.with().putDefault().params
    }

    override fun getOppoKey(): String {
        // This returns the four-character text "null", not a Kotlin null, and the same holds for
        // getOppoSecret.
        return "null"
    }

    override fun getOppoSecret(): String {
        return "null"
    }

    override fun containA(): Boolean {
        return false
    }
}

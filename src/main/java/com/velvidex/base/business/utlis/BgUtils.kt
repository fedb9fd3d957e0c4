/*
 * Swaps the login background and title images for channel-specific drawables, as chosen by the
 * shell config's lock channel-background setting. bgShow picks a branch from the configured type.
 * getDrawableIds builds candidate resource names, and getDrawableByName resolves each name at
 * runtime. When no named drawable exists, the "other" images are used instead.
 */
package com.velvidex.base.business.utlis

import android.widget.ImageView
import com.velvidex.base.R
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache

object BgUtils {
    fun bgShow(bg: ImageView, title: ImageView) {
        // With no such setting, both views keep whatever images they already had.
        if (!ShellConfigUtils.hasLockUseChannelBg()) {
            return
        }

        val type = ShellConfigUtils.lockUseChannelBg()
        val validTypes = setOf("oppo", "xiaomi", "huawei", "vivo")

        // A type that is neither one of the four channels nor "other" leaves both views unchanged.
        when (type) {
            in validTypes -> {
                val (bgRes, titleRes) = getDrawableIds(type)
                bg.setImageResource(bgRes)
                title.setImageResource(titleRes)
            }
            "other" -> {
                bg.setImageResource(R.drawable.login_bg_other)
                title.setImageResource(R.drawable.login_title_other)
            }
        }
    }

    private fun getDrawableIds(type: String): Pair<Int, Int> {
        val bgNames: List<String>
        val titleNames: List<String>

        // While locked, the channel's lock drawable is tried first, then the generic lock
        // drawable. For "vivo" that is login_bg_vivo_lock, then login_bg_lock, and finally
        // login_bg_other.
        if (AppCache.Lock.isLock) {
            bgNames = listOf("login_bg_${type}_lock", "login_bg_lock")
            titleNames = listOf("login_title_${type}_lock", "login_title_lock")
        } else {
            bgNames = listOf("login_bg_$type")
            titleNames = listOf("login_title_$type")
        }

        // getIdentifier yields 0 for an unknown name, and takeIf turns that into null so the next
        // candidate is tried.
        val bgRes = bgNames.firstNotNullOfOrNull { name ->
            getDrawableByName(name).takeIf { it != 0 }
        } ?: R.drawable.login_bg_other

        val titleRes = titleNames.firstNotNullOfOrNull { name ->
            getDrawableByName(name).takeIf { it != 0 }
        } ?: R.drawable.login_title_other

        return bgRes to titleRes
    }

    private fun getDrawableByName(name: String): Int {
        // The lookup is by name in the app's own package, so drawables named at runtime must exist
        // there under that exact name.
        return BaseApp.getInstance().resources.getIdentifier(
            name,
            "drawable",
            BaseApp.getInstance().packageName
        )
    }
}

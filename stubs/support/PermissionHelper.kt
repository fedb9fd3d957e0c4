// Stand-in for the base library's permission-hint setting, kept in SharedPreferences.
package support

import android.content.Context
import com.android.base.application.BaseApp

object PermissionHelper {
    private fun prefs() = BaseApp.instance().getSharedPreferences("permission_helper", Context.MODE_PRIVATE)

    // true until the hint has been gone through (ConfigContext.initialize sets it to false)
    fun needsHint(): Boolean = prefs().getBoolean("show_hint", true)

    fun setHintShown(show: Boolean) {
        prefs().edit().putBoolean("show_hint", show).apply()
    }
}

// Stand-in for the base library's diagnostics: logs the device and system it runs on.
package diagnostics

import android.os.Build
import com.android.base.helper.Logger

object Diagnostics {
    fun report() {
        Logger.info(Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT)
    }
}

// Stand-in for the base library's market helper: the package that installed the app.
package market

import com.android.base.application.BaseApp

object MarketHelper {
    @Suppress("DEPRECATION")
    fun marketName(): String {
        val app = BaseApp.instance()
        return app.packageManager.getInstallerPackageName(app.packageName) ?: ""
    }
}

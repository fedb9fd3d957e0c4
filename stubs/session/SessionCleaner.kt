// Stand-in for the base library's session cleaner: clears the web cookies and the app's cache files.
package session

import android.webkit.CookieManager
import com.android.base.application.BaseApp

class SessionCleaner private constructor() {
    fun clear() {
        CookieManager.getInstance().removeAllCookies(null)
        BaseApp.instance().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    companion object {
        val instance = SessionCleaner()
    }
}

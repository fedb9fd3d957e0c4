// Stand-in for the base library's app info.
package app

import com.velvidex.app.BuildConfig

object AppInfo {
    fun current() = this

    fun appName(): String = BuildConfig.APP_NAME
}

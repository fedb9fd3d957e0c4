// Stand-in for the device sign-in SDK's account initializer: nothing to set up.
package account

import android.app.Application

object AccountInitializer {
    fun init(app: Application) {}
}

// Stand-in for the device sign-in SDK: succeeds when the saved user has an access key, else reports whether a device id is there.
package account

import com.torrato.shuanyrhc.application.App
import support.AppState

object DeviceLogin {
    fun setStartTime(time: Long) {
    }

    fun login(callback: LoginCallback) {
        if (!App.user().accessKey.isNullOrEmpty()) callback.onSuccess()
        else callback.onFailed(!AppState.deviceId().isNullOrEmpty())
    }
}

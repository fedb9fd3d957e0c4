// Stand-in for the device sign-in SDK's callback.
package account

interface LoginCallback {
    fun onSuccess()
    fun onFailed(deviceAvailable: Boolean)
}

// Stand-in for the third-party SDKs' initialization helper.
package sdk

object SdkHelper {
    var initialized = false
        private set

    fun init() {
        initialized = true
    }
}

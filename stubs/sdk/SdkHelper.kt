// Stand-in for the third-party SDKs' initialization helper: there are no SDKs to initialize here.
package sdk

object SdkHelper {
    fun init() {
    }
}

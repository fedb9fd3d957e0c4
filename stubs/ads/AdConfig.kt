// Stand-in for the ad SDK's configuration: it holds no ad information.
package ads

class AdConfig {
    fun adInfo(): String = ""

    companion object {
        @JvmStatic
        val instance = AdConfig()
    }
}

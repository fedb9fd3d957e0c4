// Stand-in for the ad SDK's reward video listener.
package listener

interface VideoListener {
    fun videoComplete(code: Int, t: Int, adId: String, token: String)
}

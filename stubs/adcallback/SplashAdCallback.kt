// Stand-in for the ad SDK's splash ad callback.
package adcallback

interface SplashAdCallback {
    fun onStart()
    fun onComplete()
}

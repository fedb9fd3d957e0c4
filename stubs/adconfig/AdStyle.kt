// Stand-in for the ad SDK's ad style setting.
package adconfig

enum class AdStyle { SPLASH }

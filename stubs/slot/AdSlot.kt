// Stand-in for the ad SDK's ad slot setting.
package slot

enum class AdSlot { DEFAULT }

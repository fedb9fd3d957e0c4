// Stand-in for the game engine's project manager: nothing to release.
package project

object ProjectManager {
    @JvmStatic
    fun release() {}
}

// Stand-in for the game engine: only its running state.
package engine

object GameEngine {
    @JvmStatic
    var running = false

    @JvmStatic
    fun release() {
        running = false
    }
}

// Stand-in for the base library's start-up step: nothing to prepare here.
package startup

object Startup {
    fun prepare() {
    }
}

// Stand-in for the base library's no-argument callback.
package callback

fun interface Action {
    fun run()
}

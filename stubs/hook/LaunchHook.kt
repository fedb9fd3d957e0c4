// Stand-in for the launch hook SDK called before the splash screen leaves: nothing to do.
package hook

object LaunchHook {
    fun beforeLeave() {}
}

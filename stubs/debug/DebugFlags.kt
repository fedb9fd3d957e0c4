// Stand-in for the base library's debug switch.
package debug

object DebugFlags {
    var enabled = false
}

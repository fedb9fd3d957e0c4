// Stand-in for the analytics service the initializers start and stop.
package env

object Analytics {
    var started = false
        private set

    fun start() {
        started = true
    }

    fun stop() {
        started = false
    }
}

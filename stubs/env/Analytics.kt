// Stand-in for the analytics service the initializers start and stop: nothing is sent.
package env

object Analytics {
    fun start() {
    }

    fun stop() {
    }
}

// Stand-in for the base library's config cache: nothing is cached here, so there is nothing to flush.
package cache

object ConfigCache {
    fun flush() {
    }
}

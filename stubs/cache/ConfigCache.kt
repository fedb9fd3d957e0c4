// Stand-in for the base library's config cache: marks when the remote config was last settled.
package cache

object ConfigCache {
    var flushedAt = 0L

    fun flush() {
        flushedAt = System.currentTimeMillis()
    }
}

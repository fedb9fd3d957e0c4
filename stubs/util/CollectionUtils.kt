// Stand-in for the base library's collection helper.
package util

object CollectionUtils {
    fun isEmpty(c: Collection<*>?): Boolean = c.isNullOrEmpty()
}

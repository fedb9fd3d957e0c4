// Stand-in for the base library's string helper.
package util

object StringUtils {
    fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()

    fun isNotEmpty(s: CharSequence?): Boolean = !s.isNullOrEmpty()

    fun isEqual(a: String?, b: String?): Boolean = a == b
}

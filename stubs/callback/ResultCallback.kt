// Stand-in for the base library's one-result callback.
package callback

fun interface ResultCallback<T> {
    fun back(t: T)
}

// Stand-in for the popup library's back-key listener.
package popuplistener

fun interface BackListener<T> {
    fun back(t: T)
}

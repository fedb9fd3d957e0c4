// Stand-in for the popup library's callback when the dismiss animation has ended.
package popupcore

interface DismissCallback {
    fun onDismissed()
}

// Stand-in for AndroidX ViewBinding's ViewBinding (library not served): a binding's root view.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    fun getRoot(): View
}

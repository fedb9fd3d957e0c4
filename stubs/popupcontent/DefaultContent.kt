// Stand-in for the popup library's default (centred) content: the layout placed in the frame by gravity.
package popupcontent

import android.view.Gravity
import android.widget.FrameLayout
import popupcore.ContentImpl

class DefaultContent(state: ContentState) : ContentImpl(state) {
    override fun place(params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.CENTER
    }
}

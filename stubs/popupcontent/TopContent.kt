// Stand-in for the popup library's top content: the layout placed in the frame by gravity.
package popupcontent

import android.view.Gravity
import android.widget.FrameLayout
import popupcore.ContentImpl

class TopContent(state: ContentState) : ContentImpl(state) {
    override fun place(params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    }
}

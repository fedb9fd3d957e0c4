// Stand-in for the popup library's bottom content: the layout placed in the frame by gravity.
package popupcontent

import android.view.Gravity
import android.widget.FrameLayout
import popupcore.ContentImpl

class BottomContent(state: ContentState) : ContentImpl(state) {
    override fun place(params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    }
}

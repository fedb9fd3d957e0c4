// Stand-in for the popup library's custom content: the layout fills the frame.
package popupcontent

import android.view.ViewGroup
import android.widget.FrameLayout
import popupcore.ContentImpl

class CustomContent(state: ContentState) : ContentImpl(state) {
    override fun place(params: FrameLayout.LayoutParams) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
    }
}

// Stand-in for the popup library's content state: the frame a content built.
package popupcontent

import android.view.View

class ContentState {
    var frame: View? = null
}

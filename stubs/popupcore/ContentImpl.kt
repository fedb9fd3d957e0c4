// Stand-in for the popup library's content base: builds the popup's frame, places its layout and plays show / dismiss.
package popupcore

import android.app.Activity
import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import popupcontent.ContentState

abstract class ContentImpl(private val state: ContentState) {

    // places the inflated layout inside the full-window frame
    protected abstract fun place(params: FrameLayout.LayoutParams)

    fun createView(inflater: LayoutInflater, container: ViewGroup?, popup: PopupContract): View {
        val context = inflater.context
        val frame = FrameLayout(context)
        val content = inflater.inflate(popup.getLayoutRes(), frame, false)
        val params = content.layoutParams as FrameLayout.LayoutParams
        place(params)
        popup.getConfig().getMargins()?.let { m ->
            val density = context.resources.displayMetrics.density
            params.setMargins((m[0] * density).toInt(), (m[1] * density).toInt(), (m[2] * density).toInt(), (m[3] * density).toInt())
        }
        frame.addView(content, params)
        if (popup.getBackgroundColorRes() != 0) frame.setBackgroundColor(context.getColor(popup.getBackgroundColorRes()))
        (popup as? DialogFragment)?.dialog?.run {
            window?.run {
                decorView // installs the decor so the size below is kept
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && popup.getConfig().isCancelable()) {
                    if (event.action == KeyEvent.ACTION_UP) popup.onBackPressed()
                    true
                } else false
            }
        }
        popup.bindContent(content)
        state.frame = frame
        return frame
    }

    fun playShow(activity: Activity?, anchorId: Int, hasAnchor: Boolean) {
        val frame = state.frame ?: return
        frame.alpha = 0f
        frame.animate().alpha(1f).setDuration(DURATION).start()
    }

    fun playDismiss(activity: Activity?, targetId: Int, anchor: Boolean, callback: DismissCallback) {
        val frame = state.frame ?: return callback.onDismissed()
        frame.animate().alpha(0f).setDuration(DURATION).withEndAction { callback.onDismissed() }.start()
    }

    companion object {
        const val DURATION = 200L
    }
}

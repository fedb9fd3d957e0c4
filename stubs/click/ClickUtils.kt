// Stand-in for the base library's click helper.
package click

import android.view.View

object ClickUtils {
    fun setOnClick(view: View?, action: (View) -> Unit) {
        view?.setOnClickListener { action(it) }
    }
}

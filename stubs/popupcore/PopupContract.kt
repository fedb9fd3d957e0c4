// Stand-in for the popup library's contract between a popup and the content frame built for it.
package popupcore

import android.view.View
import com.torrato.shuanyrhc.views.dialogfragment.model.PopConfig

interface PopupContract {
    fun getLayoutRes(): Int
    fun getBackgroundColorRes(): Int
    fun onBackPressed()
    fun isUserCancelable(): Boolean
    fun getConfig(): PopConfig
    fun bindContent(view: View?)
}

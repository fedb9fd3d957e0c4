/*
 * A click handler for the protocol OK view: it dismisses the popup if added, then runs the
 * confirmation callback.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import android.view.View
import com.torrato.shuanyrhc.views.dialogfragment.Popup

class ProtocolOkClickListener(private val popup: Popup, private val ok: Function0<Unit>) :
    Function1<View, Unit> {

    override fun invoke(view: View) {
        Popup.dismissIfAdded(popup)
        ok()
    }
}

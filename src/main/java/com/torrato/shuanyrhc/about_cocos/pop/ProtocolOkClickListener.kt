package com.torrato.shuanyrhc.about_cocos.pop

import android.view.View
import com.torrato.shuanyrhc.views.dialogfragment.Popup

class ProtocolOkClickListener(private val p1: Popup, private val ok: Function0<Unit>) :
    Function1<View, Unit> {

    override fun invoke(p1: View) {
        Popup.dismissIfAdded(this.p1)
        ok()
    }
}

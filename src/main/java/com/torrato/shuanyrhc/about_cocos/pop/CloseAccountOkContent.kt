/*
 * Wires the buttons of a confirmation dialog: the cancel and close views only dismiss the popup,
 * while OK dismisses it and then runs the optional callback. The disposable set it receives is not
 * used.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import android.view.View
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import callback.Action

class CloseAccountOkContent(private val call: Action?) : Function3<Popup, View, CompositeDisposable?, Unit> {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable?) {
        view.findViewById<View>(R.id.tvCancel).setOnClickListener {
            popup.dismiss()
        }
        // Confirming closes the dialog and then runs the callback
        view.findViewById<View>(R.id.tvOk).setOnClickListener {
            popup.dismiss()
            call?.run()
        }
        // tvClose is optional: the safe call skips wiring it when the layout has no such view.
        view.findViewById<View>(R.id.tvClose)?.setOnClickListener {
            popup.dismiss()
        }
        view.findViewById<View>(R.id.tvCancel)?.setOnClickListener {
            popup.dismiss()
        }
    }

}

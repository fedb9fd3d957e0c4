package com.torrato.shuanyrhc.about_cocos.pop

import android.view.View
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import callback.Action

class CloseAccountOkContent(private val call: Action?) : Function3<Popup, View, CompositeDisposable?, Unit> {
    override fun invoke(p1: Popup, p2: View, c: CompositeDisposable?) {
        p2.findViewById<View>(R.id.tvCancel).setOnClickListener {
            p1.dismiss()
        }
        // Confirming closes the dialog and then runs the callback
        p2.findViewById<View>(R.id.tvOk).setOnClickListener {
            p1.dismiss()
            call?.run()
        }
        p2.findViewById<View>(R.id.tvClose)?.setOnClickListener {
            p1.dismiss()
        }
        p2.findViewById<View>(R.id.tvCancel)?.setOnClickListener {
            p1.dismiss()
        }
    }

}

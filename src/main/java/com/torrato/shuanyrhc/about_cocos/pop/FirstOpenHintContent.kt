package com.torrato.shuanyrhc.about_cocos.pop

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.android.base.application.BaseApp
import com.android.base.helper.SpanHelper
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.databinding.PopFirstBinding
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import callback.Action

class FirstOpenHintContent(
    private val content: String,
    private val every: String,
    private val listener: NDialog.ProtocolListener,
    private val callback: Action,
    private val myContext: Activity
) :
    Function3<Popup, View, CompositeDisposable?, Unit> {

    override fun invoke(p1: Popup, p2: View, p3: CompositeDisposable?) {
        val rootView = PopFirstBinding.bind(p2)
        rootView.textView.paint.isUnderlineText = true
        val qxButton = p2.findViewById<TextView>(R.id.dep_in_price)
        val jxButton = p2.findViewById<View>(R.id.dep_bt_sub_first)
        val dep_price = p2.findViewById<TextView>( R.id.dep_price)
        val textview = p2.findViewById<TextView>(R.id.dep_bt_des)
        val source = BaseApp.instance().getString(R.string.str8e)
        val span = SpanHelper.of(source).style(0, source.length).build()
        dep_price.text = span
        textview.text = content
        jxButton.visibility = View.VISIBLE
        dep_price.visibility = View.VISIBLE
        qxButton.isClickable = true
        qxButton.movementMethod = LinkMovementMethod.getInstance()
        qxButton.text = NDialog.buildAgreementText(every, listener)
        jxButton.setOnClickListener { v: View ->
            p1.dismiss()
            callback.run()
        }
        // Declining closes the whole activity
        dep_price.setOnClickListener { v: View ->
            myContext.finish()
        }
    }

}

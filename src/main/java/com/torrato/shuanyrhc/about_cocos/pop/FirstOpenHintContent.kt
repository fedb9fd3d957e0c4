/*
 * Binds the first-launch agreement dialog through its view binding. It fills the content and
 * agreement text and shows the continue and decline buttons. Continuing dismisses the popup and
 * runs the callback; declining finishes the activity.
 */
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
    private val tips: String,
    private val listener: NDialog.ProtocolListener,
    private val callback: Action,
    private val activity: Activity
) :
    Function3<Popup, View, CompositeDisposable?, Unit> {

    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable?) {
        val binding = PopFirstBinding.bind(view)
        // Underlines this text view by setting the paint flag directly, with no span.
        binding.textView.paint.isUnderlineText = true
        val agreementText = view.findViewById<TextView>(R.id.dep_in_price)
        val continueButton = view.findViewById<View>(R.id.dep_bt_sub_first)
        val declineButton = view.findViewById<TextView>(R.id.dep_price)
        val contentText = view.findViewById<TextView>(R.id.dep_bt_des)
        // The decline label comes from a string resource, with one style span covering it from 0
        // to its full length.
        val source = BaseApp.instance().getString(R.string.str8e)
        val span = SpanHelper.of(source).style(0, source.length).build()
        declineButton.text = span
        contentText.text = content
        continueButton.visibility = View.VISIBLE
        declineButton.visibility = View.VISIBLE
        // LinkMovementMethod lets clickable spans in the agreement text receive taps; without it
        // they draw but do not respond.
        agreementText.isClickable = true
        agreementText.movementMethod = LinkMovementMethod.getInstance()
        agreementText.text = NDialog.buildAgreementText(tips, listener)
        // The popup is dismissed before the callback runs.
        continueButton.setOnClickListener {
            popup.dismiss()
            callback.run()
        }
        // Declining closes the whole activity
        declineButton.setOnClickListener {
            activity.finish()
        }
    }

}

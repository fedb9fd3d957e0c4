/*
 * Binds the close-account popup. Its close buttons dismiss it, the submit button also runs the
 * optional action, and the understand button opens the NDialog confirmation dialog with that same
 * action. The action bar gets a title and a back handler that dismisses. The tip text is then
 * built from a decoded string, with size-16 runs at two substrings and dot and star image spans
 * placed at other substrings found with indexOf.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import android.app.Activity
import android.graphics.Color
import android.text.Spanned
import android.view.View
import androidx.core.content.ContextCompat
import com.android.base.helper.SpanHelper
import com.android.base.helper.ViewHelper
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.about_cocos.view.ActionBarView
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import com.torrato.shuanyrhc.views.view.textview.UiTextView
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable
import callback.Action
import span.VerticalImageSpan

class CloseAccountBinder(
        private val activity: Activity,
        private val action: Action?
) : (Popup, View, CompositeDisposable?) -> Unit {

    override fun invoke(popup: Popup, contentView: View, disposable: CompositeDisposable?) {
        contentView.findViewById<View>(R.id.approve_opaque)?.setOnClickListener {
            popup.dismiss()
        }

        // Dismisses first, so the action runs with the popup already closed.
        contentView.findViewById<View>(R.id.submitBtn)?.setOnClickListener {
            popup.dismiss()
            action?.run()
        }

        contentView.findViewById<View>(R.id.contactService)?.setOnClickListener { popup.dismiss() }
        contentView.findViewById<View>(R.id.approve_opaque)?.setOnClickListener { popup.dismiss() }

        // Leaves this popup open; the confirmation dialog is shown over it.
        contentView.findViewById<View>(R.id.iUnderstand)?.setOnClickListener {
            NDialog.showCloseAccountOkDialog(activity, action)
        }

        NDialog.attachEasterEgg(activity, contentView)

        // Safe calls skip the title and back handler when the layout has no action bar.
        contentView.findViewById<ActionBarView>(R.id.action_bar)
                ?.setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))?.setOnLeftClickListener {
                    popup.dismiss()
                }
        val content = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val mBlackIndex_time1_end = content.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())) + StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        // indexOf returns -1 when the substring is absent, so for a 4-character substring the
        // range becomes -1 to 3.
        val mBlackIndex_0_start = content.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val mBlackIndex_0_end = mBlackIndex_0_start + StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        val mBlackIndex_start_end = content.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val mBlackIndex_end_end = mBlackIndex_start_end + StringDecoder.decode(byteArrayOf(), byteArrayOf()).length

        val grayIndexColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        // Each size call marks one found range at size 16; the built result is then given image
        // spans with setSpan.
        val mainString = SpanHelper.of(content)

            .size(16, mBlackIndex_0_start, mBlackIndex_0_end)
            .size(16, mBlackIndex_start_end, mBlackIndex_end_end)
            .build()

        // image spans over the marked parts of the text
        val imageIndex1 = content.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val imageIndex2 = content.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val imageIndex3 = content.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // !! throws if the drawable cannot be loaded; the bounds make it dp2px(319) wide and
        // dp2px(1) high, a thin strip.
        val image1 = ContextCompat.getDrawable(activity, R.drawable.dot)!!
        image1.setBounds(0, 0, ViewHelper.dp2px(319), ViewHelper.dp2px(1))
        // All three spans share one drawable, so changing its bounds changes all three.
        val verticalImageSpan1 = VerticalImageSpan(image1)
        val verticalImageSpan2 = VerticalImageSpan(image1)
        val verticalImageSpan3 = VerticalImageSpan(image1)
        // Each span covers 5 characters from its match; for example imageIndex1 = 10 covers
        // indices 10 to 14.
        mainString.setSpan(verticalImageSpan1, imageIndex1, imageIndex1 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mainString.setSpan(verticalImageSpan2, imageIndex2, imageIndex2 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mainString.setSpan(verticalImageSpan3, imageIndex3, imageIndex3 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // Unlike image1, this drawable may be null and is passed on as is; its bounds are 24 by 24
        // raw pixels, not converted with dp2px.
        val leftImage = ContextCompat.getDrawable(activity, R.drawable.dot_star)
        leftImage?.setBounds(0, 0, 24, 24)
        val leftSpan1 = VerticalImageSpan(leftImage)
        val leftSpan2 = VerticalImageSpan(leftImage)
        val leftSpan3 = VerticalImageSpan(leftImage)
        // The star spans cover 6, 4 and 4 characters from their matches; each indexOf is computed
        // twice, once for start and once for end.
        mainString.setSpan(leftSpan1, content.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())), content.indexOf(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ) + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mainString.setSpan(leftSpan2, content.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())), content.indexOf(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ) + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mainString.setSpan(leftSpan3, content.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())), content.indexOf(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ) + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // This lookup has no safe call, so the layout must contain tipArrow or this line throws.
        contentView.findViewById<UiTextView>(R.id.tipArrow).text = mainString
    }
}

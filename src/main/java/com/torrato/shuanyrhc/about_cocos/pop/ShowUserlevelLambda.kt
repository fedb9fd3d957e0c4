/*
 * Fills a user-level popup: a title with the level, a ShapeProgressBar and a percentage text.
 * isShowProgress picks one of two modes. In both modes the percentage comes from progressNew when
 * it is not -1, scaled by 1,000,000, and otherwise from progress, scaled by 100. The close icon
 * and the cancel view both dismiss the same popup.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import android.view.View
import android.widget.TextView
import com.android.base.application.BaseApp
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import com.torrato.shuanyrhc.views.view.ShapeProgressBar
import io.reactivex.disposables.CompositeDisposable
import codec.StringDecoder

internal class ShowUserlevelLambda(
    private val userLevel : Int,
    private val isShowProgress : Int,
    private val progressNew :Int ,
    private val progress :Int,
    private val curExpe :Int): (Popup, View, CompositeDisposable) -> Unit {

    override fun invoke(popup: Popup, view: View, compositeDisposable: CompositeDisposable) {
        val title = view.findViewById<TextView>(R.id.tv_title)
        val tvExp = view.findViewById<TextView>(R.id.tv_exp)
        val tvProgress = view.findViewById<TextView>(R.id.tv_Progress)
        val xpbProgress = view.findViewById<ShapeProgressBar>(R.id.xpb_progress)
        val ivClose = view.findViewById<View>(R.id.iv_closer)
        val tvCancel = view.findViewById<View>(R.id.cancel)

        title.text = BaseApp.instance().getString(R.string.ys_user_level,"$userLevel")
        // Only the value 1 selects the percentage mode, where the bar follows the percentage and
        // the max-exp text is shown. Any other value shows curExpe on the bar and in the exp text.
        if (isShowProgress == 1) {
            if (progressNew != -1) {
                // Example: progressNew = 45,500,000 gives 45.5f, so the bar gets 45, because toInt
                // truncates. The text formats 45.5 with the decoded pattern and then appends "%".
                val pgProgress = progressNew / 1000000f
                xpbProgress.progress = pgProgress.toInt()
                tvProgress.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pgProgress) + "%"
            } else {
                // Example: progress = 4550 gives 45.5f, so the bar gets 45.
                val pgProgress = progress / 100f
                xpbProgress.progress = pgProgress.toInt()
                tvProgress.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pgProgress) + "%"
            }
            xpbProgress.maxProgress = 100
            tvExp.text = BaseApp.instance().getString(R.string.ys_exp_max)
        } else {
            xpbProgress.maxProgress = 100
            // In this mode the bar and the percentage text can disagree. The bar shows curExpe on
            // a 0–100 scale, while the text still comes from progressNew or progress.
            xpbProgress.progress = curExpe
            tvExp.text = BaseApp.instance().getString(R.string.ys_exp, "$curExpe")
            if (progressNew != -1) {
                // The same -1 rule applies here: progressNew wins unless it is -1.
                tvProgress.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), progressNew / 1000000f) + "%"
            } else {
                val pgProgress = progress / 100f
                tvProgress.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pgProgress) + "%"
            }
        }
        ivClose.setOnClickListener {
            Popup.dismissIfAdded(popup)
        }
        tvCancel.setOnClickListener {
            Popup.dismissIfAdded(popup)
        }
    }
}

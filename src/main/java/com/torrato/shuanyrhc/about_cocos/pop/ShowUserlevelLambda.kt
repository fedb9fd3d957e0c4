package com.torrato.shuanyrhc.about_cocos.pop

import android.view.View
import android.widget.TextView
import com.android.base.application.BaseApp
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import com.torrato.shuanyrhc.views.view.ShapeProgressBar
import io.reactivex.disposables.CompositeDisposable
import strings.StringDecoder

internal class ShowUserlevelLambda(
    private val userLevel : Int,
    private val isShowProgress : Int,
    private val progressNew :Int ,
    private val progress :Int,
    private val curExpe :Int): (Popup, View, CompositeDisposable) -> Unit {

    override fun invoke(popup: Popup, view: View, compositeDisposable: CompositeDisposable) {
        val title = view.findViewById<TextView>(com.alimm.tanx.ui.R.id.tv_title)
        val tvExp = view.findViewById<TextView>(R.id.tv_exp)
        val tvProgress = view.findViewById<TextView>(R.id.tv_Progress)
        val xpbProgress = view.findViewById<ShapeProgressBar>(R.id.xpb_progress)
        val ivUser = view.findViewById<View>(R.id.iv_closer)
        val tvCancel = view.findViewById<View>(R.id.cancel)

        title.text = BaseApp.instance().getString(R.string.ys_user_level,"$userLevel")
        if (isShowProgress == 1) {
            if (progressNew != -1) {
                val pgProgress = progressNew / 1000000f
                xpbProgress.setProgress(pgProgress.toInt())
                tvProgress.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pgProgress) + "%"
            } else {
                val pgProgress = progress / 100f
                xpbProgress.setProgress(pgProgress.toInt())
                tvProgress.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pgProgress) + "%"
            }
            xpbProgress.setMaxProgress(100)
            tvExp.text = BaseApp.instance().getString(R.string.ys_exp_max)
        } else {
            xpbProgress.setMaxProgress(100)
            xpbProgress.setProgress(curExpe)
            tvExp.text = BaseApp.instance().getString(R.string.ys_exp, "$curExpe")
            if (progressNew != -1) {
                tvProgress.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), progressNew / 1000000f) + "%"
            } else {
                val pgProgress = progress / 100f
                tvProgress.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pgProgress) + "%"
            }
        }
        ivUser.setOnClickListener {
            Popup.cancel(popup)
        }
        tvCancel.setOnClickListener {
            Popup.cancel(popup)
        }
    }
}

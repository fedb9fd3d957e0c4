/*
 * Fills a master-info popup and decides what its two buttons do. It is used as a function of
 * (Popup, View, CompositeDisposable): it looks up the views in the inflated layout, then shows the
 * nickname and avatar from vmMasterInfo and always hides the WeChat field. Cancel only dismisses
 * this popup. Confirm hands both popups, the invite code, the callback and the disposable
 * container to NDialog.bindMaster.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import callback.Action
import com.bumptech.glide.Glide
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.remote.model.VmMasterInfo
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import codec.StringDecoder

/**
 * 自定义弹窗
 */
internal class ShowMasterInfoLambda(
    private val vmMasterInfo: VmMasterInfo,
    private val activity: Activity,
    private val invitePopup: Popup,
    private val inviteCode: String,
    private val call: Action) :
    (Popup, View, CompositeDisposable) -> Unit {
    override fun invoke(popup: Popup, view: View, compositeDisposable: CompositeDisposable) {
        //昵称
        val tvNickname = view.findViewById<TextView>(R.id.tvNickname)
        //标题信息
        val tvText = view.findViewById<TextView>(R.id.textView)
        val tvWechat = view.findViewById<TextView>(R.id.tvWechat)
        //头像
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        //提交
        val ok = view.findViewById<TextView>(R.id.ok)
        //取消
        val cancel = view.findViewById<TextView>(R.id.cancel)
        //弹窗信息
        tvText.text =StringDecoder.decode(byteArrayOf(), byteArrayOf())
        cancel.setOnClickListener { Popup.dismissIfAdded(popup) }
        // All later work after confirm happens in bindMaster, which gets the compositeDisposable
        // handed to this popup.
        ok.setOnClickListener {
            NDialog.bindMaster(
                invitePopup,
                popup,
                inviteCode,
                call,
                compositeDisposable
            )
        }
        tvNickname.text = vmMasterInfo.nickName
        tvWechat.visibility = View.GONE
        // Glide.with(activity) ties the avatar request to the activity's lifecycle.
        Glide.with(activity).load(vmMasterInfo.photoUrl).into(ivIcon)
    }
}

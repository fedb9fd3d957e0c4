/*
 * Handles a successful master-info request. A result with a nickname or photo URL opens the
 * master-info dialog, passing along the invite code, invite popup and action. A null result, or
 * one with both fields empty, shows a toast instead.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import android.app.Activity
import com.android.base.helper.ToastHelper
import com.torrato.shuanyrhc.remote.base.ApiObserver
import com.torrato.shuanyrhc.remote.model.VmMasterInfo
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable
import callback.Action
import util.StringUtils

/**
 * The disposable set goes to ApiObserver; only onSuccess is overridden here.
 */
class MasterInfoObserver(disposable: CompositeDisposable, private val activity: Activity, private val inviteCode: String, private val invitePopup: Popup, private val action: Action): ApiObserver<VmMasterInfo>(disposable) {
    override fun onSuccess(info: VmMasterInfo?) {
        if (info != null) {
            // Either field alone is enough: an empty nickname with a photo URL set still opens the
            // dialog.
            if (!StringUtils.isEmpty(info.nickName) || !StringUtils.isEmpty(info.photoUrl)){
              NDialog.showMasterInfoDialog(activity, info, inviteCode, invitePopup, action)
            }else {
                ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        } else {
            ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }
}

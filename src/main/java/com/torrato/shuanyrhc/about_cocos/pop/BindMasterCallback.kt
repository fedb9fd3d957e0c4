/*
 * Handles the result of a master-bind request. A response that is present and marked successful
 * stores its amount in preferences, dismisses both popups, shows a toast and then runs the
 * optional action. A null or unsuccessful response only shows a toast. An API failure gets the
 * base observer's handling first, then a toast of its display message if there is one.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import com.android.base.helper.Pref
import com.android.base.helper.ToastHelper
import com.android.base.net.exception.ApiException
import com.torrato.shuanyrhc.remote.base.ApiObserver
import com.torrato.shuanyrhc.remote.model.VmBindMaster
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable
import callback.Action

class BindMasterCallback(
    disposable: CompositeDisposable?,
    private val invitePopup: Popup,
    private val masterPopup: Popup,
    private val action: Action?
) :
    ApiObserver<VmBindMaster>(disposable) {

    override fun onSuccess(vmBindMaster: VmBindMaster?) {
        // A null response and success == false both take the else branch.
        if (vmBindMaster != null && vmBindMaster.success) {
            // apply() writes the preference asynchronously.
            Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), vmBindMaster.amount).apply()
            invitePopup.dismiss()
            masterPopup.dismiss()
            ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

            // Runs after both popups are dismissed.
            action?.run()

        } else
            ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun onFailure(e: ApiException) {
        super.onFailure(e)
        // Shows no toast when the exception has no display message.
        if (e.displayMessage != null)
            ToastHelper.show(e.displayMessage)
    }
}

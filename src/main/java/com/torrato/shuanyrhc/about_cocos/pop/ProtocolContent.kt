/*
 * Binds the login protocol hint dialog through its view binding. The user label gets a decoded
 * string as its text, and the OK, user and privacy views get click handlers that wrap the three
 * callbacks.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import android.view.View
import click.ClickUtils
import com.torrato.shuanyrhc.databinding.PopLoginHintBinding
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable

class ProtocolContent(
        private val ok: () -> Unit,
        private val user: () -> Unit,
        private val privacy: () -> Unit
) : Function3<Popup, View, CompositeDisposable, Unit> {

    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        val binding = PopLoginHintBinding.bind(view)

        binding.tvUser.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Only OK dismisses the popup before its callback; the user and privacy links leave the
        // dialog open.
        ClickUtils.setOnClick(binding.tvOk, action = ProtocolOkClickListener(popup, ok))
        ClickUtils.setOnClick(binding.tvUser, action = ProtocolUserClickListener(user))
        ClickUtils.setOnClick(binding.tvPrivacy, action = ProtocolPrivacyClickListener(privacy))
    }
}

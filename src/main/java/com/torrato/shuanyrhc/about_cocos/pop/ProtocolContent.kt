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

    override fun invoke(p1: Popup, p2: View, disposable: CompositeDisposable) {
        val binding = PopLoginHintBinding.bind(p2)

        val userView = binding.tvUser
        val okView = binding.tvOk
        val privacyView = binding.tvPrivacy

        binding.tvUser.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ClickUtils.setOnClick(okView, action = ProtocolOkClickListener(p1, ok))
        ClickUtils.setOnClick(userView, action = ProtocolUserClickListener(user))
        ClickUtils.setOnClick(privacyView, action = ProtocolPrivacyClickListener(privacy))
    }
}

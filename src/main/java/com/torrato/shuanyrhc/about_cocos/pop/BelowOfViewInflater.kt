/*
 * Inflates a chosen layout into the popup's ViewStub and pushes it down with a top margin of
 * location[1] plus height, so it sits just below the view above it. The inflated view, not the
 * whole content view, is then passed to the optional callback along with the popup and disposable.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.android.base.helper.ViewHelper
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable

class BelowOfViewInflater(
    private val layoutId: Int,// 布局文件
    private val location: IntArray,
    private val height: Int,// 上方View高度,用于计算整个弹窗的margin;
    private val call: ((Popup, View, CompositeDisposable) -> Unit)?
) : (Popup, View, CompositeDisposable) -> Unit {

    override fun invoke(dialog: Popup, contentView: View, disposable: CompositeDisposable) {
        // The content view must hold a ViewStub with id viewStub, or the cast fails; a ViewStub
        // can only be inflated once, so invoke works once per content view.
        val viewStub = ViewHelper.findView(contentView, R.id.viewStub) as ViewStub
        viewStub.layoutResource = layoutId
        // The inflated root needs MarginLayoutParams; for example location[1] = 300 and height =
        // 120 give a top margin of 420.
        val inflate = viewStub.inflate()
        ((inflate.layoutParams
            ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) as ViewGroup.MarginLayoutParams).setMargins(
            0,
            location[1] + height,
            0,
            0
        )
        // Re-layout so the new margin takes effect.
        inflate.requestLayout()
        call?.invoke(dialog, inflate, disposable)
    }
}

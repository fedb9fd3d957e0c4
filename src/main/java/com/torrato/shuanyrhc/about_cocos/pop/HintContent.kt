/*
 * Provides a content binder that does nothing: invoking it with any popup, view or disposable,
 * including null, has no effect.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import android.view.View
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

object HintContent : Function3<Popup?, View?, CompositeDisposable?, Unit> {
    override fun invoke(popup: Popup?, view: View?, disposable: CompositeDisposable?) {

    }

}

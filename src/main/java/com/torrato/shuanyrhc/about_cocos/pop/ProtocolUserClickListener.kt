/*
 * A click handler that ignores the clicked view and runs the user callback.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import android.view.View

class ProtocolUserClickListener(private val user: Function0<Unit>) : Function1<View, Unit> {

    override fun invoke(view: View) {
        user()
    }
}

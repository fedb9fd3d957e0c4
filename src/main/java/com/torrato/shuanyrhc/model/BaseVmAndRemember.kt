/*
 * Lets any BaseVm subclass be stored through Pref, keyed by its runtime class name, so each
 * subclass gets its own key.
 */
package com.torrato.shuanyrhc.model

import com.android.base.helper.Pref

open class BaseVmAndRemember : BaseVm(), Pref.Rememberable {

    open fun asRememberable(): Pref.Rememberable {
        return Pref.remember(this)
    }

    override fun rememberKey(): String = javaClass.name
}

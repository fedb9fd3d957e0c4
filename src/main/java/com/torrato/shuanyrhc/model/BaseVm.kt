/*
 * Base for view models: toString prints the object as JSON through GsonHelper, and the companion
 * defines page markers, 0 for the first page and -1 for the end.
 */
package com.torrato.shuanyrhc.model

import com.android.base.helper.GsonHelper
import com.android.base.proguard.Keep

abstract class BaseVm : Keep {

    companion object {
        const val PAGE_FIRST = 0
        const val PAGE_END = -1
    }

    /**
     * @return vm json
     */
    override fun toString(): String = GsonHelper.gson().toJson(this)
}

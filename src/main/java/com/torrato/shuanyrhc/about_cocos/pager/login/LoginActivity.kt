/*
 * Shows the login layout; launch starts it with isDirectLimitDevice as a boolean extra under
 * EXTRA_DIRECT_LIMIT_DEVICE.
 */
package com.torrato.shuanyrhc.about_cocos.pager.login

import android.content.Context
import android.content.Intent
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.about_cocos.base.BaseAdaptActivity

class LoginActivity : BaseAdaptActivity() {

    override fun getLayoutId(): Int = R.layout.login

    /**
     * No view of the layout is wired up here.
     */
    override fun initView() {}

    companion object {
        const val EXTRA_DIRECT_LIMIT_DEVICE = "isDirectLimitDevice"

        @JvmStatic
        fun launch(context: Context, isDirectLimitDevice: Boolean) {
            context.startActivity(
                Intent(context, LoginActivity::class.java).putExtra(EXTRA_DIRECT_LIMIT_DEVICE, isDirectLimitDevice)
            )
        }
    }
}

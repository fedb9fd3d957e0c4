/*
 * Shows an about screen: initView fills the action bar title, the version line, the cid line and a
 * channel line, and wires the two agreement links and the title to onClick. onClick opens the user
 * agreement or privacy URL in BrowserActivity and records a TimeTracker event for each. Tapping
 * the title or the up icon closes the screen. onCreate adjusts the window before calling
 * super.onCreate. Other code opens the screen through start.
 */
package com.torrato.shuanyrhc.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import support.AgreementUrls
import support.AppState
import appinit.App_init_label
import codec.StringDecoder
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.about_cocos.base.BaseAdaptActivity
import com.torrato.shuanyrhc.about_cocos.view.ActionBarView
import com.torrato.shuanyrhc.remote.model.VmConf
import com.torrato.shuanyrhc.support_tech.browser.BrowserActivity
import tracker.TimeTracker

class AboutActivity : BaseAdaptActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        val actionBarView = findView<ActionBarView?>(R.id.act_about_action_bar)
        val title =
            StringDecoder.decode(ByteArray(0), ByteArray(0))
        actionBarView?.setUpIcon(R.mipmap.ic_nav_up)?.setTitle(title)
            ?.setOnLeftClickListener(View.OnClickListener { view: View? -> this.onNavBack() })

        val versionCodeName = findView<TextView?>(R.id.txt_version_name)
        versionCodeName?.setText(
            getString(
                R.string.version_name,
                StringDecoder.decode(ByteArray(0), ByteArray(0))
            )
        )

        findView<TextView?>(R.id.act_about_tv_policy)?.setOnClickListener(this)
        findView<TextView?>(R.id.act_about_tv_licence)?.setOnClickListener(this)
        val txt_channel = findView<TextView?>(R.id.txt_channel)
        val cid = findView<TextView?>(R.id.cid)
        findViewById<View>(R.id.act_about_title).setOnClickListener(this)

        cid?.setText(App_init_label.getInstance().getCid())

        // The channel comes from VmConf when its value is non-null and from App_init_label
        // otherwise. VmConf.load() is called a second time to read the value after the null check.
        val ckey = if (AppState.isReviewMode)
            if (VmConf.load().channel() != null) VmConf.load().channel() else App_init_label.getInstance().getChannel()
        else
            if (VmConf.load().channel() != null) VmConf.load().channel() else App_init_label.getInstance().getChannel()

        // The channel line is the chosen channel followed by a decoded suffix.
        txt_channel?.setText(ckey + StringDecoder.decode(ByteArray(0), ByteArray(0)))
    }

    override fun onClick(v: View) {
        val id = v.getId()
        // Each agreement link launches the browser first and then records its tracking event. The
        // title id closes the screen the same way the up icon does through onNavBack.
        if (id == R.id.act_about_tv_licence) {
            BrowserActivity.start(this, AgreementUrls.userAgreementUrl())
            TimeTracker.record(
                StringDecoder.decode(ByteArray(0), ByteArray(0)),
                StringDecoder.decode(ByteArray(0), ByteArray(0))
            )
        } else if (id == R.id.act_about_tv_policy) {
            BrowserActivity.start(this, AgreementUrls.privacyUrl())
            TimeTracker.record(
                StringDecoder.decode(ByteArray(0), ByteArray(0)),
                StringDecoder.decode(ByteArray(0), ByteArray(0))
            )
        } else if (id == R.id.act_about_title) {
            finish()
        }
    }

    private fun onNavBack() {
        finish()
    }

    /**
     * Android requires requestWindowFeature to run before any content view is set, so these window
     * changes come before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        getWindow()
            .setStatusBarColor(ContextCompat.getColor(this, R.color.white))
        super.onCreate(savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}

/*
 * Provides a hidden debug screen that shows device, user, channel, location, market and ad
 * details, lets the user pick a server environment, toggles two persisted switches and copies
 * account values to the clipboard. setEasterAgg is the way in: it wires two views so that tapping
 * the second within three seconds of the first launches the screen. Picking an environment stores
 * its name in Pref. Once that write succeeds, the app logs out, clears the session and starts
 * SplashActivity. refreshInfo fills every text and marks the current environment as selected.
 */
package com.torrato.shuanyrhc.about_cocos.pager

import ads.AdConfig
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import support.AppState
import codec.StringDecoder
import com.android.base.helper.Clipboard
import com.android.base.helper.Pref
import com.android.base.helper.ToastHelper
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.about_cocos.base.BaseAdaptActivity
import com.torrato.shuanyrhc.application.App
import com.torrato.shuanyrhc.remote.model.VmConf
import debug.DebugFlags
import market.MarketHelper
import session.SessionCleaner
import touch.OnTapTouchListener

class EasterAggActivity : BaseAdaptActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_easter_agg
    }

    /**
     * The four environment views share onClick. refreshInfo marks one of them as selected from
     * NetEnv.current().
     */
    var vProduction: TextView? = null
    var vStaging: TextView? = null
    var vTest: TextView? = null
    var vDev: TextView? = null

    /**
     * refreshInfo fills these views. Three of them (access key, wechat id, game source) also copy
     * a value to the clipboard when tapped.
     */
    var vPhone: TextView? = null
    var vWechatId: TextView? = null
    var vAccessKey: TextView? = null
    var vGameSource: TextView? = null
    var vLbs: TextView? = null
    private var vInfo: TextView? = null
    var vMarket: TextView? = null

    override fun initView() {
        vProduction =
            findView<TextView?>(R.id.tv_status_production)
        vStaging = findView<TextView?>(R.id.tv_status_staging)
        vTest = findView<TextView?>(R.id.tv_status_test)
        vDev = findView<TextView?>(R.id.tv_status_development)

        vPhone = findView<TextView?>(R.id.tv_phone)
        vWechatId = findView<TextView?>(R.id.tv_wechat_id)
        vMarket = findView<TextView?>(R.id.tv_market)
        vLbs = findView<TextView?>(R.id.tv_lbs)
        vAccessKey = findView<TextView?>(R.id.tv_access_key)
        vGameSource = findView<TextView?>(R.id.tv_game_source)

        val sw_debug_log = findView<Switch?>(R.id.sw_debug)
        val sw_leak_detect = findView<Switch?>(R.id.sw_leak)

        vInfo = findView<TextView?>(R.id.tv_info)

        val tv_pop_test = findView<View>(R.id.tv_pop_test)
        tv_pop_test?.setOnClickListener(View.OnClickListener { view: View? -> this.onPopTestClick(view) })

        val clickListener: View.OnClickListener = this
        vProduction?.setOnClickListener(clickListener)
        vStaging?.setOnClickListener(clickListener)
        vTest?.setOnClickListener(clickListener)
        vDev?.setOnClickListener(clickListener)

        vAccessKey?.setOnClickListener(View.OnClickListener { view: View? -> this.copyAccessKey(view) })
        vWechatId?.setOnClickListener(View.OnClickListener { view: View? -> this.copyWechatId(view) })
        vGameSource?.setOnClickListener(View.OnClickListener { view: View? -> this.copyRembId(view) })

        // Each switch is set from its stored flag, which defaults to false, before its listener is
        // attached. That way, restoring the saved state does not call onLogToggle or
        // onDebugToggle.
        sw_debug_log?.setChecked(
            Pref.getBoolean(
                StringDecoder.decode(
                    ByteArray(0),
                    ByteArray(0)
                ), false
            )
        )
        sw_debug_log?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            this.onLogToggle(
                buttonView,
                isChecked
            )
        })

        sw_leak_detect?.setChecked(
            Pref.getBoolean(
                StringDecoder.decode(
                    ByteArray(0), ByteArray(
                        0
                    )
                ), false
            )
        )
        sw_leak_detect?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            this.onDebugToggle(
                buttonView,
                isChecked
            )
        })

        // refreshInfo is called only here, so the texts and the selected environment reflect the
        // state when the screen opens.
        refreshInfo()
    }

    /**
     * Only the four environment views are given this listener. If a view with any other id reached
     * it, newConfigName would stay null and null would be written.
     */
    override fun onClick(v: View) {
        val id = v.getId()
        var newConfigName: String? = null
        if (id == R.id.tv_status_development) {
            newConfigName =
                StringDecoder.decode(ByteArray(0), ByteArray(0))
        } else if (id == R.id.tv_status_staging) {
            newConfigName =
                StringDecoder.decode(ByteArray(0), ByteArray(0))
        } else if (id == R.id.tv_status_production) {
            newConfigName =
                StringDecoder.decode(ByteArray(0), ByteArray(0))
        } else if (id == R.id.tv_status_test) {
            newConfigName =
                StringDecoder.decode(ByteArray(0), ByteArray(0))
        }

        // The session is torn down and the app restarted only when commit reports success.
        // Otherwise nothing else happens and the screen stays open.
        if (Pref.edit().putString(
                StringDecoder.decode(ByteArray(0), ByteArray(0)),
                newConfigName
            ).commit()
        ) {
            // Logout and session clearing run before SplashActivity starts, so the splash flow
            // begins without the previous session.
            App.logout()
            SessionCleaner.instance.clear()
            SplashActivity.start(this)
        }
    }

    private fun onPopTestClick(v: View?) {
        PopTestActivity.start(this)
    }

    private fun refreshInfo() {
        // noTrack is the negation of the stored flag, so an unset flag, read with default false,
        // shows as true.
        val noTrack = !Pref.getBoolean(
            StringDecoder.decode(ByteArray(0), ByteArray(0)),
            false
        )
        // trimIndent strips indentation common to all lines and drops a blank first or last line
        // from the assembled text. The trailing empty string adds nothing.
        var info: String? = (StringDecoder.decode(ByteArray(0), ByteArray(0)) + noTrack
                + StringDecoder.decode(ByteArray(0), ByteArray(0)) + AppState.deviceId()
                + StringDecoder.decode(ByteArray(0), ByteArray(0)) + App.configRemb().getChannel()
                + StringDecoder.decode(ByteArray(0), ByteArray(0)) + AppState.deviceInfo()
                + "").trimIndent()
        vPhone?.setText(info)

        vWechatId?.setText(
            StringDecoder.decode(ByteArray(0), ByteArray(0)) + App.user().wxCode
        )
        vAccessKey?.setText(
            StringDecoder.decode(ByteArray(0), ByteArray(0)) + App.user().accessKey
        )
        // The label prefix is chosen by App.isRestrict() and is followed by the location string
        // and the address from configRemb.
        vLbs?.setText(
            ((if (App.isRestrict()) StringDecoder.decode(
                ByteArray(0),
                ByteArray(0)
            ) else StringDecoder.decode(ByteArray(0), ByteArray(0)))
                    + StringDecoder.decode(ByteArray(0), ByteArray(0)) + App.configRemb().getLocationString()
                    + StringDecoder.decode(ByteArray(0), ByteArray(0)) + App.configRemb().address())
        )

        vMarket?.setText(
            StringDecoder.decode(ByteArray(0), ByteArray(0)) + MarketHelper.marketName()
                    + StringDecoder.decode(ByteArray(0), ByteArray(0)) + App.configRemb().market()
                    + StringDecoder.decode(ByteArray(0), ByteArray(0)) + App.configRemb().getChannel()
        )

        // The inner block ends with a newline plus four spaces, which forms a blank last line that
        // trimIndent removes. For example, "ids…ads\n    " becomes "ids…ads". Two newlines are
        // then appended.
        info =
            StringDecoder.decode(ByteArray(0), ByteArray(0)) + App.configRemb() + "\n\n" +
            (StringDecoder.decode(ByteArray(0), ByteArray(0)) + VmConf.load().androidAdIds +
                     StringDecoder.decode(
                ByteArray(0),
                ByteArray(0)
            ) + AdConfig.instance.adInfo() + "\n    ").trimIndent() + "\n\n"
        vInfo?.setText(info)

        // NetEnv.current() is matched by string equality against the three decoded names. Any
        // value that matches none of them, including null, marks production. Only one view is
        // selected, and since refreshInfo runs once, no earlier selection needs clearing.
        when (com.android.base.net.NetEnv.current()) {
            StringDecoder.decode(
                ByteArray(0),
                ByteArray(0)
            )
             -> vStaging?.setSelected(true)

            StringDecoder.decode(
                ByteArray(0),
                ByteArray(0)
            )
             -> vTest?.setSelected(true)

            StringDecoder.decode(
                ByteArray(0),
                ByteArray(0)
            )
             -> vDev?.setSelected(true)

            else -> vProduction?.setSelected(true)
        }
    }

    /**
     * Applies the flag to App at once, then persists it under the key that initView reads to
     * restore the switch.
     */
    private fun onLogToggle(buttonView: CompoundButton?, isChecked: Boolean) {
        App.setShowLog(isChecked)
        Pref.edit().putBoolean(
            StringDecoder.decode(ByteArray(0), ByteArray(0)),
            isChecked
        ).apply()
    }

    /**
     * DebugFlags.enabled changes in memory immediately. The persisted value is what initView reads
     * to set the switch the next time the screen opens.
     */
    private fun onDebugToggle(buttonView: CompoundButton?, isChecked: Boolean) {
        DebugFlags.enabled = isChecked
        Pref.edit().putBoolean(
            StringDecoder.decode(ByteArray(0), ByteArray(0)),
            isChecked
        ).apply()
    }

    /**
     * Copies the access key read from App.user() at tap time, not the label text, which carries a
     * prefix, and then shows a toast.
     */
    private fun copyAccessKey(v: View?) {
        Clipboard.copy(App.user().accessKey)
        ToastHelper
            .show(StringDecoder.decode(ByteArray(0), ByteArray(0)))
    }

    private fun copyWechatId(v: View?) {
        Clipboard.copy(App.user().wxCode)
        ToastHelper
            .show(StringDecoder.decode(ByteArray(0), ByteArray(0)))
    }

    /**
     * Copies rembId() from configRemb, which is not the text shown in vGameSource.
     */
    private fun copyRembId(v: View?) {
        Clipboard.copy(App.configRemb().rembId())
        ToastHelper
            .show(StringDecoder.decode(ByteArray(0), ByteArray(0)))
    }

    companion object {
        /**
         * Starts the screen from any Context. setEasterAgg calls it with the activity it was
         * given.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, EasterAggActivity::class.java))
        }

        /**
         * Lives in the companion, so every pair of triggers wired through setEasterAgg shares it.
         * It starts at 0, so tapping the second trigger before ever tapping the first gives a huge
         * interval and opens nothing.
         */
        private var lastTapTime: Long = 0
        fun setEasterAgg(
            activity: Activity?,
            firstTrigger: View?,
            secondTrigger: View?
        ) {
            if (firstTrigger != null) {
                firstTrigger.setOnTouchListener(
                    OnTapTouchListener {
                        lastTapTime = System.currentTimeMillis()
                    }
                )
            }
            if (secondTrigger != null) {
                // opens this screen only when tapped within 3 seconds of the first trigger
                secondTrigger.setOnTouchListener(
                    OnTapTouchListener {
                        // Suppose the first trigger is tapped at 10000 ms. A second tap at 12500
                        // ms gives an interval of 2500 and opens the screen. A second tap at 13000
                        // ms gives 3000, which fails the strict less-than check.
                        val interval = System.currentTimeMillis() - lastTapTime
                        if (interval < 3000) {
                            // With a null activity, taps still update and check the time, but
                            // nothing is launched.
                            if (activity != null) {
                                launch(activity)
                            }
                        }
                    }
                )
            }
        }
    }
}

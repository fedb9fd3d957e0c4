/*
 * Shows build parameters from a fixed JSON literal as key/value rows in a debug-panel list.
 * initView inflates the list layout and hands the rows to an InfoAdapter. The rows come from the
 * data getter, which parses the literal and turns each key into an InfoData. A parse failure
 * yields an empty list rather than an error.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvidex.base.R
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.library.tool.MScreen
import com.velvidex.base.library.tool.log.MLog
import org.json.JSONObject
import java.lang.ref.WeakReference

class JenkinsParamView(weakActivity: WeakReference<Activity?>) : BaseView(weakActivity) {
    override fun initView() {
        // Nothing is built if the activity has already been garbage-collected, leaving mRootView
        // unset.
        val activity = weakActivity.get() ?: return

        val layoutInflater = LayoutInflater.from(activity)
        // Inflating with a null parent means the layout's root layout params are not applied until
        // the view is attached.
        mRootView = layoutInflater.inflate(R.layout.debug_plugin_list, null) as ViewGroup

        val rv = mRootView?.findViewById<RecyclerView>(R.id.debug_plugin_list_layout)

        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rv?.layoutManager = layoutManager

        val adapter = InfoAdapter(activity)
        // Key columns get at least 110dp so the values line up.
        adapter.setKeyMinWidth(MScreen.dp2px(110))
        adapter.updateData(data)
        rv?.adapter = adapter
    }

    override fun release() {
    }

    private val data: ArrayList<InfoData>
        get() {
            // The keys and values are unquoted, which org.json's lenient parser accepts, reading
            // each bare value as a string, number or boolean.
            val jenkinsJson = "{init_ks_sdk_when_lock:0,BUILD_USER:group1,BRANCH:g1-xingfuyangcun,PACKAGE_TYPE:toufang,BUILD_TYPE:release,CHANNELS:-ALIYUN_MAN_CHANNEL,version_code:112,version_name:1.1.2,STR_DESC:-,BUILD_NUMBER:415,junkcode:false,market_channel_ui:default,lib_a_include_switch:0}"
            MLog.d(TAG, "Jenkins打包参数: $jenkinsJson")
            val jenkinsObj = try {
                // The text is re-read as UTF-8 from its ISO-8859-1 bytes; for all-ASCII text like
                // this literal the result is identical.
                val transcoded = String(
                    jenkinsJson.toByteArray(Charsets.ISO_8859_1),
                    Charsets.UTF_8
                )
                MLog.d(TAG, "转码后Jenkins打包参数: $jenkinsJson")
                JSONObject(transcoded)
            } catch (e: Exception) {
                MLog.e(TAG, "Jenkins参数异常, ${e.message}")
                // On a parse error an empty object is used, so the list shows no rows.
                JSONObject()
            }
            val data: ArrayList<InfoData> = ArrayList()
            jenkinsObj.keys().forEach {
                // Each value is shown through optString, so numbers and booleans appear as their
                // text form.
                data.add(InfoData(it, jenkinsObj.optString(it), 1))
            }
            return data
        }

    companion object {
        private const val TAG = "JenkinsParamView"
    }
}

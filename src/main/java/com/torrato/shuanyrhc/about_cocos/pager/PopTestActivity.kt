/*
 * Hosts a debug screen that lists rows as buttons and, when one is tapped, opens a dialog, runs an
 * update check or loads an ad. initData builds a RecyclerView with PopAdapter and a border-drawing
 * decoration, feeds it the items array and registers a click callback. The adapter reports the
 * tapped row's position through a ResultCallback, and the activity passes that position to
 * onMenuSelected as the selection id. onMenuSelected sits in the companion object and takes the
 * activity explicitly, so each dialog, browser page and ad load is tied to that instance.
 */
package com.torrato.shuanyrhc.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.android.base.helper.LogUtils
import com.android.base.helper.Logger
import com.android.base.helper.ViewHelper
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.about_cocos.base.BaseAdaptActivity
import com.torrato.shuanyrhc.about_cocos.pop.NDialog
import com.torrato.shuanyrhc.remote.model.VmConf
import com.torrato.shuanyrhc.remote.model.VmVersion
import com.torrato.shuanyrhc.support_tech.browser.BrowserActivity
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import com.torrato.shuanyrhc.views.dialogfragment.model.PopConfig
import codec.StringDecoder
import support.AgreementUrls
import tracker.TimeTracker
import callback.Action
import callback.ResultCallback
import loader.AdLoader
import listener.VideoListener
import slot.AdSlot
import navigation.Navigator

/**
 * 弹窗测试页面，点击列表项弹出对应的弹窗。
 */
class PopTestActivity : BaseAdaptActivity() {

    companion object {
        /**
         * Builds a plain explicit Intent with no FLAG_ACTIVITY_NEW_TASK, so callers outside an
         * Activity context would have to supply their own task.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PopTestActivity::class.java))
        }

        /**
         * Maps a row position to an action: position 0 runs branch 0, position 6 runs the Popup
         * branch, and so on. Ids with no branch, such as 7 or 10, and a null id fall through the
         * when and do nothing.
         */
        private fun onMenuSelected(activity: PopTestActivity, selectedId: Int?) {
            when (selectedId) {
                // The listener opens the agreement or privacy page in BrowserActivity and records
                // a TimeTracker event for each; cancelling goes to onCancelled.
                0 -> NDialog.showFirstOpenHintDialog(activity, object : NDialog.ProtocolListener {
                    override fun onOpenAgreement() {
                        BrowserActivity.start(activity, AgreementUrls.userAgreementUrl())
                        TimeTracker.track(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }

                    override fun onOpenPolicy() {
                        BrowserActivity.start(activity, AgreementUrls.privacyUrl())
                        TimeTracker.track(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }
                }, ::onCancelled)

                // Rows 1 and 4 open the same logout dialog.
                1 -> {
                    NDialog.showLogoutDialog(activity)
                }

                2 -> {
                    // The lambda runs openVmLink once the close-account dialog invokes it.
                    NDialog.showCloseAccountDialog(activity) {
                        openVmLink(activity)
                    }
                }

                3 -> {
                    // The re-login dialog gets an Action whose run does nothing, so confirming
                    // only closes the dialog.
                    NDialog.showReLoginDialog(activity, object : Action {
                        override fun run() {
                        }
                    })
                }

                4 -> {
                    NDialog.showLogoutDialog(activity)
                }

                5 -> {
                    NDialog.showInviteCodeDialog(activity, null)
                }

                6 -> {
                    // Builds a Popup from the overlay_my_master layout; the content binder fills
                    // the views once the layout is inflated.
                    Popup.newInstance(R.layout.overlay_my_master)
                        .setConfig(
                            PopConfig.Builder()
                                .tag(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                .build()
                        )
                        .setContentType(0)
                        .setContentBinder { popup, view, _ ->
                            val messageView: TextView =
                                view.findViewById(R.id.textView)
                            val secondaryView: TextView = view.findViewById(R.id.tv_secondary)
                            val closeView: TextView = view.findViewById(R.id.btn_close)
                            messageView.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            // dismissIfAdded is handed the popup itself, so the close button
                            // closes only this popup instance.
                            closeView.setOnClickListener { Popup.dismissIfAdded(popup) }
                            // Hides the secondary text so only the message and close button remain
                            // visible.
                            secondaryView.visibility = View.GONE
                        }
                        .showIfNotShowing(activity)
                }

                // Each tap creates a fresh VmVersion, so no state carries over from an earlier
                // check or dialog.
                8 -> {
                    VmVersion.create().checkUpdate(activity)
                }

                9 -> {
                    VmVersion.create().showOptionalDialog(activity)
                }

                11 -> {
                    Logger.d(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }

                12 -> {
                    Logger.d(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    // Loads an ad for this activity and chains callbacks on the returned loader;
                    // every callback only logs, and a skip is routed to onSkipped.
                    AdLoader.load(
                        activity,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        0,
                        object : VideoListener {
                            override fun videoComplete(
                                code: Int,
                                t: Int,
                                adId: String,
                                token: String
                            ) {
                                LogUtils.trace(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code)
                            }
                        },
                        AdSlot.DEFAULT
                    ).setResultCallback(object : ResultCallback<Int> {
                        override fun back(code: Int) {
                            LogUtils.trace(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code)
                        }
                    }).setOnSkip {
                        onSkipped()
                    }.setOnMessage { message ->
                        LogUtils.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + message)
                    }.setOnShow {
                        LogUtils.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }.setOnEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                        LogUtils.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                }
            }
        }

        /**
         * Reads the configuration on each call and opens the qqAndroidKey value as a URL only when
         * it is non-null; a null value leaves the tap with no effect.
         */
        private fun openVmLink(activity: PopTestActivity) {
            val qqAndroidKey = VmConf.load().qqAndroidKey
            if (qqAndroidKey != null) {
                Navigator.openUrl(activity, qqAndroidKey)
            }
        }

        private fun onSkipped() {
        }

        private fun onCancelled() {
        }
    }

    /**
     * Row labels; each label's index is the id that onMenuSelected receives.
     */
    private val items = arrayOf<String>()

    override fun getLayoutId(): Int = R.layout.activity_pop_test

    override fun initView() {}

    override fun initData() {
        val adapter = PopAdapter()
        // The RecyclerView is stored in the field so the activity keeps a reference after setup.
        recyclerView = findView<RecyclerView>(R.id.recyclerView).also {
            ViewHelper.checkView(it)
            it.addItemDecoration(DividerItemDecoration())
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            // A mutable copy is submitted, so later changes to the list do not touch the items
            // array.
            adapter.submitList(items.toMutableList())
        }
        // The listener is set after submitList, which is fine because the adapter looks it up only
        // when a click happens.
        adapter.setOnItemClickListener {  selectedId ->
            onMenuSelected(this, selectedId)
        }
    }

    private var recyclerView: RecyclerView? = null

    /**
     * Draws a stroked rectangle around every visible row, 2dp wide, in the transparent_black_20
     * color.
     */
    private inner class DividerItemDecoration : RecyclerView.ItemDecoration() {
        private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        init {
            mPaint.color = resources.getColor(R.color.transparent_black_20)
            mPaint.style = Paint.Style.STROKE
            mPaint.strokeWidth = ViewHelper.dp2px(
                this@PopTestActivity, 2
            ).toFloat()
        }

        /**
         * onDraw paints beneath the children, so each opaque white button covers the inner half of
         * the stroke and only the outer half shows.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val count = parent.childCount
            for (i in 0 until count) {
                val child = parent.getChildAt(i)
                // Each rectangle spans the full parent width and the child's own top and bottom,
                // so the 10dp top margin leaves a gap between borders.
                c.drawRect(
                    0f,
                    child.top.toFloat(),
                    parent.width.toFloat(),
                    child.bottom.toFloat(),
                    mPaint
                )
            }
        }
    }

    /**
     * Both DiffUtil checks return false, so every submitted list is treated as all-new rows and
     * each row is replaced rather than updated in place.
     */
    private inner class PopAdapter : ListAdapter<String, ButtonViewHolder>(object :
        DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return false
        }
    }) {
        // Null until setOnItemClickListener runs; while null, clicks are ignored.
        private var onItemClick: ResultCallback<Int>? = null
        // Builds each row in code rather than inflating it: a full-width, bold, centered 18sp
        // button with 10dp padding and a 10dp top margin.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
            val button = Button(this@PopTestActivity).apply {
                setPadding(
                    ViewHelper.dp2px(this@PopTestActivity, 10),
                    ViewHelper.dp2px(this@PopTestActivity, 10),
                    ViewHelper.dp2px(this@PopTestActivity, 10),
                    ViewHelper.dp2px(this@PopTestActivity, 10)
                )
                textSize = 18f
                setBackgroundColor(Color.WHITE)
                paint.isFakeBoldText = true
                gravity = Gravity.CENTER
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = ViewHelper.dp2px(this@PopTestActivity, 10)
                }
            }
            return ButtonViewHolder(button)
        }

        override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
            holder.button.text = getItem(position)
            // The click handler captures the position at bind time and forwards it to
            // dispatchClick.
            holder.button.setOnClickListener { view ->
                dispatchClick(this, position, view)
            }
        }

        private fun dispatchClick(
            adapter: PopAdapter,
            position: Int,
            view: View?
        ) {
            // The safe call means a click before a listener is registered does nothing; otherwise
            // the position goes to back unchanged.
            adapter.onItemClick?.apply { back(position) }
        }

        fun setOnItemClickListener(onItemClick: ResultCallback<Int>) {
            this.onItemClick = onItemClick
        }
    }

    /**
     * Holds the row view typed as a Button.
     */
    private class ButtonViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val button: Button

        init {
            // The cast holds because onCreateViewHolder always passes a Button; any other view
            // type would throw ClassCastException here.
            button = view as Button
        }
    }
}

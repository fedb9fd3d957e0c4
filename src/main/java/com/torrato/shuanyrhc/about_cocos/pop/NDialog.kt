/*
 * Builds every dialog in the app as a Popup through the same chain: layout in newInstance, a
 * PopConfig, a content type, a content binder that wires views once the layout exists, then
 * showIfNotShowing on the activity. Most binders are separate classes, and they receive the
 * activity and callbacks they need. The invite-code flow runs in steps: the input dialog validates
 * the code, queryMaster subscribes MasterInfoObserver, and showMasterInfoDialog and bindMaster
 * carry the invite Popup, code and Action forward. The two update dialogs hand the caller a
 * PopupWithProgressBar so it can work with the bar and button after a tap.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import app.AppInfo
import callback.Action
import callback.ResultCallback
import com.android.base.helper.SpanHelper
import com.android.base.helper.ToastHelper
import com.android.base.helper.ViewHelper
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.about_cocos.pager.EasterAggActivity
import com.torrato.shuanyrhc.remote.loader.UserLoader
import com.torrato.shuanyrhc.remote.model.VmMasterInfo
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import com.torrato.shuanyrhc.views.dialogfragment.model.PopConfig
import support.AppState
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable
import tracker.TimeTracker
import validate.Validator

/**
 * 使用 DialogFragment 实现的各种对话框工厂。
 */
object NDialog {

    // ==================== 邀请码 ====================

    /** 输入邀请码对话框，格式校验通过后查询师傅信息 */
    @JvmStatic
    fun showInviteCodeDialog(activity: Activity, call: Action?): Popup {
        // The binder receives the Popup, its inflated view and a CompositeDisposable; that
        // disposable is passed through queryMaster into MasterInfoObserver rather than used here.
        return Popup.newInstance(R.layout.overlay_insert_code)
            .setConfig(
                PopConfig.Builder()
                    .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .build()
            )
            .setContentType(0)
            .setContentBinder { popup, view, disposable ->
                val confirm = view.findViewById<View>(R.id.btn_invite_confirm)
                // InviteCodeTextWatcher is given the confirm view, not the input, so it works on
                // the button as the text changes.
                val input = view.findViewById<EditText>(R.id.et_invite_code)
                input.addTextChangedListener(InviteCodeTextWatcher(confirm))
                confirm.setOnClickListener {
                    // The code is checked on each tap; when it is valid but call is null, nothing
                    // is queried and the dialog simply stays open.
                    if (Validator.isInviteCode(input.text.toString())) {
                        if (call != null) {
                            queryMaster(activity, input.text.toString(), popup, call, disposable)
                        }
                    } else {
                        // An invalid code only shows a toast, and the dialog stays up for another
                        // try.
                        ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                }
            }
            .showIfNotShowing(activity)
    }

    /** 按邀请码查询师傅信息 */
    private fun queryMaster(
        activity: Activity,
        inviteCode: String,
        invitePopup: Popup,
        call: Action,
        disposable: CompositeDisposable
    ) {
        // No scheduler is chosen here, so the observer runs on whatever thread getMasterInfo's
        // stream delivers on.
        UserLoader.instance.getMasterInfo(inviteCode)
            .subscribe(MasterInfoObserver(disposable, activity, inviteCode, invitePopup, call))
    }

    /** 展示师傅信息对话框 */
    internal fun showMasterInfoDialog(
        activity: Activity,
        info: VmMasterInfo,
        inviteCode: String,
        invitePopup: Popup,
        call: Action
    ): Popup {
        // The invite Popup is not dismissed here; it goes into ShowMasterInfoLambda together with
        // the code, so both dialogs can be on screen at once.
        return Popup.newInstance(R.layout.overlay_my_master)
            .setConfig(
                PopConfig.Builder()
                    .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .build()
            )
            .setContentType(0)
            .setContentBinder(ShowMasterInfoLambda(info, activity, invitePopup, inviteCode, call))
            .showIfNotShowing(activity)
    }

    /** 提交邀请码绑定师傅 */
    internal fun bindMaster(
        invitePopup: Popup,
        masterPopup: Popup,
        inviteCode: String,
        call: Action,
        disposable: CompositeDisposable
    ) {
        // Both popups go to BindMasterCallback, so the result handling has access to the input
        // dialog and the master dialog.
        UserLoader.instance.bindMaster(inviteCode)
            .subscribe(BindMasterCallback(disposable, invitePopup, masterPopup, call))
    }

    // ==================== 重新登录 ====================

    /** 重新登录对话框，不可取消 */
    @JvmStatic
    fun showReLoginDialog(activity: Activity, call: Action) {
        // With cancelable false, the confirm button is the way out of this dialog.
        Popup.newInstance(R.layout.layout_relogin)
            .setConfig(PopConfig.Builder().setCancelable(false).build())
            .setContentType(0)
            .setContentBinder { popup, view, _ ->
                val confirm = ViewHelper.findView(view, R.id.btn_confirm)
                (ViewHelper.findView(view, R.id.text_first) as TextView).text =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                confirm.setOnClickListener {
                    // The popup is dismissed first and call runs after it.
                    Popup.dismissIfAdded(popup)
                    call.run()
                }
            }
            .showIfNotShowing(activity)
    }

    // ==================== 版本更新 ====================

    /** 强制更新对话框，不可取消 */
    @JvmStatic
    fun showMustUpdateDialog(
        activity: Activity,
        desc: String?,
        version: String?,
        ok: ResultCallback<PopupWithProgressBar>,
        no: Action?
    ) {
        // The Popup is kept in a local so the click listener can wrap this same instance into
        // PopupWithProgressBar.
        val upgrade = Popup.newInstance(R.layout.pop_update)
        upgrade.setConfig(
            PopConfig.Builder()
                .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .setCancelable(false)
                .build()
        )
            .setContentType(2)
            .setContentBinder { _, contentView, _ ->
            val pop = contentView.findViewById<TextView>(R.id.version)
            val date = contentView.findViewById<TextView>(R.id.updateData)
            val tvChangeLog = contentView.findViewById<TextView>(R.id.txbtn)
            val changeLog = tvChangeLog.text.toString()
            // The whole change-log text is styled from 0 to its length; a 12-character text gets
            // the range 0 to 12.
            tvChangeLog.text = SpanHelper.of(changeLog).style(0, changeLog.length).build()
            // INVISIBLE hides the text but keeps its space in the layout, unlike GONE.
            tvChangeLog.visibility = View.INVISIBLE
            val bar = contentView.findViewById<ProgressBar>(R.id.PB)
            // The version argument fills the updateData view, and desc fills the view whose id is
            // version.
            date.text = version
            pop.text  = desc
            val mUpdate = contentView.findViewById<TextView>(R.id.btn_update)
            val listener = View.OnClickListener { view2 ->
                when (view2.id) {
                    // Starting the update shows the bar and relabels the button, then gives ok the
                    // popup, bar and button together.
                    R.id.btn_update -> {
                        bar.visibility = View.VISIBLE
                        mUpdate.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        ok.back(PopupWithProgressBar(upgrade, bar, mUpdate))
                    }
                    R.id.cancelBtn -> {
                        ok.back(PopupWithProgressBar(upgrade, bar, mUpdate))
                    }
                }
            }
            mUpdate.setOnClickListener(listener)
            // The tracking event fires each time the content is bound, which is when the dialog is
            // shown.
            TimeTracker.event(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }.showIfNotShowing(activity)
    }

    /** 可选更新对话框 */
    @JvmStatic
    fun showOptionalUpdateDialog(
        activity: Activity,
        desc: String?,
        version: String?,
        ok: ResultCallback<PopupWithProgressBar>,
        no: Action
    ) {
        // Same layout as the forced update, but cancelable, and the binder also wires a dismiss
        // path.
        val upgrade = Popup.newInstance(R.layout.pop_update)
        upgrade.setConfig(
            PopConfig.Builder()
                .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .setCancelable(true)
                .build()
        )
            .setContentType(2)
            .setContentBinder { popup, contentView, _ ->
            val versionView = contentView.findViewById<TextView>(R.id.version)
            val updateData = contentView.findViewById<TextView>(R.id.updateData)
            val txbtn      = contentView.findViewById<TextView>(R.id.txbtn)
            val t2         = txbtn.text.toString()
            // Same full-length styling as in the forced dialog, but txbtn stays visible here.
            txbtn.text     = SpanHelper.of(t2).style(0, t2.length).build()

            val bar        = contentView.findViewById<ProgressBar>(R.id.PB)
            val mUpdate    = contentView.findViewById<TextView>(R.id.btn_update)
            updateData.text = version
            versionView.text = desc
            val listener   = View.OnClickListener { v ->
                when (v.id) {
                    R.id.btn_update -> {
                        bar.visibility     = View.VISIBLE
                        // Setting txbtn to GONE also works as a download-started flag: the cancel
                        // branch below checks it, so after an update tap, clicks on txbtn,
                        // cancelBtn or the content view no longer dismiss.
                        txbtn.visibility   = View.GONE
                        mUpdate.text       = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        ok.back(PopupWithProgressBar(upgrade, bar, mUpdate))
                    }
                    R.id.txbtn, R.id.cancelBtn -> {
                        if (txbtn.visibility != View.GONE) {
                            // no runs before the dismiss, and the tracking event is logged last.
                            no.run()
                            Popup.dismissIfAdded(popup)
                            TimeTracker.eventWithValue(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            )
                        }
                    }
                }
            }
            txbtn.setOnClickListener(listener)
            mUpdate.setOnClickListener(listener)
            // The content view shares the listener; its clicks reach a branch only if its id
            // matches one of the listed ids.
            contentView.setOnClickListener(listener)
            TimeTracker.event(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }.showIfNotShowing(activity)
    }

    // ==================== 账户操作 ====================

    /** 注销账户确认对话框 */
    fun showCloseAccountDialog(activity: Activity, onConfirm: Action?) {
        // All button wiring for the confirmation lives in CloseAccountBinder, which gets the
        // activity and the possibly null onConfirm.
        Popup.newInstance(R.layout.pop_close)
            .setConfig(PopConfig.Builder().setCancelable(true).build())
            .setContentType(0)
            .setContentBinder(CloseAccountBinder(activity, onConfirm))
            .showIfNotShowing(activity)
    }

    /** 注销成功提示对话框 */
    internal fun showCloseAccountOkDialog(activity: Activity, onOk: Action?) {
        // The success prompt passes only onOk to its binder; the activity is used just to show the
        // popup.
        Popup.newInstance(R.layout.pop_close_ok)
            .setConfig(PopConfig.Builder().setCancelable(true).build())
            .setContentType(0)
            .setContentBinder(CloseAccountOkContent(onOk))
            .showIfNotShowing(activity)
    }

    // ==================== 系统弹窗 ====================

    /** 退出登录对话框 */
    fun showLogoutDialog(activity: Activity) {
        // Not cancelable and with an empty title, so the back key and outside taps cannot dismiss
        // this dialog.
        Popup.newInstance(R.layout.dialog_filter)
            .setContentType(2)
            .setConfig(
                PopConfig.Builder()
                    .setCancelable(false)
                    .setTitle("")
                    .build()
            )
            .setContentBinder(LogoutContent(activity))
            .showIfNotShowing(activity)
    }

    /** 协议对话框，返回时关闭并回调 onBack */
    fun readProtocol(
        activity: Activity,
        onAgree: () -> Unit,
        onBack: () -> Int,
        onOpenAgreement: () -> Unit,
        onOpenPolicy: () -> Unit
    ) {
        // The back listener dismisses the popup and then calls onBack; the Int that onBack returns
        // is ignored.
        Popup.newInstance(R.layout.pop_login_hint)
            .setContentType(4)
            .setConfig(PopConfig.Builder().setTitle("").build())
            .setContentBinder(ProtocolContent(onAgree, onOpenAgreement, onOpenPolicy))
            .setBackListener { popup ->
                Popup.dismissIfAdded(popup)
                // onBack runs after the dismiss request, in the same order as the other back
                // handlers here.
                onBack()
            }
            .showIfNotShowing(activity)
    }

    /** 首次打开提示对话框，返回时关闭并回调 action */
    fun showFirstOpenHintDialog(activity: Activity, listener: ProtocolListener, action: Action) {
        // The app name is substituted into the first_open_content format string, and the tips
        // string is read as is.
        val appName = AppInfo.current().appName()
        val content = activity.getString(R.string.first_open_content, appName)
        val tips = activity.getString(R.string.first_open_tips)
        // Cancelable only when AppState.isStrictMode() is false; the second PopConfig also sets a
        // title and margins of 10, 20, 10, 10.
        Popup.newInstance(R.layout.pop_first)
            .setConfig(PopConfig.Builder().setCancelable(false).build())
            .setContentType(3)
            .setConfig(
                PopConfig.Builder()
                    .setCancelable(!AppState.isStrictMode())
                    .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .setMargins(10, 20, 10, 10)
                    .build()
            )
            .setBackListener { popup ->
                Popup.dismissIfAdded(popup)
                // Back dismisses and then runs action, the same action that FirstOpenHintContent
                // receives.
                action.run()
            }
            .setContentBinder(FirstOpenHintContent(content, tips, listener, action, activity))
            .showIfNotShowing(activity)
    }

    /** 为内容视图中的两个入口视图挂上彩蛋页入口 */
    internal fun attachEasterEgg(activity: Activity, view: View?) {
        // With a null view both lookups give null, and setEasterAgg is still called with them.
        val first = view?.findViewById<View>(R.id.entry_first)
        val second = view?.findViewById<View>(R.id.entry_second)
        EasterAggActivity.setEasterAgg(activity, first, second)
    }

    /**
     * 为文本中的两处关键词各创建一个可点击 span，每处长度为 6。
     *
     * @param text 原始文本。
     * @param listener 点击回调。
     */
    internal fun buildAgreementText(text: String, listener: ProtocolListener): SpannableString {
        // indexOf finds only the first occurrence of each keyword; for example, a match at index
        // 10 gives a span from 10 to 16.
        val policyIndex = text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val spanText = SpannableString(text)
        // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join the span, but text
        // inserted at its end does not.
        spanText.setSpan(ClickableLinkSpan(listener), policyIndex, policyIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val agreementIndex = text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // The second keyword gets a LinkClickSpan with the same listener, so one ProtocolListener
        // serves both links.
        spanText.setSpan(LinkClickSpan(listener), agreementIndex, agreementIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spanText
    }

    // 协议相关点击的回调接口。
    interface ProtocolListener {
        /**
         * Both span classes receive an instance of this interface in buildAgreementText.
         */
        fun onOpenAgreement()
        fun onOpenPolicy()
    }

}

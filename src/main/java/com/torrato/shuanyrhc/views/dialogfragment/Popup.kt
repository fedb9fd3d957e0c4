/*
 * A platform DialogFragment popup that is shown only once a content binder is set, with its body
 * built by one of five content implementations chosen by contentType. Callers configure it through
 * chained setters, then call show or showIfNotShowing. onCreateView creates the
 * CompositeDisposable and the content implementation, and onViewCreated uses that implementation
 * to play the show transition. Dismissal goes through the implementation's dismiss animation
 * before the fragment is removed. onDestroyView runs the destroy action and clears the
 * disposables, so each view creation starts with a fresh composite.
 */
package com.torrato.shuanyrhc.views.dialogfragment

import android.app.Activity
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.gyf.immersionbar.ImmersionBar
import com.torrato.shuanyrhc.views.dialogfragment.model.PopConfig
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable
import callback.Action
import popuplistener.BackListener
import popupcontent.BottomContent
import popupcontent.CenterContent
import popupcontent.ContentState
import popupcontent.CustomContent
import popupcontent.DefaultContent
import popupcontent.TopContent
import popupcore.ContentImpl
import popupcore.DismissCallback
import popupcore.PopupContract

/**
 * popup dialog fragment
 */
class Popup : BasePopup(), PopupContract {

    /**
     * Receives the popup, its content view and the per-view disposables. While it is null, show
     * adds nothing and onStart dismisses any visible dialog.
     */
    private var contentBinder: ((Popup, View, CompositeDisposable) -> Unit)? = null
    /**
     * Run in onDestroyView, before the disposables are cleared, when non-null.
     */
    private var destroyDisposable: Action? = null
    /**
     * Run on every onResume when non-null.
     */
    private var resumeDisposable: Action? = null

    /**
     * Created in onCreateView and cleared and nulled in onDestroyView, so it exists only while a
     * content view exists.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Captured in onAttach and passed to the content implementation's show and dismiss animations.
     */
    private var activity: Activity? = null

    @BasePopup.SavedField
    private var layoutRes = 0

    //是否可以通过点击返回键、滑动等关闭弹窗
    @BasePopup.SavedField
    private var cancelable = false

    /**
     * Filled lazily by orCreateTag when showIfNotShowing needs a fragment tag.
     */
    @BasePopup.SavedField
    private var tag: String? = null
    private var backListener: BackListener<Popup>? = null

    /**
     * Together with targetId, it enables the anchored transition only when both are non-zero.
     */
    @BasePopup.SavedField
    private var anchorId = 0

    @BasePopup.SavedField
    private var targetId = 0

    @BasePopup.SavedField
    private var backgroundColorRes = 0

    //0:default 1:top 2:center 3:bottom 4:custom
    @BasePopup.SavedField
    private var contentType = 0

    /**
     * Set in onCreateView only on the content-binder path. Animations go through it.
     */
    private var viewImpl: ContentImpl? = null

    @BasePopup.SavedField
    private var config = PopConfig.Builder().build()

    companion object {
        fun newInstance(@LayoutRes layoutRes: Int): Popup {
            return Popup().apply {
                this.layoutRes = layoutRes
            }
        }

        fun dismissIfAdded(popup: Popup) {
            if (popup.isAdded) {
                popup.dismiss()
            }
        }
    }

    /**
     * If a content implementation exists, removal waits for its dismiss animation callback.
     * Otherwise the popup is removed at once. Either path ends in dismissAllowingStateLoss, which
     * does nothing unless the dialog is showing.
     */
    private fun dismissWithAnimation(anchor: Boolean) {
        @Suppress("NAME_SHADOWING")
        val viewImpl = viewImpl
        if (viewImpl != null) {
            viewImpl.playDismiss(activity, targetId, anchor, object : DismissCallback {
                override fun onDismissed() {
                    dismissAllowingStateLoss()
                }
            })
        } else {
            dismissAllowingStateLoss()
        }
    }

    /**
     * On first use it stores the current time in milliseconds as a string. Later calls return the
     * same tag, so repeated shows use one tag.
     */
    private val orCreateTag: String?
        get() {
            if (tag == null) {
                tag = "" + System.currentTimeMillis()
            }
            return tag
        }

    private val hasAnchor: Boolean
        get() = anchorId != 0 && targetId != 0

    /**
     * True only when a dialog exists and reports that it is showing.
     */
    val isShowingDialog: Boolean
        get() = null != dialog && dialog?.isShowing == true

    @LayoutRes
    override fun getLayoutRes(): Int {
        return layoutRes
    }

    @ColorRes
    override fun getBackgroundColorRes(): Int {
        return backgroundColorRes
    }

    /**
     * A registered back listener replaces the default dismissal entirely.
     */
    override fun onBackPressed() {
        if (backListener != null) {
            backListener!!.back(this)
        } else {
            dismiss()
        }
    }

    override fun isUserCancelable(): Boolean {
        return cancelable
    }

    /**
     * Overrides the platform dismiss so that every dismissal plays the anchored or plain dismiss
     * animation.
     */
    override fun dismiss() {
        dismissWithAnimation(hasAnchor)
    }

    /**
     * The guard makes repeated dismiss calls harmless once the dialog is no longer showing.
     */
    override fun dismissAllowingStateLoss() {
        if (isShowingDialog) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun getConfig(): PopConfig {
        return config
    }

    /**
     * Requires onCreateView to have set disposables. The binder gets the same composite that
     * onDestroyView later clears.
     */
    override fun bindContent(view: View?) {
        if (contentBinder != null) {
            contentBinder!!(this, view!!, disposables!!)
        }
    }

    protected fun captureActivity(context: Context) {
        // The cast throws ClassCastException if the context is not an Activity.
        activity = context as Activity
    }

    fun setBackListener(backListener: BackListener<Popup>): Popup {
        this.backListener = backListener
        return this
    }

    fun setConfig(config: PopConfig): Popup {
        this.config = config
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * On API 23 and above, this Context overload captures the activity. The Activity overload does
     * so only below 23, so one of them captures it on each attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        //api >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            captureActivity(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, com.torrato.shuanyrhc.R.style.BasePopup)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // With no binder, the view is not built, which leaves viewImpl null.
        if (contentBinder == null) {
            return super.onCreateView(inflater, container, savedInstanceState)
        }

        disposables = CompositeDisposable()
        //build content based on contentType, which is different from default response of super.onCreateView()
        val contentState = ContentState()
        // Maps contentType to a layout strategy. For example, 3 selects BottomContent. Any value
        // outside 0–4 throws IllegalStateException with the value appended.
        viewImpl = when (contentType) {
            0 -> DefaultContent(contentState)
            1 -> TopContent(contentState)
            2 -> CenterContent(contentState)
            3 -> BottomContent(contentState)
            4 -> CustomContent(contentState)
            else -> throw IllegalStateException(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + contentType)
        }

        return viewImpl!!.createView(inflater, container, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Lets the caller release its own resources before the shared disposables are cleared.
        if (destroyDisposable != null) {
            destroyDisposable!!.run()
        }

        if (disposables != null) {
            disposables!!.clear()
            // Nulled so a later onCreateView creates a new composite instead of reusing a cleared
            // one.
            disposables = null
        }
    }

    override fun onResume() {
        super.onResume()

        if (resumeDisposable != null) {
            resumeDisposable!!.run()
        }
    }

    override fun onStart() {
        super.onStart()
        // dismiss when shown without a content binder
        if (contentBinder == null && isShowingDialog) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //setup ImmersionBar
        ImmersionBar.with(this).init()

        //setup anchor (if anchor view exists) for transition animation
        viewImpl!!.playShow(activity, anchorId, hasAnchor)

        // Applies the cancelable field after the view exists, overriding whatever the dialog had
        // before.
        setCancelable(isUserCancelable())
    }

    fun setContentType(contentType: Int): Popup {
        this.contentType = contentType
        return this
    }

    /**
     *  bind functional widgets
     */
    fun setContentBinder(binder: (Popup, View, CompositeDisposable) -> Unit): Popup {
        this.contentBinder = binder
        return this
    }

    /**
     * shows the popup unless the activity is destroyed or it is already showing
     */
    fun showIfNotShowing(activity: Activity): Popup {
        activity.apply {
            try {
                // Skips showing when the activity is destroyed or the dialog is already visible.
                // Any exception from show is printed rather than thrown.
                if (!isDestroyed && !isShowingDialog) {
                    show(fragmentManager, orCreateTag)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return this
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Without a binder no transaction is made, so the popup never becomes added.
        if (contentBinder == null) { //core behavior,operate with caution
            return
        }

        try {
            val fragmentTransaction = manager.beginTransaction()
            // Adds the fragment the first time. An already-added fragment is only made visible
            // again, so it is not added twice.
            if (!isAdded) {
                fragmentTransaction.add(this, tag)
            } else {
                fragmentTransaction
                        .show(this)
            }
            // Commits even after the activity state is saved. Exceptions are printed and
            // swallowed.
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only acts below API 23, where the platform does not call the Context overload.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        //api < 23
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            captureActivity(activity)
        }
    }

}

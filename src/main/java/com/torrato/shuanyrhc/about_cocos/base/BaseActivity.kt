/*
 * Supplies a shared base for plain Activity screens that also serve as their own LifecycleOwner.
 * onCreate runs a fixed sequence: an optional early finish for repeat launches of single-instance
 * screens, layout inflation from getLayoutId, creation of the lifecycle registry, registration
 * with AppManager, a fresh CompositeDisposable, immersive bar setup, optional logging and
 * diagnostics, and then initView and initData. onStart and onDestroy move the same registry
 * forward, and onDestroy undoes the AppManager registration and releases the disposable.
 * Subclasses must supply the layout id and initView, and the open hooks affect only the launch and
 * logging steps.
 */
package com.torrato.shuanyrhc.about_cocos.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.android.base.helper.ActionBarHelper
import com.android.base.helper.Logger
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torrato.shuanyrhc.R
import diagnostics.Diagnostics
import io.reactivex.disposables.CompositeDisposable
import manager.AppManager
import resource.ResourceWrapper
import codec.StringDecoder

abstract class BaseActivity : Activity(), LifecycleOwner {

    /**
     * actionbar builds this lazily and keeps it, so later calls reuse the first attachment and
     * ignore their showBack argument.
     */
    private var actionBarBuilder: ActionBarHelper.Builder? = null
    /**
     * This is created in onCreate or on the first getLifecycle call, whichever comes first. The
     * callbacks here set it only to CREATED, STARTED and DESTROYED.
     */
    var lifecycleRegistry: LifecycleRegistry? = null
    
    /**
     * Holds this screen's subscriptions. It is null before onCreate and after onDestroy, so
     * callers may use it only between those two calls.
     */
    @JvmField
    var disposable: CompositeDisposable? = null

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected fun isFullScreen(): Boolean {
        return true
    }

    protected abstract fun initView()

    protected open fun isSingleInstance(): Boolean {
        return false
    }

    protected open fun shouldSetupLogger(): Boolean {
        return true
    }

    @JvmOverloads
    fun actionbar(showBack: Boolean = true): ActionBarHelper.Builder? {
        // Only the first successful call attaches the helper. If attach returns null, the field
        // stays null and the next call tries again.
        if (actionBarBuilder == null) {
            actionBarBuilder = ActionBarHelper.attach(this)
            if (showBack && actionBarBuilder != null) {
                // The back button finishes this activity through the companion's onBackClick.
                actionBarBuilder!!.getView(R.id.btn_left_back).setOnClickListener { view -> onBackClick(this@BaseActivity, view) }
            }
        }
        return actionBarBuilder
    }

    /**
     * Every resource lookup on this activity goes through ResourceWrapper, including the lookup in
     * onConfigurationChanged.
     */
    override fun getResources(): Resources {
        return ResourceWrapper.wrap(super.getResources())
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This check applies only when the subclass opts in and the activity is not the root of
        // its task; a task root always continues with normal setup.
        if (isSingleInstance() && !isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                // Because && binds tighter than ||, the category and action checks form a single
                // term. The activity finishes if it was brought to front or if both of those
                // match.
                if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0 || intent.hasCategory(StringDecoder.decode(byteArrayOf(), byteArrayOf())) && StringDecoder.decode(byteArrayOf(), byteArrayOf()) == action) {
                    finish()
                    // Returning here skips every setup step below, so onDestroy later meets a null
                    // registry and disposable; its null-safe calls handle that.
                    return
                }
            }
        }
        setContentView(getLayoutId())
        // This replaces any registry that an earlier getLifecycle call may have created.
        lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry!!.currentState = Lifecycle.State.CREATED
        AppManager.getInstance().addActivity(this)
        disposable = CompositeDisposable()
        setupImmersionBar()
        if (shouldSetupLogger()) {
            Logger.info(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            Diagnostics.report()
        }
        // initView runs after the content view and bars are set, so it can look up views from
        // getLayoutId. initData runs after it.
        initView()
        initData()
    }

    protected fun setupImmersionBar() {
        if (isFullScreen()) {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .navigationBarEnable(true)
                    .fullScreen(true)
                    .navigationBarAlpha(0.2f)
                    .statusBarDarkFont(true)
                    .init()
        } else {
            ImmersionBar.with(this)
                    .navigationBarEnable(true)
                    .fitsSystemWindows(true)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .statusBarColor(R.color.white)
                    .navigationBarAlpha(0.2f)
                    .statusBarDarkFont(true)
                    .fullScreen(true)
                    .init()
        }
    }

    protected fun initData() {}

    override fun onDestroy() {
        // This removes the screen from AppManager before super.onDestroy, mirroring the add in
        // onCreate.
        AppManager.getInstance().removeActivity(this)
        super.onDestroy()
        lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
        // Disposes all held subscriptions and then drops the reference, so any later access sees
        // null.
        disposable?.dispose()
        disposable?.clear()
        disposable = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry?.currentState = Lifecycle.State.STARTED
    }

    override fun getLifecycle(): Lifecycle {
        // A caller that asks before onCreate still gets a registry; onCreate then replaces it.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = LifecycleRegistry(this)
        }
        return lifecycleRegistry!!
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reading resources here only runs the wrapping getResources again, and its result is
        // discarded.
        if (ResourceWrapper.isConfigChanged(newConfig)) {
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    fun startActivity(c: Class<*>?) {
        val intent = Intent(this, c)
        startActivity(intent)
    }

    /**
     * Extras are copied only when bundle is non-null; otherwise the intent carries just the target
     * class.
     */
    fun startActivity(c: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, c)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    companion object {
        private fun onBackClick(activity: BaseActivity, v: View) {
            activity.finish()
        }
    }
}

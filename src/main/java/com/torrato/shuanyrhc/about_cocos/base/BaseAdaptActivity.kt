/*
 * Supplies a shared base for AppCompatActivity screens that follow the same onCreate sequence as
 * the plain-Activity base, and also sizes their layouts through AndroidAutoSize's CustomAdapt.
 * Setup runs in this order: the single-instance early exit, layout inflation, the lifecycle state,
 * AppManager registration, a new CompositeDisposable, bar styling, optional logging, initView and
 * then initData. onDestroy undoes the registration and releases the disposable. The CustomAdapt
 * overrides scale the UI against a 360 dp design width.
 */
package com.torrato.shuanyrhc.about_cocos.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.android.base.helper.ActionBarHelper
import com.android.base.helper.Logger
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torrato.shuanyrhc.R
import diagnostics.Diagnostics
import io.reactivex.disposables.CompositeDisposable
import manager.AppManager
import me.jessyan.autosize.internal.CustomAdapt
import codec.StringDecoder

abstract class BaseAdaptActivity : AppCompatActivity(), CustomAdapt {
    
    /**
     * actionbar fills this lazily, and later calls return the same builder whatever showBack they
     * pass.
     */
    private var actionBarBuilder: ActionBarHelper.Builder? = null
    @JvmField
    var disposable: CompositeDisposable? = null
    /**
     * This is created only on the first getLifecycle call. onStart sets STARTED only if it already
     * exists, and onDestroy leaves its state unchanged.
     */
    var lifecycleRegistry: LifecycleRegistry? = null



    @LayoutRes
    protected abstract fun getLayoutId(): Int


    protected abstract fun initView()

    protected open fun isFullScreen(): Boolean {
        return true
    }

    protected open fun isSingleInstance(): Boolean {
        return false
    }

    protected open fun shouldSetupLogger(): Boolean {
        return true
    }

    @JvmOverloads
    fun actionbar(showBack: Boolean = true): ActionBarHelper.Builder? {
        if (actionBarBuilder == null) {
            actionBarBuilder = ActionBarHelper.attach(this)
            if (showBack && actionBarBuilder != null) {
                actionBarBuilder!!.getView(R.id.btn_left_back).setOnClickListener { view -> onBackClick(this@BaseAdaptActivity, view) }
            }
        }
        return actionBarBuilder
    }

    /**
     * 封装findViewById，通过id减少强制类型转换
     */
    protected fun <T : View?> findView(id: Int): T {
        // The cast to T is unchecked, so a wrong type argument fails where the value is used, not
        // here. The result is null when no view has this id.
        return findViewById<View>(id) as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The early exit applies only to opted-in screens that are not the task root; a finish
        // here skips all of the setup below.
        if (isSingleInstance() && !isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0 || intent.hasCategory(StringDecoder.decode(byteArrayOf(), byteArrayOf())) && StringDecoder.decode(byteArrayOf(), byteArrayOf()) == action) {
                    finish()
                    return
                }
            }
        }
        // The next step reads lifecycle through getLifecycle, so the registry exists before
        // CREATED is set on it.
        setContentView(getLayoutId())
        (lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        AppManager.getInstance().addActivity(this)
        // This gives a new container on each onCreate; it lives until onDestroy disposes it and
        // sets it to null.
        disposable = CompositeDisposable()
        setupImmersionBar()
        if (shouldSetupLogger()) {
            Logger.info(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            Diagnostics.report()
        }
        // initView runs after the content view is set; initData runs after it and is open, so
        // subclasses can load data once views exist.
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

    protected open fun initData() {}
    override fun onDestroy() {
        // This unregisters from AppManager before the superclass teardown, mirroring the add in
        // onCreate.
        AppManager.getInstance().removeActivity(this)
        super.onDestroy()
        // Disposes every held subscription, then clears the field so later access sees null.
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
        // The first call creates the registry; every later call returns that same instance.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = LifecycleRegistry(this)
        }
        return lifecycleRegistry!!
    }

    fun startActivity(c: Class<*>?) {
        val intent = Intent(this, c)
        startActivity(intent)
    }

    fun startActivity(c: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, c)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * Scaling uses the screen width, not the height.
     */
    override fun isBaseOnWidth(): Boolean {
        return true
    }

    /**
     * AndroidAutoSize treats the screen as 360 dp wide, so on a screen 1080 px wide one design dp
     * becomes 1080 / 360 = 3 px.
     */
    override fun getSizeInDp(): Float {
        return 360f
    }

    companion object {
        private fun onBackClick(activity: BaseAdaptActivity, v: View) {
            activity.finish()
        }
    }
}

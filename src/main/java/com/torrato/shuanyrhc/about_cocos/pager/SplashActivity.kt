package com.torrato.shuanyrhc.about_cocos.pager

import account.AccountInitializer
import account.DeviceLogin
import account.LoginCallback
import account.PermissionReporter
import adcallback.SplashAdCallback
import adconfig.AdStyle
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.android.base.application.BaseApp
import com.android.base.helper.DateHelper
import com.android.base.helper.DeviceHelper
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.helper.ToastHelper
import com.android.base.helper.ViewStateHelper
import com.torrato.shuanyrhc.about_cocos.base.BaseAdaptActivity
import com.torrato.shuanyrhc.about_cocos.pager.initialize.ConfigContext
import com.torrato.shuanyrhc.about_cocos.pager.initialize.InitNavigator
import com.torrato.shuanyrhc.about_cocos.pager.login.LoginActivity
import com.torrato.shuanyrhc.about_cocos.pop.NDialog
import com.torrato.shuanyrhc.application.App
import com.torrato.shuanyrhc.check.FeatureSwitch
import com.torrato.shuanyrhc.check.doProcessB
import com.torrato.shuanyrhc.check.isTimeOver
import com.torrato.shuanyrhc.proxy.ProxyManager
import com.torrato.shuanyrhc.support_tech.browser.BrowserActivity
import com.torrato.shuanyrhc.R
import codec.StringDecoder
import engine.GameEngine
import hook.LaunchHook
import org.cocos2dx.javascript.AppActivity
import org.greenrobot.eventbus.Subscribe
import permission.PermissionRequestBuilder
import project.ProjectManager
import splashad.SplashAd
import support.ActivityResultDispatcher
import support.AgreementUrls
import support.AppState
import support.EventBusHelper
import tracker.TimeTracker

class SplashActivity : BaseAdaptActivity(),
    InitNavigator {
    private var dialogHelper: ViewStateHelper? = null
    private var eventArrived = false

    private var lastBackPressTime = 0L

    private var adContainer: FrameLayout? = null
    var configContext: ConfigContext? = null
    private lateinit var contentView: ViewGroup

    fun getDialogHelper(): ViewStateHelper? {
        if (dialogHelper == null) {
            dialogHelper = ViewStateHelper.attach(contentView)
        }
        return dialogHelper
    }

    private fun handleBackPress() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime <= DOUBLE_BACK_PERIOD) {
            finish()
        } else {
            ToastHelper.showShort(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        lastBackPressTime = currentTime
    }

    override fun shouldSetupLogger(): Boolean = false

    override fun getSizeInDp(): Float = 360f

    override fun isBaseOnWidth(): Boolean = true

    override fun isSingleInstance(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_splash

    fun afterPermissionGranted() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        configContext?.start(true)
    }

    @SuppressLint("CheckResult")
    override fun applyForPermission() {
        val currentDay = DateHelper.get().currentDay()
        val permissionBuilder = PermissionRequestBuilder(this)
        val hasHistoricalData = permissionBuilder.isGranted(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val hasPhoneState = permissionBuilder.isGranted(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val hasPhoneNumbers = permissionBuilder.isGranted(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        val allPermissionsGranted = hasHistoricalData && hasPhoneState && hasPhoneNumbers

        if (allPermissionsGranted) {
            afterPermissionGranted()
        } else {
            val savedDay = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (currentDay - savedDay > 2) {
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                permissionBuilder.request(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ).subscribe { granted ->
                    handlePermissionResult(currentDay, this, permissionBuilder, granted)
                }
            } else {
                configContext?.start(true)
            }
        }

        val deviceType = if (DeviceHelper.isSpecialDevice()) StringDecoder.decode(byteArrayOf(), byteArrayOf())
        else StringDecoder.decode(byteArrayOf(), byteArrayOf())
        TimeTracker.onEventValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()), deviceType)
    }

    override fun showPermissionHint() {
        val privacyUrl = AgreementUrls.privacyUrl()
        val userAgreementUrl = AgreementUrls.userAgreementUrl()
        NDialog.showFirstOpenHintDialog(
            this,
            object : NDialog.ProtocolListener {
                override fun onOpenPolicy() {
                    BrowserActivity.start(this@SplashActivity, privacyUrl, privacyUrl)
                    TimeTracker.onEvent(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }

                override fun onOpenAgreement() {
                    BrowserActivity.start(this@SplashActivity, userAgreementUrl, userAgreementUrl)
                    TimeTracker.onEvent(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }
            },
            { retryConfig(this) }
        )
    }

    override fun goLogin(isDirectLimitDevice: Boolean) {
        LaunchHook.beforeLeave()
        DeviceLogin.login(object : LoginCallback {
            override fun onFailed(deviceAvailable: Boolean) {
                if (!deviceAvailable) {
                    ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    return
                }
                goPlant()
            }

            override fun onSuccess() {
                AccountInitializer.init(BaseApp.instance())
                Logger.log(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                LoginActivity.launch(this@SplashActivity, isDirectLimitDevice)
                finish()
            }
        })
    }

    override fun goPlant() {
        LaunchHook.beforeLeave()
        val intent = Intent().apply {
            setClassName(
                this@SplashActivity,
                "${packageName}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            )
        }
        startActivity(intent)
        finish()
    }

    override fun goMainGame() {
        Logger.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        DeviceLogin.login(object : LoginCallback {
            override fun onFailed(deviceAvailable: Boolean) {
                if (!deviceAvailable) {
                    ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    return
                }
                goPlant()
            }

            override fun onSuccess() {
                Logger.log(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                AccountInitializer.init(BaseApp.instance())
                Logger.log(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + FeatureSwitch.isDirectEnter()
                )
                if (FeatureSwitch.isDirectEnter()) {
                    Logger.log(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    launchGame()
                } else {
                    Logger.log(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    doProcessB(
                        this@SplashActivity,
                        lifecycleScope,
                        messageDragTip = StringDecoder.decode(byteArrayOf(), byteArrayOf()),

                        messageTip = StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        cancelAction = { getDialogHelper()?.show() },
                        registerSuccessAction = { getDialogHelper()?.hide() },
                        onSuccess = {
                            Logger.log(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            )
                            launchGame()
                        })
                }
            }
        })
    }

    override fun initView() {
        Logger.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )

        // 记录时间
        DeviceLogin.setStartTime(SystemClock.elapsedRealtime())
        EventBusHelper.register(this)

        adContainer = findViewById(R.id.fl_splash_ad_container)
        val ivCover = findViewById<ImageView>(R.id.iv_plant_cover)
        contentView = findView<ViewGroup>(R.id.content_view)
        val tvVersion = findViewById<TextView>(R.id.tv_app_version)

        tvVersion?.text = "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${App.userId() ?: ""}"
        // 默认显示覆盖层
        ivCover.visibility = View.VISIBLE

        if (FeatureSwitch.isCheckEnabled()) {
            isTimeOver { isNormal ->
                if (isNormal) {
                    ivCover.visibility = View.VISIBLE
                    checkAgreement()
                } else {
                    ivCover.visibility = View.GONE
                    initConfig()
                }
            }
        } else {
            initConfig()
        }
    }

    fun checkAgreement() {
        val sp = getSharedPreferences(StringDecoder.decode(byteArrayOf(), byteArrayOf()), MODE_PRIVATE)
        val isFirst = sp.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)

        if (isFirst) {
            val privacyUrl = AgreementUrls.privacyUrl()
            val userAgreementUrl = AgreementUrls.userAgreementUrl()
            NDialog.showFirstOpenHintDialog(
                this,
                object : NDialog.ProtocolListener {
                    override fun onOpenPolicy() {
                        BrowserActivity.start(this@SplashActivity, privacyUrl, privacyUrl)
                        TimeTracker.onEvent(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }

                    override fun onOpenAgreement() {
                        BrowserActivity.start(this@SplashActivity, userAgreementUrl, userAgreementUrl)
                        TimeTracker.onEvent(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }
                },
                { onDialogDismissed(this, sp) }
            )
        } else {
            goPlant()
        }
    }

    fun initConfig() {
        // 初始化配置上下文
        configContext = ConfigContext(lifecycle)
        configContext?.attachNavigator(this)
    }

    fun launchGame() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (AppState.isRunning()) {
            GameEngine.release()
            ProjectManager.release()
        }
        AppActivity.start(this)
        finish()
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ActivityResultDispatcher.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ActivityResultDispatcher.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun showSplash(isDirectLimitDevice: Boolean) {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        SplashAd.load(
            this,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            0,
            adContainer,
            AdStyle.SPLASH,
            object : SplashAdCallback {
                override fun onStart() {}
                override fun onComplete() {
                    configContext?.dispatchResult(0, isDirectLimitDevice)
                    Logger.log(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }
            }
        ).onFailed { message ->
            applyConfigResult(this, isDirectLimitDevice, message)
        }.show()
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEventArrive(msg: String) {
        if (msg == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            if (!eventArrived) {
                eventArrived = true
            }
        }
    }

    companion object {
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        const val DOUBLE_BACK_PERIOD = 1000L
        private fun retryConfig(activity: SplashActivity) {
            if (activity.configContext != null) {
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                ProxyManager.prepare()
                activity.configContext?.initialize()
            }
        }

        private fun applyConfigResult(activity: SplashActivity, isDirectLimitDevice: Boolean, msg: String?) {
            activity.configContext?.dispatchResult(0, isDirectLimitDevice)
            Logger.log(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }

        private fun onDialogDismissed(activity: SplashActivity, sp: SharedPreferences) {
            activity.goPlant()
            sp.edit().putBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false).apply()
        }

        private fun handlePermissionResult(
            currentDay: Int, activity: SplashActivity,
            permissionBuilder: PermissionRequestBuilder, granted: Boolean?,
        ) {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (granted != true) {
                Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), currentDay).apply()
            }
            activity.configContext?.start(true)
            PermissionReporter.report(permissionBuilder)
        }

        /**
         * 启动封面 Activity
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SplashActivity::class.java))
        }
    }
}

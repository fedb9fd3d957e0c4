/*
 * Shows a full-screen splash layout that closes itself after a timeout read from VmConf, and any
 * Activity can open it through the companion's start or invoke. initView logs, starts the
 * countdown, records a time stat under getStatKey and, on short screens, moves the icon down. The
 * countDownTimer field holds the one running countdown. When the countdown ends, onFinish finishes
 * the screen and clears the field, and onDestroy cancels and clears it so the timer does not
 * outlive the activity.
 */
package com.torrato.shuanyrhc.controller.ad

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.torrato.shuanyrhc.about_cocos.base.BaseActivity
import com.android.base.helper.Logger
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.remote.model.VmConf
import codec.StringDecoder
import tracker.TimeTracker

class SplashHotActivity : BaseActivity() {

    private var countDownTimer: SplashCountDownTimer? = null

    override fun initView() {
        Logger.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )

        val container: FrameLayout = findViewById(R.id.splash_container)
        // Starting the countdown here means the screen closes on its own even if nothing else in
        // this method ends it.
        startCountdown()
        TimeTracker.track(getStatKey())
        val imgSplash = findViewById<ImageView>(R.id.native_ad_icon1)
        adjustTopMargin(imgSplash)
    }

    /**
     * 检查屏幕高度，如果小于 667dp，向下调整 16dp
     */
    private fun adjustTopMargin(imgSplash: ImageView) {
        // Worked example: a 1920px-tall screen at density 3.0 is 640dp, which is below 667, so the
        // top margin becomes 48px.
        val screenHeight = getScreenHeight() // 获取屏幕高度
        val heightDp = pxToDp(screenHeight) // 将像素转换为 dp

        if (heightDp < 667) { // 如果屏幕高度小于 667dp
            // This cast throws ClassCastException if the image's parent does not supply margin
            // layout params, so the layout must keep such a parent.
            val layoutParams = imgSplash.layoutParams as ViewGroup.MarginLayoutParams
            // This replaces any top margin set in the layout rather than adding to it.
            layoutParams.topMargin = dpToPx(16)
            // Assigning the params back makes the view lay out again with the new margin.
            imgSplash.layoutParams = layoutParams
        }
    }

    /**
     * 获取屏幕高度（以像素为单位）
     */
    private fun getScreenHeight(): Int {
        return resources.displayMetrics.heightPixels
    }

    /**
     * 将像素（px）转换为 dp
     */
    private fun pxToDp(px: Int): Int {
        val density = resources.displayMetrics.density
        // Math.round on a Float gives an Int, so, for example, 1000px at density 2.75 gives 363.6,
        // which rounds to 364dp.
        return Math.round(px / density)
    }

    /**
     * 将 dp 转换为像素（px）
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return Math.round(dp * density)
    }

    override fun getLayoutId(): Int = R.layout.activity_splash_ad

    /**
     * As an inner class, the timer can reach the activity's field and finish method. onTick is
     * empty, so the interval only affects how often a no-op runs.
     */
    private inner class SplashCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            finishIfNotDestroyed()
            // Clearing the field lets a later startCountdown create a fresh timer.
            countDownTimer = null
        }
    }

    private fun getStatKey(): String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    companion object {

        // The invoke operator lets Kotlin callers write SplashHotActivity(activity). @JvmStatic
        // exposes it to Java as a static method.
        @JvmStatic
        operator fun invoke(activity: Activity) {
            start(activity)
        }

        /**
         * 启动页面
         */
        fun start(activity: Activity?) {
            // A null activity makes this do nothing, and no Intent is sent.
            activity?.startActivity(Intent(activity, SplashHotActivity::class.java))
        }
    }

    /**
     * 关闭页面
     */
    private fun finishIfNotDestroyed() {
        // This skips finish when the activity is already destroyed, for example when the timer
        // fires during teardown.
        if (!isDestroyed) finish()
    }

    private fun startCountdown() {
        try {
            // The null check stops a second call from starting a second timer alongside the first.
            if (countDownTimer == null) {
                // splashAdTimeOut is used as milliseconds. If loading the config throws, no timer
                // starts and the screen stays open until it is closed some other way.
                countDownTimer = SplashCountDownTimer(VmConf.load().splashAdTimeOut, 1000)
                countDownTimer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDestroy() {
        // The timer is cancelled before super so onFinish cannot run against a destroyed activity.
        cancelCountdown() // 取消倒计时
        super.onDestroy()
    }
}

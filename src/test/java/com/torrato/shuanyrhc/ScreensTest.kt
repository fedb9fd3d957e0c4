/*
 * Robolectric tests that drive the app's screens the way a user does: the about screen, the
 * tap-sequence debug screen and the pop test list. They also cover the in-app browser (progress,
 * title, back, links handed out, downloads and the file chooser), the browser fragment, ViewModel
 * clearing and the hot splash countdown. Most tests call a screen's static start helper from a
 * plain host activity, then take the recorded intent and build the activity with open(). open()
 * first asserts that the intent targets the expected class. The @Before step puts back settings,
 * both debug toggles and the debug screen's static last-tap time, since these outlive each test's
 * activities.
 */
package com.torrato.shuanyrhc

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.android.base.helper.Logger
import com.torrato.shuanyrhc.about_cocos.pager.AboutActivity
import com.torrato.shuanyrhc.about_cocos.pager.EasterAggActivity
import com.torrato.shuanyrhc.about_cocos.pager.PopTestActivity
import com.torrato.shuanyrhc.about_cocos.pager.SplashActivity
import com.torrato.shuanyrhc.application.App
import com.torrato.shuanyrhc.controller.ad.SplashHotActivity
import com.torrato.shuanyrhc.remote.model.VmConf
import com.torrato.shuanyrhc.support_tech.browser.Browser
import com.torrato.shuanyrhc.support_tech.browser.BrowserActivity
import debug.DebugFlags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        resetSettings()
        Logger.enabled = false
        DebugFlags.enabled = false
        // lastTapTime is static, hence setLong(null, ...). Leaving an earlier test's tap time in
        // place could change whether the first tap here counts as part of a sequence.
        EasterAggActivity::class.java.getDeclaredField("lastTapTime").apply { isAccessible = true }.setLong(null, 0)
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent?): T {
        // Fails early when no intent was started (intent!!) or when it names another screen,
        // before anything is built.
        assertEquals(cls.name, intent!!.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun host() = Robolectric.buildActivity(Activity::class.java).setup().get()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Reads the text of the first item of the primary clip, which the debug screen's copy actions
     * fill.
     */
    private fun clip() = (app.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text?.toString()
    /**
     * Sends a real DOWN and UP at (5, 5) with the current uptime, so the touch listeners the entry
     * views rely on see a tap, which performClick would bypass.
     */
    private fun tap(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    /**
     * Passes when the thrown exception, or any cause in its chain, is of the given type, since
     * errors raised while building an activity can arrive wrapped.
     */
    private fun failsWith(type: Class<out Throwable>, block: () -> Unit) {
        val e = runCatching(block).exceptionOrNull()
        assertTrue("expected $type, got $e", generateSequence(e) { it.cause }.any(type::isInstance))
    }

    @Test
    fun aboutShowsVersionChannelCidItsLinksLoseTheUrlAndTheTitleCloses() {
        // The about screen reads the cid and channel it shows from these system properties.
        System.setProperty("app.cid", "cid-7")
        System.setProperty("app.channel", "b")
        val host = host()
        AboutActivity.start(host)
        val about = open(AboutActivity::class.java, shadowOf(host).nextStartedActivity)
        assertEquals("cid-7", about.text(R.id.cid))
        assertEquals("b", about.text(R.id.txt_channel))
        assertEquals("", about.text(R.id.txt_version_name))
        for (link in listOf(R.id.act_about_tv_licence, R.id.act_about_tv_policy)) {
            about.click(link)
            val toBrowser = shadowOf(about).nextStartedActivity
            // start(ctx, url) puts url and localUrl under one hidden key: the url is lost and the browser cannot open
            assertNull(toBrowser.getStringExtra(BrowserActivity.AD_URL))
            failsWith(NullPointerException::class.java) { open(BrowserActivity::class.java, toBrowser) }
        }
        assertFalse(about.isFinishing)
        // Clicking the title bar finishes the screen, as checked against the not-finishing state
        // just before.
        about.click(R.id.act_about_title)
        assertTrue(about.isFinishing)
    }

    @Test
    fun twoTapsOnTheEntryViewsInOrderOpenTheDebugScreen() {
        val host = host()
        val first = View(host)
        val second = View(host)
        // The two views are registered in order. Tapping the second alone starts nothing; the
        // sequence first then second opens the debug screen.
        EasterAggActivity.setEasterAgg(host, first, second)
        tap(second)
        assertNull(shadowOf(host).nextStartedActivity)
        tap(first)
        tap(second)
        open(EasterAggActivity::class.java, shadowOf(host).nextStartedActivity)
    }

    @Test
    fun debugScreenShowsInfoCopiesKeepsSwitchesAndSwitchingEnvironmentLogsOut() {
        // The access key and WeChat code are saved before the screen opens, so its info rows show
        // them.
        App.user().withAccessKey("key-1").withWxCode("wx-1").save()
        val host = host()
        EasterAggActivity.launch(host)
        val debug = open(EasterAggActivity::class.java, shadowOf(host).nextStartedActivity)
        assertEquals("key-1", debug.text(R.id.tv_access_key))
        assertEquals("wx-1", debug.text(R.id.tv_wechat_id))
        assertTrue(debug.text(R.id.tv_phone).contains(support.AppState.deviceId()))
        // The production environment is the one marked selected when no other has been chosen.
        assertTrue(debug.findViewById<View>(R.id.tv_status_production).isSelected)

        // Each copy action puts the value on the clipboard and shows a toast, so three copies give
        // a toast count of 3.
        debug.click(R.id.tv_access_key)
        assertEquals("key-1", clip())
        assertEquals(1, ShadowToast.shownToastCount())
        debug.click(R.id.tv_wechat_id)
        assertEquals("wx-1", clip())
        debug.click(R.id.tv_game_source)
        assertEquals(App.configRemb().rembId(), clip())
        assertEquals(3, ShadowToast.shownToastCount())

        // The two switches turn on the logger and the debug flags, and a fresh instance of the
        // screen shows both switches checked.
        debug.click(R.id.sw_debug)
        debug.click(R.id.sw_leak)
        assertTrue(Logger.enabled && DebugFlags.enabled)
        val again = open(EasterAggActivity::class.java, Intent(app, EasterAggActivity::class.java))
        assertTrue(again.findViewById<Switch>(R.id.sw_debug).isChecked && again.findViewById<Switch>(R.id.sw_leak).isChecked)

        // Before each environment click a key is saved again, so the null afterwards shows the
        // switch itself logged out; each switch then restarts at SplashActivity.
        for (env in listOf(R.id.tv_status_development, R.id.tv_status_staging)) {
            App.user().withAccessKey("key-1").save()
            debug.click(env)
            assertNull(App.user().accessKey)
            open(SplashActivity::class.java, shadowOf(debug).nextStartedActivity)
        }
    }

    @Test
    fun popTestScreenFromTheDebugScreenHasAnEmptyList() {
        val debug = open(EasterAggActivity::class.java, Intent(app, EasterAggActivity::class.java))
        debug.click(R.id.tv_pop_test)
        val pop = open(PopTestActivity::class.java, shadowOf(debug).nextStartedActivity)
        // the menu labels are hidden (items is empty): no row, so onMenuSelected and the reward video are unreached
        val list = pop.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(0, list.childCount)
    }

    /**
     * Starts the browser through its start helper from a host and returns the opened instance.
     */
    private fun browser(url: String): BrowserActivity {
        val host = host()
        BrowserActivity.start(host, url, url)
        return open(BrowserActivity::class.java, shadowOf(host).nextStartedActivity)
    }

    private val BrowserActivity.web get() = findViewById<WebView>(R.id.browser_web_view)

    @Test
    fun browserLoadsTheUrlShowsProgressKeepsTitleAndGoesBackThenCloses() {
        val url = Backend.server.url() + "/agreement/user"
        val b = browser(url)
        val web = shadowOf(b.web)
        assertEquals(url, web.lastLoadedUrl)
        val bar = b.findViewById<ProgressBar>(R.id.browser_progress_bar)
        // Progress below 100 shows the bar with that value, 100 hides it, and a later 70 shows it
        // again.
        web.webChromeClient.onProgressChanged(b.web, 40)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(40, bar.progress)
        web.webChromeClient.onProgressChanged(b.web, 100)
        assertEquals(View.GONE, bar.visibility)
        web.webChromeClient.onProgressChanged(b.web, 70)
        assertEquals(View.VISIBLE, bar.visibility)
        // every title starts with the hidden prefix: the page title is not shown
        web.webChromeClient.onReceivedTitle(b.web, "Page")
        assertEquals("", b.text(R.id.vTitle))

        // Two history entries make canGoBack true, so back calls goBack once instead of finishing;
        // the title bar's left view then closes the screen.
        web.pushEntryToHistory(url)
        web.pushEntryToHistory("$url?p=2")
        b.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(b.isFinishing)
        b.click(R.id.v)
        assertTrue(b.isFinishing)
    }

    @Test
    fun browserHandsOutNonWebUrlsAndDownloads() {
        val base = Backend.server.url()
        val b = browser("$base/agreement/privacy")
        val web = shadowOf(b.web)
        // A web URL on the same server is left to the WebView (false) and starts nothing; a tel:
        // link is handled (true) and handed to another app in a new task.
        assertFalse(web.webViewClient.shouldOverrideUrlLoading(b.web, "$base/agreement/user"))
        assertNull(shadowOf(b).nextStartedActivity)
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(b.web, "tel:10086"))
        val out = shadowOf(b).nextStartedActivity
        assertEquals(Uri.parse("tel:10086"), out.data)
        assertTrue(out.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        // Download case: the file is served at /download/pack.apk. The first takePaths() discards
        // the requests made so far, so the last check sees only the download request.
        Backend.server.putFile("pack.apk", byteArrayOf(1, 2, 3))
        Backend.takePaths()
        web.downloadListener.onDownloadStart("$base/download/pack.apk", "", "", "", 3)
        assertEquals(1, ShadowToast.shownToastCount())
        // The download is written to filesDir under the URL's file name, and a toast announces its
        // start.
        val file = File(app.filesDir, "pack.apk")
        settle { file.length() == 3L }
        assertEquals(listOf(1, 2, 3), file.readBytes().map { it.toInt() })
        assertEquals(listOf("/download/pack.apk"), Backend.takePaths())
    }

    @Test
    fun fileChooserBehindTheStoragePermission() {
        val host = host()
        BrowserActivity.start(host, Backend.server.url() + "/agreement/user", Backend.server.url() + "/agreement/user")
        val c = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val b = c.get()
        val chrome = shadowOf(b.web).webChromeClient
        var chosen: Array<Uri>? = arrayOf()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }
        // Drains the activities started for a result until it finds the system chooser, or null if
        // none was started.
        fun chooser() = generateSequence { shadowOf(b).nextStartedActivityForResult }.firstOrNull { it.intent.action == Intent.ACTION_CHOOSER }
        // refused in the system dialog: a toast, no chooser
        assertTrue(chrome.onShowFileChooser(b.web, ValueCallback { chosen = it }, params))
        // The storage permission request is kept so the granting pass can grant exactly the same
        // permissions.
        val asked = shadowOf(b).lastRequestedPermission
        // Pausing and resuming stands in for the system permission dialog closing; without a
        // grant, the screen sees a refusal.
        c.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(chooser())
        assertEquals(1, ShadowToast.shownToastCount())
        assertNull(chosen) // the page hears the refusal and can ask again
        // granted in the system dialog, then already granted: the chooser opens; its answer reaches the page
        for (result in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            chrome.onShowFileChooser(b.web, ValueCallback { chosen = it }, params)
            if (result == Activity.RESULT_OK) {
                shadowOf(app).grantPermissions(*asked.requestedPermissions)
                c.pause().resume()
                shadowOf(Looper.getMainLooper()).idle()
            }
            val chooser = chooser()!!
            // The chooser must come back under the browser's own request code, or receiveResult
            // would not route the picked file to the page.
            assertEquals(b.CHOOSER_REQUEST_OA, chooser.requestCode)
            val picked = Uri.parse("content://files/1")
            shadowOf(b).receiveResult(chooser.intent, result, Intent().setData(picked))
            assertEquals(if (result == Activity.RESULT_OK) listOf(picked) else null, chosen?.toList())
        }
    }

    @Test
    fun browserFragmentLoadsTheUrlItIsGiven() {
        // AboutActivity serves only as a host that has a support fragment manager.
        val host = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val url = Backend.server.url() + "/agreement/user"
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, Browser.newInstance(url)).commitNow()
        assertEquals(url, shadowOf(host.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    class Probe : ViewModel() {
        var cleared = false
        public override fun onCleared() { cleared = true }
    }

    @Test
    fun screenClearsItsViewModelsWhenDestroyed() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup()
        // The ViewModel is scoped to the activity, and destroying it for good (not a configuration
        // change) clears the store.
        val probe = ViewModelProvider(about.get()).get(Probe::class.java)
        about.pause().stop().destroy()
        assertTrue(probe.cleared)
    }

    @Test
    @Config(qualifiers = "w360dp-h600dp")
    fun hotSplashCountsDownFromTheConfigThenClosesAndMovesTheImageOnShortScreens() {
        val host = host()
        SplashHotActivity(host)
        SplashHotActivity.start(host)
        // Two intents are recorded here: the second is opened now, and the first is kept to open
        // again after the screen becomes taller.
        val first = shadowOf(host).nextStartedActivity
        val hot = open(SplashHotActivity::class.java, shadowOf(host).nextStartedActivity)
        assertFalse(hot.isFinishing)
        fun margin(a: Activity) = (a.findViewById<View>(R.id.native_ad_icon1).layoutParams as ViewGroup.MarginLayoutParams).topMargin
        // On the short screen the ad icon is pushed down 16dp, converted to pixels with the screen
        // density.
        assertEquals(Math.round(16 * hot.resources.displayMetrics.density), margin(hot))
        val looper = shadowOf(Looper.getMainLooper())
        // Worked example with the default 2200 ms timeout: at 2100 ms a task is still scheduled
        // and the screen is open. At 2300 ms it has finished and nothing is left scheduled.
        looper.idleFor(Duration.ofMillis(VmConf.load().splashAdTimeOut - 100))
        assertTrue(looper.nextScheduledTaskTime > Duration.ZERO)
        assertFalse(hot.isFinishing)
        looper.idleFor(Duration.ofMillis(200))
        assertTrue(hot.isFinishing)
        assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)

        // At 740dp tall the screen is no longer short, so the opened screen keeps a zero top
        // margin.
        RuntimeEnvironment.setQualifiers("h740dp")
        assertEquals(0, margin(open(SplashHotActivity::class.java, first)))
    }
}

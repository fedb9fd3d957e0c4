/*
 * Robolectric tests that open the launcher's splash activity against a local HTTP backend and
 * check where its start-up flow ends: the screen started, the backend paths asked for in order,
 * finishing state, toasts and error reports. reset clears the system properties, server state,
 * error reports and request log that carry over between tests. launch builds the splash and keeps
 * it in splash. next then advances the main looper, answering each permission request through that
 * same splash, so launch must come before next. Tests that need a saved session run launch and
 * next once before the launch they check.
 */
package com.torrato.shuanyrhc

import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import appinit.App_init_label
import com.torrato.shuanyrhc.about_cocos.pager.SplashActivity
import com.torrato.shuanyrhc.about_cocos.pager.login.LoginActivity
import com.torrato.shuanyrhc.application.App
import com.torrato.shuanyrhc.notification.MainNotificationServices
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import support.AppState
import support.ErrorReporter
import support.PermissionHelper
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/** The start-up flow of the splash screen through its three initializers, and the routes it ends in. */
@RunWith(RobolectricTestRunner::class)
class StartupFlowTest {
    /**
     * Read afresh on each use; Robolectric gives the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Backend.server is started lazily on first use and kept for the whole run, so its state
     * carries over from test to test unless reset puts it back.
     */
    private val server get() = Backend.server
    /**
     * Set by launch and read by next to answer permission requests, so next must follow a launch.
     */
    private lateinit var splash: SplashActivity
    /**
     * Counts permission requests answered by next; JUnit builds a new instance per test, so it
     * starts at 0 in each.
     */
    private var asked = 0

    @Before
    fun reset() {
        // Re-points the app at the live server, because a test may have pointed backend.url at a
        // closed port.
        System.setProperty("backend.url", server.url())
        resetSettings()
        server.locked = false
        // The server outlives each test, so its lock flag and the shenHe entry are put back here.
        server.config["shenHe"] = mapOf<String, Any>()
        ErrorReporter.reported.clear()
        // Drops paths left by earlier tests, so path assertions see only this test's requests.
        Backend.takePaths()
    }

    /** Opens the launcher screen the manifest names, with the permission hint already gone through unless [hint]. */
    private fun launch(hint: Boolean = false): SplashActivity {
        PermissionHelper.setHintShown(hint)
        // setup() runs create, start and resume; the cast fails with ClassCastException if the
        // launcher names another activity.
        splash = launchApp() as SplashActivity
        return splash
    }

    /**
     * Runs the flow, app time advancing [tick] ms a step, until the splash starts a screen (returned) or [until] holds;
     * the system's permission requests are answered [grant], after [onAsk].
     */
    private fun next(grant: Boolean = true, tick: Long = 50, onAsk: () -> Unit = {}, until: () -> Boolean = { false }): Intent? {
        // 300 steps of 50 ms allow up to 15 s of app time before giving up with null.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tick))
            // Real time for background calls, such as the HTTP requests, to finish between looper
            // steps.
            Thread.sleep(10)
            if (until()) return null
            // Pops the oldest recorded start; none yet means another step.
            val intent = shadowOf(app).nextStartedActivity ?: return@repeat
            // A permission request is recorded as a started activity with this action; any other
            // start is the flow's route and ends the loop.
            if (intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS) return intent
            asked++
            onAsk()
            val p = shadowOf(splash).lastRequestedPermission
            val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            // Every requested permission gets the same answer.
            splash.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, IntArray(p.requestedPermissions.size) { answer })
        }
        return null
    }

    /**
     * Null when no screen was started.
     */
    private fun screen(intent: Intent?) = intent?.component?.className

    /** No account: key and config from the backend, then login; with the session then made: config only, then the game. */
    private fun loginThenGame() {
        launch()
        assertEquals(LoginActivity::class.java.name, screen(next()))
        // Without an account the flow asks for the lock state, then a key, then the config.
        assertEquals(listOf("/api/lock", "/api/accessKey", "/api/config"), Backend.takePaths())
        // The server hands out one key per device id, so the saved user must hold exactly the key
        // it issued for this device.
        assertEquals(server.accessKeys[AppState.deviceId()], App.user().accessKey)
        assertTrue(splash.isFinishing)
        // Relaunching with the session just made skips the key request.
        launch()
        assertEquals(AppActivity::class.java.name, screen(next()))
        assertEquals(listOf("/api/lock", "/api/config"), Backend.takePaths())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun appStartsTheLauncherSplashWhichOpensWithTheFirstOpenHint() {
        assertTrue(app is App)
        launch(hint = true)
        // The dialog is looked up among the platform fragments; singleOrNull gives null for none
        // or for more than one.
        @Suppress("DEPRECATION")
        fun dialog() = splash.fragmentManager.fragments.filterIsInstance<android.app.DialogFragment>().singleOrNull()?.dialog
        // Waits up to 1000 ms of app time for the dialog to appear.
        settle(1000) { dialog() != null }
        assertTrue(dialog()!!.isShowing)
        assertTrue(dialog()!!.findViewById<android.view.View>(R.id.dep_bt_sub_first) != null)
    }

    @Test
    fun defaultChannelFlowRoutesNoAccountToLoginAndSessionToGame() = loginThenGame()

    @Test
    fun channelAndOppoInitializersRouteTheSameWay() {
        // The same flow is checked for each channel in turn.
        for (channel in listOf("a", "oppo")) {
            System.setProperty("app.channel", channel)
            // Clears the session from the previous round, so each round starts on the login route
            // again.
            App.logout()
            loginThenGame()
            // not in review: the main services start
            assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == MainNotificationServices::class.java.name })
        }
    }

    @Test
    fun refusedPermissionStoresTheDaySoTheNextLaunchStartsWithoutAsking() {
        launch()
        // Even with every permission refused the flow still reaches login.
        assertEquals(LoginActivity::class.java.name, screen(next(grant = false)))
        launch()
        assertEquals(AppActivity::class.java.name, screen(next()))
        // Only the first launch asked; the second started without a permission request.
        assertEquals(1, asked)
    }

    @Test
    fun failedAccessKeyIsRetriedOnceThenLoginFailsToPlantRouteOrToast() {
        // Binds a free port and closes it at once, so this address refuses connections.
        val closed = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { "http://127.0.0.1:${it.localPort}" }
        // Used as onAsk, so only the requests after the permission answer go to the closed port.
        val failKey = { System.setProperty("backend.url", closed); Unit }
        val deviceIds = app.getSharedPreferences("app_state", MODE_PRIVATE)
        // the device sign-in has no device id: a toast beside the load error's, no screen
        deviceIds.edit().putString("device_id", "").commit()
        launch()
        // Null: no screen was started within the 300 steps.
        assertNull(next(onAsk = failKey))
        assertEquals(2, ErrorReporter.reported.size)
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(splash.isFinishing)
        // a usable device: the plant route, whose hidden class name is empty
        deviceIds.edit().remove("device_id").commit()
        // Restores the live server, which failKey replaced in the first half.
        System.setProperty("backend.url", server.url())
        ErrorReporter.reported.clear()
        launch()
        // The started component's class name equals the package name here.
        assertEquals(app.packageName, screen(next(onAsk = failKey)))
        assertEquals(2, ErrorReporter.reported.size)
        assertTrue(splash.isFinishing)
        // The key request never succeeded, so no key was saved.
        assertNull(App.user().accessKey)
    }

    @Test
    fun checkPeriodOverHidesTheCoverAndStartsTheFlow() {
        // Sets the check period so that it counts as over.
        System.setProperty("app.check.until", "1")
        launch()
        // Checked straight after launch, before any looper step runs.
        assertEquals(View.GONE, splash.findViewById<View>(R.id.iv_plant_cover).visibility)
        assertEquals(LoginActivity::class.java.name, screen(next()))
    }

    @Test
    fun mainGameRouteRunsProcessBFirstWhenNotDirect() {
        launch()
        // The first run makes the session, so the second launch takes the game route.
        next()
        System.setProperty("app.direct.enter", "false")
        launch()
        assertEquals(AppActivity::class.java.name, screen(next()))
        assertTrue(splash.isFinishing)
        // the B process showed its loading state over the splash, then hid it
        val overlay = splash.findViewById<ViewGroup>(R.id.content_view).let { it.getChildAt(it.childCount - 1) }
        assertTrue(overlay is ViewGroup && overlay.getChildAt(0) is ProgressBar && overlay.visibility == View.GONE)
    }

    @Test
    fun splashAdCompletesIntoTheRouteWithoutWaiting() {
        launch()
        // Makes the session so the second launch reaches the game route.
        next()
        launch()
        // the route after the ad needs no app time; without the ad it waits 800 ms
        assertEquals(AppActivity::class.java.name, screen(next(tick = 0)))
    }

    @Test
    fun reviewFlagFromConfigIsStoredAndTheRouteWaitsWithoutTheAd() {
        launch()
        next()
        // The first config had an empty shenHe entry.
        assertFalse(App.configRemb().isShowAd())
        // Flags the current channel, which is default after reset, in the config's shenHe entry.
        server.config["shenHe"] = mapOf(App_init_label.getInstance().getChannel() to true)
        launch()
        // Stops as soon as the flag is stored and before any screen starts.
        assertNull(next(tick = 0) { App.configRemb().isShowAd() })
        assertTrue(App.configRemb().isShowAd())
        // Runs only what is already due without moving the clock, so a route that waits for time
        // has not started yet.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        // Normal 50 ms ticks let the wait pass and the game start.
        assertEquals(AppActivity::class.java.name, screen(next()))
    }

    @Test
    fun lockedDeviceInChannelInitTakesThePlantRouteWithoutAsking() {
        System.setProperty("app.channel", "a")
        // The server now reports this device as locked.
        server.locked = true
        launch()
        assertEquals(app.packageName, screen(next()))
        // The locked route starts without a single permission request.
        assertEquals(0, asked)
        // The key and config requests are still made before that route.
        assertEquals(listOf("/api/lock", "/api/accessKey", "/api/config"), Backend.takePaths())
    }

    @Test
    fun backPressOnceToastsAndTwiceClosesTheSplash() {
        // Launched with hint = true.
        launch(hint = true)
        splash.onBackPressed()
        // The first press only shows a toast.
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(splash.isFinishing)
        splash.onBackPressed()
        assertTrue(splash.isFinishing)
    }
}

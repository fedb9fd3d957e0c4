/*
 * Runs the app's start-up as a walk from screen to screen. It starts the backend server, follows
 * the launcher intent and builds each activity the app starts. Between screens it runs the looper
 * until a new intent appears. Permission requests are answered on the current screen with every
 * permission granted, and the first agreement dialog is tapped once. The walk ends when no new
 * intent appears, an intent names no class on the classpath, or an error escapes. It then prints
 * the last screen, its dialogs and the backend paths requested.
 */
package com.torrato.shuanyrhc

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start command (not part of the test suite): starts the backend stand-in on 127.0.0.1,
 * boots the app and its launcher activity under Robolectric as the manifest declares, lets the start-up
 * flow run, and prints each screen it reaches with its visible texts.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = BackendServer().start()
        // Set before any screen is built, so code reading backend.url finds this server.
        System.setProperty("backend.url", server.url())
        println("backend stand-in at ${server.url()}")
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen: Activity? = null
        try {
            while (intent != null) {
                // A permission-request intent is not a screen. It is answered on the screen that
                // made the request, with every permission granted, and the walk then waits for
                // what that screen starts next.
                if (intent.action == android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS) {
                    val asked = shadowOf(screen).lastRequestedPermission
                    println("the system asks for permissions ${asked.requestedPermissions.toList()}: granting")
                    screen!!.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED })
                    intent = awaitNextScreen(app, screen)
                    continue
                }
                val target = intent.component?.className
                // A missing component, or a class not on the test classpath, means the intent is
                // meant for another app, so the walk stops.
                if (target == null || runCatching { Class.forName(target) }.isFailure) {
                    println("the app starts an intent that no screen of it answers: $intent")
                    break
                }
                val cls = Class.forName(target).asSubclass(Activity::class.java)
                screen = Robolectric.buildActivity(cls, intent).setup().get()
                println("screen: ${cls.name}")
                intent = awaitNextScreen(app, screen)
            }
        } catch (e: Throwable) {
            println("the app stopped: $e"); e.printStackTrace(System.out)
        } finally {
            screen?.let { printScreen(it) }
            println("backend requests: " + server.requests.map { it.path })
            server.stop()
        }
    }

    /**
     * Up to 100 rounds of 100 ms looper time, about 10 s simulated in total. The real 20 ms sleep
     * gives background threads a chance to post their results. It returns the first activity
     * started, or null if none.
     */
    private fun awaitNextScreen(app: android.app.Application, screen: Activity): Intent? {
        for (step in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            agreeIfAsked(screen)
            return shadowOf(app).nextStartedActivity ?: continue
        }
        return null
    }

    /** A person at the first-open agreement dialog taps its agree button once. */
    private var agreed = false

    private fun agreeIfAsked(activity: Activity) {
        // The flag makes sure the agreement is tapped only once per run.
        if (agreed) return
        @Suppress("DEPRECATION")
        val agree = activity.fragmentManager.fragments.filterIsInstance<android.app.DialogFragment>()
            .firstNotNullOfOrNull { it.dialog?.findViewById<View>(R.id.dep_bt_sub_first) } ?: return
        println("the agreement dialog is showing: tapping agree")
        agreed = true
        agree.performClick()
    }

    private fun printScreen(activity: Activity) {
        println("ends on: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        fun walk(v: View) {
            // Hidden views and their whole subtrees are skipped, so only visible texts are
            // printed.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) println("  text: \"${v.text}\"")
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        @Suppress("DEPRECATION")
        activity.fragmentManager.fragments.filterIsInstance<android.app.DialogFragment>().forEach {
            println("  dialog ${it.javaClass.simpleName}${if (it.dialog?.isShowing == true) " (showing)" else ""}:")
            it.dialog?.window?.decorView?.let(::walk)
        }
    }
}

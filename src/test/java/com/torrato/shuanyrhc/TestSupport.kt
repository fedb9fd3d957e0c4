package com.torrato.shuanyrhc

import android.app.Activity
import android.os.Looper
import backend.BackendServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The backend stand-in of the test run, on 127.0.0.1; the app's address setting points at it. */
object Backend {
    val server: BackendServer by lazy {
        BackendServer().start().also { System.setProperty("backend.url", it.url()) }
    }

    /** Paths the server was asked for since the last call. */
    fun takePaths(): List<String> = synchronized(server.requests) {
        server.requests.map { it.path }.also { server.requests.clear() }
    }
}

/** Lets the main looper and the app's background calls run until [done] holds or [ms] of app time pass. */
fun settle(ms: Long = 5000, done: () -> Boolean = { false }) {
    var left = ms
    while (left > 0 && !done()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
        left -= 50
    }
}

/** The settings a test may change, back to what a plain start has: no channel, review, test, cid or switch setting. */
fun resetSettings() {
    listOf("app.channel", "app.review", "app.test", "app.cid", "app.check.until", "app.direct.enter").forEach { System.clearProperty(it) }
}

/** Starts the activity the launcher intent names, as the system does. */
fun launchApp(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(cls, intent).setup().get()
}

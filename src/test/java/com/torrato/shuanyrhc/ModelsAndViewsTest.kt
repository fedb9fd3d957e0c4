/*
 * Robolectric tests covering several parts of the app: App's lifecycle and foreground-session
 * tracking, the permanent notification service, persistence of the user and config, and the rules
 * in the VmConf, VmVersion and VmNews models. They also cover the custom text and action-bar
 * views, the popup binders, the grid decoration and the coroutine lifecycle observer. The @Before
 * step puts back shared static state: the time tracker, App's foreground flag, the process
 * lifecycle singleton and the manifest's content providers. Without it, one test's activities and
 * records would leak into the next. Time-based behaviour runs on the paused main looper and is
 * advanced with idle(ms).
 */
package com.torrato.shuanyrhc

import android.app.Notification
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base.helper.Pref
import com.torrato.shuanyrhc.about_cocos.pager.login.LoginActivity
import com.torrato.shuanyrhc.about_cocos.pop.BelowOfViewInflater
import com.torrato.shuanyrhc.about_cocos.pop.ShowUserlevelLambda
import com.torrato.shuanyrhc.about_cocos.view.ActionBarView
import com.torrato.shuanyrhc.application.App
import com.torrato.shuanyrhc.application.User
import com.torrato.shuanyrhc.data.AppConfigRemb
import com.torrato.shuanyrhc.databinding.PopFirstBinding
import com.torrato.shuanyrhc.model.VmNews
import com.torrato.shuanyrhc.notification.MainNotificationServices
import com.torrato.shuanyrhc.notification.OutsideDispatcherActivity
import com.torrato.shuanyrhc.remote.model.VmConf
import com.torrato.shuanyrhc.remote.model.VmVersion
import com.torrato.shuanyrhc.utils.channel.ChannelScopeObserver
import com.torrato.shuanyrhc.utils.channel.CoroutineJob
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import com.torrato.shuanyrhc.views.other.GridItemDecoration
import com.torrato.shuanyrhc.views.view.AlignedTextView
import com.torrato.shuanyrhc.views.view.ContrastBar
import com.torrato.shuanyrhc.views.view.DefaultTextView
import com.torrato.shuanyrhc.views.view.ShapeProgressBar
import com.torrato.shuanyrhc.views.view.StrokeTextView
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tracker.TimeTracker
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ModelsAndViewsTest {
    /**
     * A getter rather than a stored value, so each access returns the application Robolectric
     * built for the current test, cast to App.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun reset() {
        // Empties the recorded events, so the foreground test's isEmpty check and its last() read
        // only this test's session.
        TimeTracker.reset()
        // A static flag that outlives the test's application, so a previous test's foreground
        // state must be cleared.
        App.isAppForeground = false
        // the process lifecycle is a static singleton: forget activities earlier tests left running
        val owner = ProcessLifecycleOwner.get()
        (owner.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        // Reflection puts ProcessLifecycleOwner's private counters back to zero and marks pause
        // and stop as already sent. The next activity start then counts as the first one and
        // dispatches ON_START and ON_RESUME again. These names are the library's private fields,
        // and getDeclaredField throws if one is missing.
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (f, v) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(f).apply { isAccessible = true }.set(owner, v)
        }
        // Android creates the manifest's content providers at process start; Robolectric leaves them to the test
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            // Each provider declared in the manifest is instantiated and attached. providers is
            // null when the package declares none, which is why the safe call is used.
            Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java))
        }
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that falls due in
     * that span.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * setup() drives the activity through create, start, post-create, resume and visible, so it
     * counts as started for the process lifecycle.
     */
    private fun launchLogin() = Robolectric.buildActivity(LoginActivity::class.java).setup()

    /**
     * Saves hotTime = 30 first. After the stop, the clock moves 1 s and then 28 s, 29 s in total,
     * and the flag is still false. A further 2 s, to 31 s, crosses 30, so hotTime is measured in
     * seconds from the move to background.
     */
    @Test
    fun liftManagerTracksActivityForegroundSessionAndHotTime() {
        VmConf().apply { hotTime = 30 }.save()
        val login = launchLogin()
        assertSame(login.get(), app.liftManager.currentActivity)
        assertTrue(App.isAppForeground)
        // Nothing is recorded while the app stays in the foreground; a session record appears only
        // once it goes to background.
        assertTrue(TimeTracker.events.isEmpty())
        login.pause().stop()
        // The process lifecycle delays its ON_PAUSE and ON_STOP after the last activity stops, so
        // the looper must run past that delay before the flag drops.
        idle(1000)
        assertFalse(App.isAppForeground)
        // the session's start, end and length (wall-clock time)
        // (earlier tests' apps left their LiftManagers observing the static process lifecycle: one record each)
        val (_, start, end, time) = TimeTracker.events.last()
        assertEquals((end as Long) - (start as Long), time)
        assertTrue(time as Long >= 0)
        // The private flag is read by reflection because it has no accessor.
        val hot = app.liftManager.javaClass.getDeclaredField("hotTimeoutReached").apply { isAccessible = true }
        idle(28_000)
        assertFalse(hot.getBoolean(app.liftManager))
        idle(2_000)
        assertTrue(hot.getBoolean(app.liftManager))
    }

    @Test
    fun permanentNotificationAndItsClick() {
        // The service is only requested here. Robolectric records the intent but does not run the
        // service, so the test builds it from that same intent.
        app.startMainServices()
        val started = shadowOf(app).nextStartedService
        assertEquals(MainNotificationServices::class.java.name, started.component?.className)
        // startCommand(0, 1) delivers the start with flags 0 and start id 1, which makes the
        // service post its foreground notification.
        val service = Robolectric.buildService(MainNotificationServices::class.java, started).create().startCommand(0, 1).get()
        settle { shadowOf(service).lastForegroundNotification != null }
        val n: Notification = shadowOf(service).lastForegroundNotification
        assertEquals(MainNotificationServices.getForegroundNotificationId(), shadowOf(service).lastForegroundNotificationId)
        // The notification's RemoteViews are inflated into a throwaway parent, so its title can be
        // read and its container clicked like real views.
        val views = n.contentView.apply(app, FrameLayout(app))
        assertEquals(app.getString(R.string.app_name), views.findViewById<TextView>(R.id.title).text.toString())
        // Clicking the container fires the notification's pending intent, which Robolectric
        // records as a started activity.
        views.findViewById<View>(R.id.container).performClick()
        val click = shadowOf(app).nextStartedActivity
        assertEquals(OutsideDispatcherActivity::class.java.name, click.component?.className)
        // the dispatcher is itself the current activity; bringing it to front asks for a hidden service name and stops
        val dispatcher = Robolectric.buildActivity(OutsideDispatcherActivity::class.java, click).setup().get()
        assertTrue(dispatcher.isFinishing)
        // nextStartedActivity pops the queue, so null here means the dispatcher started nothing
        // further.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun userKeySessionLogoutAndConfigRemb() {
        // the split pattern is hidden (empty): the user id is the key's first character
        App.user().withAccessKey("k42x").save()
        var saved = User.getSavedUser()
        assertEquals("k42x", saved.accessKey)
        assertEquals("k", saved.userId)
        // Worked example: the new key "z9" gives user id "z", its first character, and mobile
        // "135" and the restriction flag false are stored with it.
        saved.updateSession("z9", "135", "p", "nick", 7L, false)
        saved = User.getSavedUser()
        assertEquals(listOf("z", "z9", "135", false), listOf(saved.userId, saved.accessKey, saved.mobile, saved.isRestricted))
        assertEquals("nick", saved.displayName)
        // Logging out clears the stored access key, so the saved user and App.userId() read back
        // null.
        App.logout()
        assertTrue(App.isAnonymous)
        assertNull(User.getSavedUser().accessKey)
        assertNull(App.userId())
        // The empty key is set without saving and still yields a null user id, rather than an
        // empty one.
        App.user().withAccessKey("")
        assertNull(App.userId())

        // The ad flag defaults to off. The setters chain, and save() persists, so a fresh load()
        // sees both values.
        assertFalse(App.configRemb().isShowAd())
        App.configRemb().setShowAd(true).setChannel("c").save()
        val remb = AppConfigRemb.load()
        assertTrue(remb.isShowAd())
        assertEquals("c", remb.getChannel())
    }

    @Test
    fun vmConfLoadDefaults() {
        // Defaults with nothing stored: hotTime 150, splashAdTimeOut 2200, ad shown 1, adTimeout
        // 10, adV6Timeout 3.
        var conf = VmConf.load()
        assertEquals("150 2200 1 10 3", "${conf.hotTime} ${conf.splashAdTimeOut} ${conf.isShowAd} ${conf.adTimeout} ${conf.adV6Timeout}")
        // a stored config is read back; negative ad timeouts fall back to 10 and 3
        VmConf().apply { hotTime = 60; adTimeout = -1; adV6Timeout = -2 }.save()
        conf = VmConf.load()
        assertEquals(listOf(60, 10, 3), listOf(conf.hotTime, conf.adTimeout, conf.adV6Timeout))
        // A zero adV6Timeout is kept, so only values below zero fall back to the defaults.
        VmConf().apply { adTimeout = 4; adV6Timeout = 0 }.save()
        assertEquals(listOf(4, 0), VmConf.load().let { listOf(it.adTimeout, it.adV6Timeout) })
    }

    @Test
    fun vmVersionUpdateAvailable() {
        // Builds a VmVersion with the given version text and update flag and reports whether it
        // offers an update.
        fun v(version: String?, flag: Int) = VmVersion().apply { setVersion(version); setUpdateFlag(flag) }.isUpdateAvailable
        assertFalse(VmVersion.create().isUpdateAvailable) // its version text is hidden
        // Traced cases: no version, or "111", gives false; "112" gives true. "200" with flag -1
        // gives false, so that flag suppresses the update, while flag 1 allows it.
        assertEquals(listOf(false, false, true, false, true), listOf(v(null, 0), v("111", 0), v("112", 0), v("200", -1), v("200", 1)))
        // The version text is parsed as a whole number, so a dotted version throws instead of
        // comparing.
        assertThrows(NumberFormatException::class.java) { v("1.2", 0) }
    }

    /**
     * Builds a news item with only the fields the block sets, all others left at their defaults.
     */
    private fun news(block: VmNews.NewsKH.() -> Unit) = VmNews.NewsKH().apply(block)

    @Test
    fun newsRulesAndPubTime() {
        // Priority to source: 12 gives 7, 13 gives 5, 20 gives 3 and 21 gives 6. 14, 15 and 50
        // come back unchanged, and 100 and 0 both fall to 4.
        assertEquals(listOf(7, 5, 14, 15, 3, 6, 50, 4, 4),
            listOf(12, 13, 14, 15, 20, 21, 50, 100, 0).map { p -> news { priority = p }.source() })
        // thumbMode 0 to 3 map to showType -1, 0, 2 and 1; a gallery with thumbMode 2 overrides
        // this to 3.
        assertEquals(listOf(-1, 0, 2, 1), listOf(0, 1, 2, 3).map { m -> news { thumbMode = m }.showType() })
        assertEquals(3, news { gallery = true; thumbMode = 2 }.showType())
        // A video gives content type 2 even when it is also a gallery, a gallery alone gives 1,
        // and anything else gives 0.
        assertEquals(listOf(2, 1, 0), listOf(news { isVideo = 1; gallery = true }, news { gallery = true }, news { }).map { it.contentType() })
        val sides = listOf(VmNews.NewsKH.Side())
        assertEquals(listOf(false, true), listOf(news { items = emptyList() }.isTopicPk(), news { items = sides }.isTopicPk()))
        // The duration text is seconds turned into milliseconds ("12" gives 12000); null or
        // non-numeric text gives 0.
        assertEquals(listOf(12000, 0, 0), listOf("12", null, "x").map { d -> news { duration = d }.duration() })
        // With priority 50, a video or topic keeps its url as is, and an item with id "7" gets the
        // id appended ("u7"). A gallery item, or the default priority, gives an empty url.
        assertEquals(listOf("u", "u", "u7", "", ""), listOf(
            news { url = "u"; isVideo = 1; priority = 50 }, news { url = "u"; items = sides; priority = 50 },
            news { url = "u"; id = "7"; priority = 50 }, news { url = "u"; gallery = true }, news { url = "u" }).map { it.url() })
        val now = System.currentTimeMillis()
        // Publication times 30 s, 5 min and 3 h ago render as "1", "5" and "3"; two days ago
        // renders as an empty string.
        assertEquals(listOf("1", "5", "3", ""), listOf(30_000L, 300_000L, 3 * 3_600_000L, 2 * 86_400_000L)
            .map { ago -> news { pubTime = now - ago }.pubTime() })
    }

    /**
     * Renders a view at 200 by 60 pixels and returns its pixels as RGB only. Raw 200 and 60 as
     * measure specs carry no mode bits, so they are UNSPECIFIED hints; layout then fixes the size.
     */
    private fun pixels(v: View): List<Int> {
        v.measure(200, 60); v.layout(0, 0, 200, 60)
        val b = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        // Masking with 0xffffff drops alpha, so the colour checks compare plain RGB values.
        return IntArray(200 * 60).also { b.getPixels(it, 0, 200, 0, 0, 200, 60) }.map { it and 0xffffff }
    }

    /**
     * NATIVE graphics mode makes Canvas really rasterise, so drawn strokes show up in the bitmap's
     * pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun views() {
        val bar = ActionBarView(app).setTitle("t")
        assertEquals("t", bar.getvTitle()!!.text.toString())
        var clicks = 0
        bar.setOnLeftClickListener { clicks++ }
        // R.id.v is the bar's left view, whose click reaches the listener set just above.
        bar.findView<View>(R.id.v)!!.performClick()
        assertEquals(1, clicks)
        assertTrue(bar.getvUp()!!.isEnabled)
        // Clearing the listener also disables the up view, so enabled state follows whether a left
        // action exists.
        bar.setOnLeftClickListener(null)
        assertFalse(bar.getvUp()!!.isEnabled)

        // outlined texts: the stroke colour from the attributes is drawn around the green text
        fun attrs(vararg a: Pair<Int, String>) = Robolectric.buildAttributeSet().apply { a.forEach { addAttribute(it.first, it.second) } }.build()
        val red = attrs(R.attr.enableStroke to "true", R.attr.default_strokeColor to "#ff0000")
        // Each triple holds the view, the stroke colour looked for, and whether that colour must
        // appear. The second case omits enableStroke, so its red must be absent; the third draws a
        // blue 4px stroke.
        for ((v, rgb, outlined) in listOf(Triple(DefaultTextView(app, red), 0xff0000, true), Triple(DefaultTextView(app, attrs()), 0xff0000, false),
                Triple(StrokeTextView(app, attrs(R.attr.textStrokeColor to "#0000ff", R.attr.textStrokeWidth to "4px")), 0xff, true))) {
            v.text = "ab"; v.textSize = 30f; v.setTextColor(0xff00ff00.toInt())
            val px = pixels(v)
            assertTrue(0xff00 in px)
            assertEquals(outlined, rgb in px)
            // After drawing the stroke, the text colour is green again, so the outline pass does
            // not leave its colour behind.
            assertEquals(0xff00ff00.toInt(), v.currentTextColor)
        }

        // justified: each line but the last is drawn character by character, spread over the width
        fun drawAligned(text: String): List<Pair<String, Float>> {
            val aligned = AlignedTextView(app).apply { this.text = text }
            aligned.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY), 0)
            aligned.layout(0, 0, 30, aligned.measuredHeight)
            val drawn = mutableListOf<Pair<String, Float>>()
            aligned.draw(object : Canvas() { override fun drawText(t: String, x: Float, y: Float, p: Paint) { drawn += t to x } })
            return drawn
        }
        val drawn = drawAligned("ab cd ef gh ij")
        // Traced: "ab cd ef gh ij" wraps into lines. Every line but the last comes out one
        // character at a time, spaces included, and the last line "gh ij" is drawn in one call.
        assertEquals(listOf("a", "b", " ", "c", "d", " ", "e", "f", " ", "gh ij"), drawn.map { it.first })
        // The third call, the space after "ab", starts beyond 20px in a 30px width, showing the
        // characters are spread to fill the line.
        assertTrue(drawn[2].second > 20f)
        // a line that starts with a two-space indent keeps its first character
        assertEquals(listOf(" ", "a", "b", " "), drawAligned("  ab cd ef gh ij").take(4).map { it.first })

        // their colours are hidden texts: Color.parseColor("") throws
        assertThrows(StringIndexOutOfBoundsException::class.java) { ContrastBar(app) }
        assertThrows(StringIndexOutOfBoundsException::class.java) { ShapeProgressBar(app) }
    }

    @Test
    fun bindersAndPopFirstBinding() {
        // The popup is built around the pop_first layout, and the binders below receive it as
        // their first argument.
        val popup = Popup.newInstance(R.layout.pop_first)
        // A bare container holding TextViews with the ids the level binder looks up, so it can run
        // without inflating a layout.
        val content = FrameLayout(app).apply {
            listOf(R.id.tv_title, R.id.tv_exp, R.id.tv_Progress, R.id.iv_closer, R.id.cancel)
                .forEach { addView(TextView(app).apply { id = it }) }
        }
        // no ShapeProgressBar can be built (hidden colour): the binder sets the title and stops at the bar
        assertThrows(NullPointerException::class.java) { ShowUserlevelLambda(3, 1, -1, 5000, 9)(popup, content, CompositeDisposable()) }
        // The title is the ys_user_level string formatted with the level 3 as text.
        assertEquals(app.getString(R.string.ys_user_level, "3"), content.findViewById<TextView>(R.id.tv_title).text.toString())

        // The inflater looks for a ViewStub with id viewStub in the host and inflates pop_first in
        // its place.
        val stub = ViewStub(app).apply { id = R.id.viewStub }
        val host = FrameLayout(app).apply { addView(stub) }
        var inflated: View? = null
        // The offsets 0 and 40 plus the extra 60 give the inflated view a top margin of 100 (40 +
        // 60); the callback receives that view.
        BelowOfViewInflater(R.layout.pop_first, intArrayOf(0, 40), 60) { _, v, _ -> inflated = v }(popup, host, CompositeDisposable())
        // The inflated view takes the stub's place as the host's first child.
        assertSame(host.getChildAt(0), inflated)
        assertEquals(100, (inflated!!.layoutParams as FrameLayout.LayoutParams).topMargin)

        val root = LayoutInflater.from(app).inflate(R.layout.pop_first, null)
        val binding = PopFirstBinding.bind(root)
        assertSame(root, binding.getRoot())
        assertSame(root.findViewById<View>(R.id.text_main), binding.textView)
        // Binding a view that lacks the layout's ids throws, and the message ends with the name of
        // the missing id.
        val e = assertThrows(NullPointerException::class.java) { PopFirstBinding.bind(FrameLayout(app)) }
        assertTrue(e.message!!.endsWith("id/scroll_view"))
    }

    @Test
    fun gridItemDecorationOffsets() {
        // Seven empty items in a 300 by 300 list, so every item is laid out as a child under both
        // layout managers.
        val rv = RecyclerView(app).apply {
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(p: ViewGroup, t: Int) = object : RecyclerView.ViewHolder(View(app)) {}
                override fun onBindViewHolder(h: RecyclerView.ViewHolder, p: Int) {}
                override fun getItemCount() = 7
            }
        }
        val deco = GridItemDecoration()
        rv.addItemDecoration(deco)
        for (lm in listOf(GridLayoutManager(app, 3), LinearLayoutManager(app))) {
            rv.layoutManager = lm
            rv.measure(300, 300); rv.layout(0, 0, 300, 300)
            assertEquals(7, rv.childCount)
            // its spacings have no setter and stay 0
            for (i in 0 until rv.childCount) {
                // The rect starts at 1 on every side, so the equality check proves the decoration
                // writes all four offsets.
                val r = Rect(1, 1, 1, 1)
                deco.getItemOffsets(r, rv.getChildAt(i), rv, RecyclerView.State())
                assertEquals(Rect(), r)
            }
        }
        assertThrows(NullPointerException::class.java) { deco.getItemOffsets(Rect(), View(app), RecyclerView(app), RecyclerView.State()) }
    }

    @Test
    fun channelScopeObserverCancelsOnTargetEvent() {
        val login = launchLogin()
        val observer = ChannelScopeObserver().apply { targetEvent = Lifecycle.Event.ON_DESTROY; job = CoroutineJob() }
        login.get().lifecycle.addObserver(observer)
        // observer.job is used as the coroutine scope; the 60 s delay keeps the child active until
        // something cancels it.
        val work = observer.job.launch { kotlinx.coroutines.delay(60_000) }
        login.pause().stop()
        // Stopping the activity is not the target event, so the work keeps running.
        assertTrue(work.isActive)
        login.destroy()
        assertTrue(work.isCancelled)
        // Cancellation reaches the scope's own Job, not only the launched child, so later launches
        // in that scope would not run.
        assertTrue(observer.job.coroutineContext[Job]!!.isCancelled)
    }
}

/*
 * Robolectric tests that drive the app's dialogs through their views and back key: the splash
 * permission hint and agreement, invite code and master binding, re-login, update and download,
 * close-account, logout, the protocol dialog, and Popup itself. Before each test the settings are
 * reset and the fake backend's codes, files and recorded paths are emptied. Tests wait by settling
 * the main looper until a condition holds, then check the popups on screen, started activities,
 * toasts and the request paths Backend recorded.
 */
package com.torrato.shuanyrhc

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Parcel
import android.preference.PreferenceManager
import android.text.Spanned
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.*
import androidx.lifecycle.LifecycleEventObserver
import com.torrato.shuanyrhc.about_cocos.pager.PopTestActivity
import com.torrato.shuanyrhc.about_cocos.pager.SplashActivity
import com.torrato.shuanyrhc.about_cocos.pop.ClickableLinkSpan
import com.torrato.shuanyrhc.about_cocos.pop.LinkClickSpan
import com.torrato.shuanyrhc.about_cocos.pop.NDialog
import com.torrato.shuanyrhc.application.App
import com.torrato.shuanyrhc.remote.model.VmVersion
import com.torrato.shuanyrhc.support_tech.browser.BrowserActivity
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import com.torrato.shuanyrhc.views.dialogfragment.model.PopConfig
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import push.PushHelper
import support.AgreementUrls
import support.PermissionHelper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test; the takePaths result is dropped so that later takePaths calls in a
     * test list only that test's requests.
     */
    @Before
    fun reset() {
        resetSettings()
        Backend.server.inviteCodes.clear(); Backend.server.files.clear()
        Backend.takePaths()
    }

    private fun popTest(): PopTestActivity = Robolectric.buildActivity(PopTestActivity::class.java).setup().get()

    /**
     * Popup fragments live in the platform fragment manager, hence the deprecated call; other
     * fragments are filtered out.
     */
    @Suppress("DEPRECATION")
    private fun Activity.popups() = fragmentManager.fragments.filterIsInstance<Popup>()

    /** The one popup showing once the main looper has run. */
    private fun Activity.shown(): Popup {
        settle(1000) { popups().any { it.isShowingDialog } }
        return popups().single { it.isShowingDialog }
    }

    private fun Popup.view(id: Int): View = dialog!!.findViewById(id)
    private fun Popup.click(id: Int) = view(id).performClick()
    /**
     * Closed means removed from the activity and no longer showing its dialog.
     */
    private fun Popup.closed(): Boolean { settle(1000) { !isAdded }; return !isAdded && !isShowingDialog }
    /**
     * A full back press, key down then up, since a dialog acts on the release.
     */
    private fun Popup.back() {
        dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    /** The browser screen the app started last and the url it was given. */
    private fun browserUrl(): Any? {
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, started.component!!.className)
        // The started intent must carry exactly one extra, and its value is returned as the url.
        return started.extras!!.run { get(keySet().single()) }
    }

    /**
     * The flag as these tests use it: 1 is a forced update shown at once, 0 an optional one, -1 no
     * update.
     */
    private fun version(version: String, flag: Int, url: String? = null) =
        VmVersion().apply { setVersion(version); setUpdateFlag(flag); setUrl(url) }

    @Test
    fun permissionHintLinksDeclineAndAgree() {
        val declined = launchApp()
        val hint = declined.shown()
        val text = hint.view(R.id.dep_in_price) as TextView
        val spans = text.text as Spanned
        // Each link span opens the browser on its own agreement url, so both clicks start one
        // browser screen apiece.
        spans.getSpans(0, spans.length, ClickableLinkSpan::class.java).single().onClick(text)
        assertEquals(AgreementUrls.privacyUrl(), browserUrl())
        spans.getSpans(0, spans.length, LinkClickSpan::class.java).single().onClick(text)
        assertEquals(AgreementUrls.userAgreementUrl(), browserUrl())
        // the links' colour is a hidden text: drawing the agreement text throws
        val e = assertThrows(StringIndexOutOfBoundsException::class.java) {
            text.draw(Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)))
        }
        assertTrue(e.stackTrace.any { it.methodName == "updateDrawState" })
        // The dep_price button declines and finishes the screen.
        hint.click(R.id.dep_price)
        assertTrue(declined.isFinishing)

        val hint2 = launchApp().shown()
        assertTrue(Backend.takePaths().isEmpty())
        hint2.click(R.id.dep_bt_sub_first)
        assertTrue(hint2.closed())
        // the flow goes on to the lock check, and the hint is not asked again
        settle { Backend.server.requests.isNotEmpty() }
        assertEquals("/api/lock", Backend.takePaths().firstOrNull())
        assertFalse(PermissionHelper.needsHint())
    }

    @Test
    fun firstOpenAgreementOnlyOnceThenPlantRoute() {
        // A period end of Long.MAX_VALUE keeps isTimeOver answering true, so the flow takes the
        // route to the plant screen.
        System.setProperty("app.check.until", Long.MAX_VALUE.toString())
        val first = launchApp()
        first.shown().click(R.id.dep_bt_sub_first)
        // the plant screen's class name is a hidden text: the intent names the package only
        assertEquals(app.packageName, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)
        // The second launch shows no popup, starts the same screen and sends no request, so the
        // agreement is kept and the lock request is skipped.
        val second = launchApp()
        settle(1000)
        assertTrue(second.popups().isEmpty())
        assertEquals(app.packageName, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(Backend.takePaths().isEmpty())
    }

    @Test
    fun inviteCodeBindsMaster() {
        // The fake backend knows AB12CD for a master named master; the 30 given with it must end
        // up among the default shared preferences.
        Backend.server.addInviteCode("AB12CD", "master", 30)
        val a = popTest()
        var called = false
        NDialog.showInviteCodeDialog(a) { called = true }
        val invite = a.shown()
        (invite.view(R.id.et_invite_code) as EditText).setText("AB12CD")
        assertTrue(invite.view(R.id.btn_invite_confirm).isEnabled)
        // Confirm fetches the master info and opens a second popup with the nickname; its ok
        // button binds.
        invite.click(R.id.btn_invite_confirm)
        settle { a.popups().size == 2 && a.popups()[1].isShowingDialog }
        val master = a.popups()[1]
        assertEquals("master", (master.view(R.id.tvNickname) as TextView).text.toString())
        master.click(R.id.ok)
        settle { called }
        assertTrue(called)
        // Binding closes both popups, saves the 30, shows one toast and makes exactly two requests
        // in order.
        assertTrue(invite.closed() && master.closed())
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).all.containsValue(30))
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(listOf("/api/masterInfo", "/api/bindMaster"), Backend.takePaths())
    }

    @Test
    fun inviteCodeRefused() {
        val a = popTest()
        NDialog.showInviteCodeDialog(a) { fail() }
        val invite = a.shown()
        val input = invite.view(R.id.et_invite_code) as EditText
        // A malformed code is refused locally with a toast and no request.
        input.setText("ab!")
        invite.click(R.id.btn_invite_confirm)
        settle(1000)
        assertEquals(1, ShadowToast.shownToastCount())
        assertTrue(Backend.takePaths().isEmpty())
        // well formed but unknown to the backend: its message is toasted, no master dialog
        input.setText("ZZ9999")
        invite.click(R.id.btn_invite_confirm)
        settle { ShadowToast.shownToastCount() == 2 }
        assertEquals("unknown code", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("/api/masterInfo"), Backend.takePaths())
        assertEquals(listOf(invite), a.popups())
    }

    @Test
    fun reLoginDialog() {
        val a = popTest()
        var called = false
        NDialog.showReLoginDialog(a) { called = true }
        val p = a.shown()
        // The back key leaves it open; only confirm closes it and runs the callback.
        p.back()
        assertFalse(p.closed())
        p.click(R.id.btn_confirm)
        assertTrue(p.closed() && called)
    }

    @Test
    fun mustUpdateDownloadsWithProgress() {
        // it.toByte() wraps every 256 values, giving a repeating pattern that a short or shuffled
        // download would not match.
        val bytes = ByteArray(20000) { it.toByte() }
        Backend.server.putFile("app.apk", bytes)
        val a = popTest()
        version("112", 1, Backend.server.url() + "/download/app.apk").checkUpdate(a)
        val p = a.shown()
        // Update shows the progress bar; the dialog closes itself when the download ends, with the
        // bar at 100.
        p.click(R.id.btn_update)
        val bar = p.view(R.id.PB) as ProgressBar
        assertEquals(View.VISIBLE, bar.visibility)
        settle(10000) { !p.isShowingDialog }
        assertEquals(100, bar.progress)
        assertTrue(p.closed())
        // The file lands in filesDir named after the version text, 112.
        assertArrayEquals(bytes, File(a.filesDir, "112").readBytes())
        assertEquals(listOf("/download/app.apk"), Backend.takePaths())
    }

    @Test
    fun updateRuleAndItsTwoDialogs() {
        assertFalse(VmVersion.create().isUpdateAvailable) // the version is a hidden text
        // Version 111 or flag -1 each rule an update out, while 112 with flag 0 passes; the
        // version text is parsed as a whole number, so 1.1.2 throws.
        assertFalse(version("111", 0).isUpdateAvailable)
        assertFalse(version("112", -1).isUpdateAvailable)
        assertTrue(version("112", 0).isUpdateAvailable)
        assertThrows(NumberFormatException::class.java) { version("1.1.2", 0).isUpdateAvailable }
        val a = popTest()
        // checkUpdate shows nothing when no update is available, even with flag 1.
        VmVersion.create().checkUpdate(a)
        version("111", 1).checkUpdate(a)
        settle(3000)
        assertTrue(a.popups().isEmpty())
        // optional: two seconds later, closed by its "later" text
        version("112", 0).checkUpdate(a)
        settle(1500)
        assertTrue(a.popups().isEmpty())
        val optional = a.shown()
        optional.click(R.id.txbtn)
        assertTrue(optional.closed())
        // must: at once, the back key leaves it
        version("112", 1).checkUpdate(a)
        settle(100)
        val must = a.shown()
        must.back()
        assertFalse(must.closed())
    }

    @Test
    fun downloadFailureClosesUpdateDialog() {
        val a = popTest()
        // showOptionalDialog is called directly; no file exists under missing.apk, so the download
        // fails.
        version("112", 0, Backend.server.url() + "/download/missing.apk").showOptionalDialog(a)
        val p = a.shown()
        p.click(R.id.btn_update)
        // Starting the download hides the txbtn button, and the failed download closes the dialog
        // after its one request.
        assertEquals(View.GONE, p.view(R.id.txbtn).visibility)
        assertTrue(p.closed())
        assertEquals(listOf("/download/missing.apk"), Backend.takePaths())
    }

    @Test
    fun closeAccountDialogStopsOnHiddenColourOkDialogButtons() {
        // its text colour is a hidden text: building the dialog throws, so its QQ link and easter-egg entry are never shown
        NDialog.showCloseAccountDialog(popTest()) { fail() }
        val e = assertThrows(StringIndexOutOfBoundsException::class.java) { settle(1000) }
        assertTrue(e.stackTrace.any { it.className.endsWith("CloseAccountBinder") })
        // The confirmation dialog: cancel closes it without running the callback, ok closes it and
        // runs it once.
        val a = popTest()
        var called = 0
        NDialog.showCloseAccountOkDialog(a) { called++ }
        var p = a.shown()
        p.click(R.id.tvCancel)
        assertTrue(p.closed())
        assertEquals(0, called)
        NDialog.showCloseAccountOkDialog(a) { called++ }
        p = a.shown()
        p.click(R.id.tvOk)
        assertTrue(p.closed())
        assertEquals(1, called)
    }

    @Test
    fun logoutDialog() {
        // Start logged in, with access key ak-1-d and a push registration id.
        App.user().withAccessKey("ak-1-d").save()
        PushHelper.registrationId = "reg"
        val a = popTest()
        NDialog.showLogoutDialog(a)
        var p = a.shown()
        p.click(R.id.tvClose)
        assertTrue(p.closed())
        assertEquals("ak-1-d", App.user().accessKey)
        NDialog.showLogoutDialog(a)
        p = a.shown()
        // Ok clears the access key and the registration id, then starts SplashActivity.
        p.click(R.id.tvOk)
        assertTrue(p.closed())
        assertNull(App.user().accessKey)
        assertNull(PushHelper.registrationId)
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun readProtocolDialog() {
        val a = popTest()
        val calls = mutableListOf<String>()
        // Each call opens a fresh protocol dialog whose callbacks append to calls; the back
        // callback also returns 0.
        val show = {
            NDialog.readProtocol(a, { calls += "ok" }, { calls += "back"; 0 }, { calls += "user" }, { calls += "privacy" })
            a.shown()
        }
        var p = show()
        // Both link texts run their callbacks on the same open dialog; back then runs its callback
        // and closes it.
        p.click(R.id.tvUser)
        p.click(R.id.tvPrivacy)
        p.back()
        assertTrue(p.closed())
        p = show()
        p.click(R.id.tvOk)
        assertTrue(p.closed())
        assertEquals(listOf("user", "privacy", "back", "ok"), calls)
    }

    @Test
    fun popupContentTypesShowOnceAndDismiss() {
        val a = popTest()
        // Expected content gravity indexed by content type 0 to 4; -1 is FrameLayout's unspecified
        // gravity, so type 4 sets none.
        val gravities = listOf(Gravity.CENTER, Gravity.TOP or Gravity.CENTER_HORIZONTAL, Gravity.CENTER,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, -1)
        for ((type, gravity) in gravities.withIndex()) {
            val p = Popup.newInstance(R.layout.layout_relogin).setContentType(type)
                .setContentBinder { pop, v, _ -> v.findViewById<View>(R.id.btn_confirm).setOnClickListener { Popup.dismissIfAdded(pop) } }
            // The second call finds the popup showing, so still only one popup is up.
            p.showIfNotShowing(a)
            settle(500)
            p.showIfNotShowing(a)
            assertEquals(p, a.shown())
            // The button's parent is the content placed in the popup's FrameLayout, and its
            // gravity comes from the type.
            val params = (p.view(R.id.btn_confirm).parent as View).layoutParams as FrameLayout.LayoutParams
            assertEquals(gravity, params.gravity)
            val events = mutableListOf<Lifecycle.Event>()
            // Added while the popup is started, the observer first gets ON_CREATE and ON_START
            // replayed; with no ON_RESUME in the list, the popup never reaches resumed.
            p.lifecycle.addObserver(LifecycleEventObserver { _, e -> events += e })
            p.click(R.id.btn_confirm)
            assertTrue(p.closed())
            // its observers hear it stop and end
            assertEquals(listOf(ON_CREATE, ON_START, ON_STOP, ON_DESTROY), events)
        }
        Popup.newInstance(R.layout.layout_relogin).showIfNotShowing(a) // no content binder: never shown
        settle(500)
        assertTrue(a.popups().isEmpty())
        Popup.newInstance(R.layout.layout_relogin).setContentType(5).setContentBinder { _, _, _ -> }.showIfNotShowing(a)
        assertThrows(IllegalStateException::class.java) { settle(500) }
    }

    @Test
    fun popupSavedFieldsKeptAcrossRecreation() {
        val c = Robolectric.buildActivity(PopTestActivity::class.java).setup()
        // A popup with type 3 and a full config is shown, then the activity saves its state and is
        // destroyed.
        Popup.newInstance(R.layout.layout_relogin).setContentType(3)
            .setConfig(PopConfig.Builder().setTitle("t").setCancelable(false).tag("owner").setMargins(1, 2, 3, 4).build())
            .setContentBinder { _, _, _ -> }.showIfNotShowing(c.get())
        settle(500)
        val state = Bundle()
        c.pause().saveInstanceState(state).stop().destroy()
        // the state goes through a parcel, as when the process is started again
        val parcel = Parcel.obtain().apply { writeBundle(state); setDataPosition(0) }
        // Creating from the restored bundle lets the fragment manager rebuild the popup.
        val again = Robolectric.buildActivity(PopTestActivity::class.java).create(parcel.readBundle(javaClass.classLoader))
        val restored = again.get().popups().single()
        assertEquals(R.layout.layout_relogin, restored.getLayoutRes())
        // contentType has no getter here, so it is read by reflection.
        assertEquals(3, Popup::class.java.getDeclaredField("contentType").apply { isAccessible = true }.getInt(restored))
        restored.getConfig().run { assertEquals(listOf("t", false, "owner"), listOf(getTitle(), isCancelable(), getOwnerTag())); assertArrayEquals(intArrayOf(1, 2, 3, 4), getMargins()) }
        // its content binder is not kept: the restored popup closes itself once started
        again.start().resume()
        assertTrue(restored.closed())
    }
}

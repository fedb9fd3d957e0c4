/*
 * Holds server-supplied version details and drives the in-app update prompt and download.
 * checkUpdate tests isUpdateAvailable and then chooses a dialog. An updateFlag of 1 shows a forced
 * dialog whose close action finishes the activity; any other allowed flag shows an optional dialog
 * after a 2-second delay. Accepting either dialog stores that dialog's progress popup and then
 * starts a DownloadHelper download with this instance's callback. The callback reveals the
 * progress bar, updates the percentage and dismisses the popup when the download ends. The
 * activity, handler and popup are @Transient, so Java serialization skips them and they only exist
 * while a prompt is running.
 */
package com.torrato.shuanyrhc.remote.model

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import codec.StringDecoder
import com.android.base.helper.ViewHelper
import com.android.base.helper.EventLogger
import com.torrato.shuanyrhc.about_cocos.pop.NDialog
import com.torrato.shuanyrhc.about_cocos.pop.PopupWithProgressBar
import com.torrato.shuanyrhc.model.BaseVm
import download.DownloadHelper
import download.FileDownloader
import tracker.TimeTracker
import java.io.File

class VmVersion : BaseVm() {

    private var desc: String? = null

    private var updateFlag: Int = 0

    private var url: String? = null

    private var version: String? = null

    private var versionDot: String? = null

    /**
     * Overwritten by both checkUpdate and showOptionalDialog; onStart adjusts the popup only while
     * this is non-null.
     */
    @Transient private var activity: Activity? = null

    @Transient private var handler: Handler? = null

    /**
     * Set by downloadRequired or downloadOptional before the download starts, so the callback has
     * a popup to update; while null, every callback method leaves the UI alone.
     */
    @Transient private var popupWithProgressBar: PopupWithProgressBar? = null

    /**
     * A single callback object per instance serves both the forced and the optional download path.
     */
    private val callback = object : FileDownloader.DownloadCallback {
        override fun onStart(totalSize: Long) {
            if (activity != null && popupWithProgressBar != null) {
                popupWithProgressBar?.bar?.visibility = View.VISIBLE
                // The popup's view must sit in a RelativeLayout, because its layout params are
                // cast to RelativeLayout.LayoutParams to push it down 18dp.
                popupWithProgressBar?.view?.let {
                    (it.layoutParams as RelativeLayout.LayoutParams).topMargin =
                        ViewHelper.dp2px(18)
                }
            }
        }

        override fun onProgress(downloaded: Long, total: Long) {
            if (popupWithProgressBar != null) {
                // Returning on a zero total avoids dividing by zero below.
                if (total == 0L) return
                try {
                    Thread.sleep(1000)
                } catch (e: Throwable) {
                }

                // Multiplying before dividing keeps the integer percentage from truncating to 0:
                // 2500 of 10000 gives 250000 / 10000 = 25.
                val progress = (100 * downloaded / total).toInt()
                popupWithProgressBar?.bar?.progress = progress
            }
        }

        // The failure message is not shown; the popup is only dismissed, the same as on success.
        override fun onFailure(message: String) {
            if (popupWithProgressBar != null) popupWithProgressBar?.popup?.dismiss()
        }

        override fun onSuccess(file: File) {
            if (popupWithProgressBar != null) popupWithProgressBar?.popup?.dismiss()
        }
    }

    fun checkUpdate(activity: Activity?) {
        this.activity = activity
        // A null activity still replaces the stored one before returning without a prompt.
        if (activity == null) return

        if (isUpdateAvailable) {
            // A flag of 1 means a forced update; any other non-negative flag falls to the optional
            // branch, because isUpdateAvailable rejects negative flags.
            if (updateFlag == 1) {
                NDialog.showMustUpdateDialog(activity,
                    desc,
                    versionDot,
                    { popupWithProgressBar -> downloadRequired(this, popupWithProgressBar) },
                    { closeActivity(activity) })
            } else {
                // Created lazily and reused on later calls; the no-argument Handler binds to the
                // calling thread's Looper.
                if (handler == null) handler = Handler()
                // 延迟2秒后弹出可选更新弹窗
                handler?.postDelayed(Runnable { showDelayedDialog(this, activity) }, 2000L)
            }
        }
    }

    /**
     * Also the target of the delayed post; choosing cancel does nothing.
     */
    fun showOptionalDialog(activity: Activity) {
        this.activity = activity
        NDialog.showOptionalUpdateDialog(activity,
            desc,
            versionDot,
            { popupWithProgressBar -> downloadOptional(this, popupWithProgressBar) },
            { doNothing() })
    }

    // 版本号大于111且更新标记非负时才提示更新
    val isUpdateAvailable: Boolean
        get() {
            // A null or empty version means no update.
            if (version == null || TextUtils.equals("", version)) return false
            // Non-integer text makes parseInt throw. For example, "112" with flag 0 gives true,
            // "111" gives false, and "120" with flag -1 gives false.
            return if (Integer.parseInt(version!!).compareTo(111) <= 0 || updateFlag < 0) false else true
        }

    private fun setPopupWithProgressBar(popupWithProgressBar: PopupWithProgressBar?) {
        this.popupWithProgressBar = popupWithProgressBar
    }

    fun setDesc(desc: String?) {
        this.desc = desc
    }

    fun setUpdateFlag(updateFlag: Int) {
        this.updateFlag = updateFlag
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    fun setVersion(version: String?) {
        this.version = version
    }

    fun setVersionDot(versionDot: String?) {
        this.versionDot = versionDot
    }

    companion object {
        /**
         * Builds an instance with updateFlag 1, so checkUpdate takes the forced-dialog path.
         */
        fun create(): VmVersion {
            val vmVersion = VmVersion()
            vmVersion.setDesc(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

            vmVersion.setVersion(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

            vmVersion.setVersionDot(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

            vmVersion.setUpdateFlag(1)

            vmVersion.setUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

            return vmVersion
        }

        /**
         * Close action of the forced dialog: records a tracking event and then finishes the
         * activity.
         */
        private fun closeActivity(activity: Activity) {
            TimeTracker.track(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            activity.finish()
        }

        /**
         * The popup must be stored before download starts so the callback's onStart can find it;
         * version.version is passed as the second download argument.
         */
        private fun downloadRequired(version: VmVersion, popupWithProgressBar: PopupWithProgressBar?) {
            version.setPopupWithProgressBar(popupWithProgressBar)
            DownloadHelper.getInstance().download(version.url, version.version, version.callback)
            EventLogger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            TimeTracker.track(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun showDelayedDialog(version: VmVersion, activity: Activity) {
            version.showOptionalDialog(activity)
        }

        /**
         * Same sequence as downloadRequired, reached from the optional dialog, with its own
         * logging calls.
         */
        private fun downloadOptional(version: VmVersion, popupWithProgressBar: PopupWithProgressBar?) {
            version.setPopupWithProgressBar(popupWithProgressBar)
            DownloadHelper.getInstance().download(version.url, version.version, version.callback)
            EventLogger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            TimeTracker.track(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        private fun doNothing() {}
    }
}

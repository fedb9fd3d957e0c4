/*
 * Describes a downloadable app tied to a task. When the install is reported, onInstalled sends
 * taskId to the server through DownloadLoader and, on success, logs the package name and notifies
 * the UI listener. pkgName is read from the JSON key productBagName and returned by packageName.
 * The listener is @Transient, so Gson leaves it out of JSON.
 */
package com.torrato.shuanyrhc.model

import com.android.base.helper.Logger
import com.google.gson.annotations.SerializedName
import com.torrato.shuanyrhc.remote.base.ApiObserver
import com.torrato.shuanyrhc.remote.loader.DownloadLoader
import com.torrato.shuanyrhc.remote.model.TaskResult
import codec.StringDecoder
import install.InstalledApp
import install.UiChangeListener
import util.StringUtils

class VmDownInfo : BaseVm(), InstalledApp {

    @JvmField
    var download: String? = null
    @JvmField
    @SerializedName("productBagName")
    var pkgName: String? = null
    @JvmField
    var productName: String? = null
    @JvmField
    var logoPic: String? = null
    @JvmField
    var taskId: String? = null

    // 用于监听ui刷新
    @Transient
    private var iUiChange: UiChangeListener? = null

    override fun packageName(): String? {
        return pkgName
    }

    override fun onInstalled() {
        // A null or empty taskId skips the report entirely.
        if (StringUtils.isNotEmpty(taskId)) {
            try {
                // toInt throws NumberFormatException for a non-numeric taskId. The catch below
                // prints it, and nothing is reported.
                DownloadLoader.reportInstalled(taskId!!.toInt())
                    .subscribe(object : ApiObserver<TaskResult>(null) {
                        override fun onSuccess(taskResult: TaskResult) {
                            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), packageName())
                            // The listener may be null, in which case the success is only logged.
                            if (iUiChange != null) {
                                iUiChange!!.onChange()
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}

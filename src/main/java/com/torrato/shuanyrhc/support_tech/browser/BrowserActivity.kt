/*
 * Hosts a WebView that loads a URL passed in the launching Intent and routes page events back
 * through the activity. onInit reads the URL back under the key held by AD_URL, wires the chrome
 * client, the navigation client and the download listener in setupWebViewClients, and then loads
 * the page. File uploads span several calls: onShowFileChooser stores the page's callback in
 * uploadMessageAboveL, a permission request then launches a system chooser with
 * CHOOSER_REQUEST_OA, and onActivityResult hands the result back and clears the field. Back
 * presses and the action bar's left button both go through goBackOrFinish.
 */
package com.torrato.shuanyrhc.support_tech.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.android.base.helper.Logger
import com.android.base.helper.ToastHelper
import com.android.base.webview.BaseWebView
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.about_cocos.base.BaseAdaptActivity
import com.torrato.shuanyrhc.about_cocos.view.ActionBarView
import download.DownloadHelper
import java.util.concurrent.atomic.AtomicBoolean
import codec.StringDecoder
import permission.PermissionRequestBuilder
import web.UrlFilter
import chooser.ChooserConfig

class BrowserActivity : BaseAdaptActivity() {

    companion object {
        /**
         * Intent extra key that onInit reads the page URL from; it is decoded once, when the
         * companion is initialised.
         */
        @JvmField
        val AD_URL: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * Second extra key, looked up by onInit alongside AD_URL.
         */
        @JvmField
        val Local_URL: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * 启动浏览器
         * @param context Context上下文
         * @param url 网址
         */
        @JvmStatic
        fun start(context: Activity?, url: String, localUrl: String? = null) {
            // A null caller makes this a no-op, so no Intent is built or started.
            context ?: return
            val intent = Intent(context, BrowserActivity::class.java).apply {
                putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), url)
                // localUrl defaults to null, and the extra is still put in that case, with a null
                // value.
                putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), localUrl)
            }
            context.startActivity(intent)
        }

        /**
         * 启动客服页面
         * @param context Context上下文
         * @param url 客服链接
         */
        @JvmStatic
        fun startKefu(context: Activity?, url: String) {
            context ?: return
            // Only the URL extra is set here, unlike start, so the Intent carries no second extra.
            val intent = Intent(context, BrowserActivity::class.java).apply {
                putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), url)
            }
            context.startActivity(intent)
        }

        /**
         * Called by the WebView download listener. URLs containing the decoded marker are shown a
         * toast and handed to DownloadHelper; any other URL is opened as a Uri through an Intent
         * built from a decoded action.
         */
        private fun handleDownload(
            activity: BrowserActivity,
            url: String,
            userAgent: String?,
            contentDisposition: String?,
            mimeType: String?,
            contentLength: Long
        ) {
            // A download event can arrive after the activity is torn down; the toast and activity
            // start are then skipped.
            if (activity.isDestroyed) {
                return
            }
            
            if (url.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                DownloadHelper.getInstance().download(url)
            } else {
                // Other URLs go out as an Intent with the parsed Uri as its data, leaving the
                // current page in place.
                Uri.parse(url).let { uri ->
                    val intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), uri)
                    activity.startActivity(intent)
                }
            }
        }

        /**
         * The clicked view is ignored; the left button shares the same back logic as
         * onBackPressed.
         */
        private fun onNavigationClick(activity: BrowserActivity, v: View?) {
            activity.goBackOrFinish()
        }
    }

    private var actionBar: ActionBarView? = null
    private var webView: BaseWebView? = null
    private var progressBar: ProgressBar? = null
    private var url: String? = null
    /**
     * When true, goBackOrFinish closes the activity instead of walking WebView history; it starts
     * false.
     */
    var hasLoadLocalUrl = false

    val CHOOSER_REQUEST_OA = 1001 // 文件选择器的请求码

    /**
     * Set by onShowFileChooser and cleared after each delivery, so a non-null value means a pick
     * is still pending.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null // 上传文件的回调

    /**
     * Builds the Intent that Intent.createChooser wraps. The page's accept type selects one of
     * five branches, and the first match wins. Two branches also add a three-entry MIME array from
     * ChooserConfig beside the type, and unmatched accept types fall to the else branch.
     */
    fun getFileChooserIntent(acceptType: String): Intent {
        return Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf())).apply {
            addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            addCategory(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            when (acceptType) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arrayOf(ChooserConfig.firstMimeType(), ChooserConfig.secondMimeType(), ChooserConfig.thirdMimeType()))
                    type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arrayOf(ChooserConfig.fourthMimeType(), ChooserConfig.fifthMimeType(), ChooserConfig.sixthMimeType()))
                    type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
                else -> {
                    type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
            }
            // This false boolean extra is added after the when, so every branch gets it.
            putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
        }
    }

    /**
     * 处理文件选择器的返回结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    private fun deliverFileChooserResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns early when no callback is pending, so a late or repeated result is dropped.
        if (uploadMessageAboveL == null) {
            return
        }
        // Example: RESULT_OK with dataString set gives a one-element array holding that Uri. A
        // cancel, or OK with no data, gives null, which the page reads as no file chosen.
        val results = if (resultCode == RESULT_OK) data?.dataString?.let { arrayOf(Uri.parse(it)) } else null
        uploadMessageAboveL!!.onReceiveValue(results)
        // Clearing the field after delivery keeps the callback from being invoked twice.
        uploadMessageAboveL = null
    }

    /**
     * 处理返回事件
     */
    private fun goBackOrFinish() {
        // With history present and hasLoadLocalUrl false, one page is popped; otherwise the
        // activity finishes. webView is force-unwrapped, so this must not run after onDestroy has
        // nulled it.
        if (webView!!.canGoBack() && !hasLoadLocalUrl) {
            webView!!.goBack()
        } else {
            finish()
        }
    }

    override fun initView() {
        // initView is the base class hook; all setup lives in onInit.
        onInit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the chooser request code is handled here; other codes get just the super call.
        if (requestCode == CHOOSER_REQUEST_OA) {
            if (uploadMessageAboveL == null) {
                return
            }
            deliverFileChooserResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        goBackOrFinish()
    }

    override fun onDestroy() {
        // The field is nulled after destroy so later null-safe calls skip the destroyed view.
        webView?.let {
            it.destroy()
            webView = null
        }
        super.onDestroy()
    }

    /**
     * 初始化
     */
    fun onInit() {
        // The force-unwrap in loadUrl means launching without this extra throws.
        url = intent.getStringExtra(AD_URL)
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + url)
        intent.getStringExtra(Local_URL)
        webView = findView(R.id.browser_web_view)
        progressBar = findView(R.id.browser_progress_bar)
        actionBar = findView(R.id.action_bar)
        // The listener passes this activity to the companion helper, which calls goBackOrFinish.
        actionBar!!.setOnLeftClickListener { v -> onNavigationClick(this@BrowserActivity, v) }
        // Clients are installed before loadUrl so the first page's progress, title and redirects
        // already reach them.
        setupWebViewClients()
        webView!!.loadUrl(url!!)
    }

    /**
     * 获取 URL
     */
    protected fun getUrl(): String? {
        return url
    }

    /**
     * 获取进度条
     */
    protected fun getProgressBar(): ProgressBar? {
        return progressBar
    }

    /**
     * 设置 WebView 的客户端
     */
    protected fun setupWebViewClients() {
        webView?.webChromeClient = object : WebChromeClient() {
            private val isFilePermissionGranted = AtomicBoolean(false)

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the bar hides; any lower value reshows it if hidden and sets its
                // progress, so 30 then 100 shows the bar at 30 and then removes it.
                if (newProgress == 100) {
                    // 网页加载完成
                    progressBar!!.visibility = View.GONE
                } else {
                    // 网页加载进度
                    if (progressBar!!.visibility == View.GONE) {
                        progressBar!!.visibility = View.VISIBLE
                    }
                    progressBar!!.progress = newProgress
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                if (actionBar != null) {
                    // Titles starting with the decoded prefix leave the bar title unchanged.
                    // Otherwise two suffix checks, tried in order, can put fixed text in place of
                    // the page title. getUrl returns the launch URL, not the page now shown, so
                    // the checks look at that first URL.
                    if (!title.startsWith(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                        if (getUrl()?.endsWith(StringDecoder.decode(byteArrayOf(), byteArrayOf())) == true) {
                            actionBar?.setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        } else if (getUrl()?.endsWith(StringDecoder.decode(byteArrayOf(), byteArrayOf())) == true) {
                            actionBar?.setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        } else {
                            actionBar!!.setTitle(title)
                        }
                    }
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                params: FileChooserParams?
            ): Boolean {
                // The callback is stored before the permission request because the answer only
                // arrives later, in the subscribe block.
                uploadMessageAboveL = filePathCallback
                PermissionRequestBuilder(this@BrowserActivity).request(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .subscribe { isGrant ->
                        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), isGrant)
                        if (isGrant == true) {
                            // Only the first accept type the page offers is used to build the
                            // chooser Intent.
                            val acceptType = params!!.acceptTypes[0]
                            startActivityForResult(Intent.createChooser(getFileChooserIntent(acceptType), StringDecoder.decode(byteArrayOf(), byteArrayOf())), CHOOSER_REQUEST_OA)
                        } else {
                            ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            // On denial the page still gets a null answer and the field is
                            // cleared, the same end state as a cancelled pick.
                            uploadMessageAboveL?.onReceiveValue(null)
                            uploadMessageAboveL = null
                        }
                    }
                // Returning true tells WebView this activity will answer through filePathCallback.
                return true
            }
        }

        /**
         * 处理 URL 跳转逻辑
         */
        webView?.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), url)
                // URLs that UrlFilter does not treat as web links leave the WebView as an Intent
                // with the parsed Uri and NEW_TASK added. A failure to start is only logged, so
                // the page stays where it is.
                if (!UrlFilter.isWebUrl(url)) {
                    val intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), Uri.parse(url)).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // True stops the WebView from also loading a URL it has already handed off.
                    return true
                }
                // Web URLs get the default behaviour, so the WebView loads them itself.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        // Every download the WebView offers goes to the companion handleDownload, together with
        // this activity.
        webView?.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            handleDownload(this@BrowserActivity, url, userAgent, contentDisposition, mimeType, contentLength)
        }
    }

    /**
     * The base activity skips its logger setup, keeps the system bars, and inflates
     * activity_browser, whose views onInit looks up by id.
     */
    override fun shouldSetupLogger(): Boolean = false

    override fun isFullScreen(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_browser
}

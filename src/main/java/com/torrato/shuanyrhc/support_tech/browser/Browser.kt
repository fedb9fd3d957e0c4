/*
 * Fragment that shows one ad URL in a BaseWebView, with a title bar and a progress bar. onInit
 * builds the toolbar, finds the views, installs the clients, then loads the URL that newInstance
 * placed in the arguments. Links that UrlFilter rejects, and some downloads, go to other apps
 * through intents; matching downloads go to DownloadHelper. Back steps through page history first,
 * and destroying the view detaches and destroys the WebView.
 */
package com.torrato.shuanyrhc.support_tech.browser

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.android.base.controller.BaseFragment
import com.android.base.helper.TitleBar
import com.android.base.helper.ToastHelper
import com.android.base.helper.ViewHelper
import com.android.base.webview.BaseWebView
import com.torrato.shuanyrhc.R

import codec.StringDecoder
import download.DownloadHelper
import web.UrlFilter
import util.StringUtils

class Browser : BaseFragment() {
    private var webView: BaseWebView? = null
    private var progressBar: ProgressBar? = null
    private var closeView: View? = null

    protected fun getProgressBar(): ProgressBar? {
        return progressBar
    }

    override fun layoutId(): Int {
        return R.layout.fragment_browser
    }

    /**
     * The views are found before setupWebView dereferences them, and the clients are installed
     * before the first load, so its progress and redirects are handled.
     */
    override fun onInit() {
        titleBar = createToolbar()
        webView = findView(R.id.webView) as BaseWebView?
        progressBar = findView(R.id.progressBar) as ProgressBar?
        setupWebView()

        url = arguments?.getString(BrowserActivity.AD_URL)
        // Requires the AD_URL argument that newInstance sets; without it the !! throws.
        webView?.loadUrl(url!!)
    }

    /**
     * The title is set only when non-empty; the action is wired to onRightAction when showExtra is
     * true and hidden otherwise.
     */
    protected fun createToolbar(): TitleBar.Builder {
        val b = TitleBar.from(this)
        if (StringUtils.isNotEmpty(title)) {
            b.setTitle(title)
        }
        b.setBackListener(View.OnClickListener {
            handleBack()
        })
        if (showExtra) {
            b.setActionListener { onRightAction() }
        } else {
            b.hideAction()
        }
        return b
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected fun setupWebView() {
        webView!!.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // For example, 40 shows the bar at 40, and 100 hides it until a later load reports
                // less.
                if (newProgress == 100) {
                    progressBar!!.visibility = View.GONE
                } else {
                    if (progressBar!!.visibility == View.GONE) {
                        progressBar!!.visibility = View.VISIBLE
                    }
                    progressBar!!.progress = newProgress
                }
            }
        }
        webView!!.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // URLs the filter rejects are handed to an external app
                if (!UrlFilter.isWebUrl(url)) {
                    val intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Returning true stops the WebView from loading the link itself, even when no
                    // app could take the intent.
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        webView!!.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            if (!isAdded) {
                return@setDownloadListener
            }
            // URLs containing the decoded marker are downloaded in-app with a toast; all others
            // open through an intent.
            if (url.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                DownloadHelper.getInstance().download(url)
            } else {
                startActivity(Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), Uri.parse(url)))
            }
        }
    }

    protected fun onRightAction() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (null != webView) {
            // The WebView is removed from its parent before destroy, so the layout no longer holds
            // it.
            val webParent = webView!!.parent as ViewGroup
            webParent.removeView(webView)
            webView!!.destroy()
        }
        webView = null
    }

    /**
     * Always reports the press as consumed; handleBack chooses between page history and closing.
     */
    override fun onBackPressed(): Boolean {
        handleBack()
        return true
    }

    private fun handleBack() {
        if (webView!!.canGoBack()) {
            webView!!.goBack()
            // closeView is cached, so the close control is looked up, wired and shown only on the
            // first back step through history.
            if (null == closeView) {
                closeView = titleBar.findView(R.id.close_view)
                closeView?.isEnabled = true
                closeView?.setOnClickListener(
                    View.OnClickListener {
                        close()
                    }
                )
                ViewHelper.show(closeView)
            }
        } else {
            // With no history left, back closes the page.
            close()
        }
    }

    private var url: String? = null
    private var title: String? = null
    private var showExtra: Boolean = false

    companion object {
        @JvmStatic
        fun newInstance(url: String): Browser = Browser().apply {
            arguments = Bundle().apply { putString(BrowserActivity.AD_URL, url) }
        }
    }
}

// Stand-in for the maker's base library class BaseWebView: a plain WebView.
package com.android.base.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

open class BaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr)

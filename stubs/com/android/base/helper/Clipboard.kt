// Stand-in for the maker's base library helper Clipboard: copies text to the system clipboard.
package com.android.base.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.android.base.application.BaseApp

object Clipboard {
    @JvmStatic
    fun copy(text: String?) {
        val cm = BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}

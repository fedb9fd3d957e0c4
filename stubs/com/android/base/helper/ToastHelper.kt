// Stand-in for the maker's base library helper ToastHelper: toasts on the main thread.
package com.android.base.helper

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.android.base.application.BaseApp

object ToastHelper {
    @JvmStatic
    fun show(text: CharSequence?) = toast(text, Toast.LENGTH_LONG)

    @JvmStatic
    fun showShort(text: CharSequence?) = toast(text, Toast.LENGTH_SHORT)

    private fun toast(text: CharSequence?, duration: Int) {
        val r = Runnable { Toast.makeText(BaseApp.instance(), text, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) r.run() else Handler(Looper.getMainLooper()).post(r)
    }
}

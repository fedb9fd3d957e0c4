/*
 * Binds a logout confirmation dialog. The OK and close views share one listener, which tells them
 * apart by view id. Both paths dismiss the popup, so it must be non-null by the time either button
 * is clicked.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import android.app.Activity
import android.view.View
import com.torrato.shuanyrhc.R
import com.torrato.shuanyrhc.about_cocos.pager.SplashActivity
import com.torrato.shuanyrhc.application.App
import com.torrato.shuanyrhc.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import push.ServicePusher

class LogoutContent(private val activity: Activity) : Function3<Popup?, View, CompositeDisposable?, Unit> {
    override fun invoke(popup: Popup?, view: View, disposable: CompositeDisposable?) {

        // Both buttons close the dialog; confirming also logs out and restarts from the splash screen
        val listener: View.OnClickListener = View.OnClickListener { v ->
            if (v.id == R.id.tvOk) {
                Popup.dismissIfAdded(popup!!)
                App.logout()
                ServicePusher.reset()
                SplashActivity.start(activity)
            } else {
                Popup.dismissIfAdded(popup!!)
            }
        }
        view.findViewById<View>(R.id.tvOk).setOnClickListener(listener)
        view.findViewById<View>(R.id.tvClose).setOnClickListener(listener)
    }

}

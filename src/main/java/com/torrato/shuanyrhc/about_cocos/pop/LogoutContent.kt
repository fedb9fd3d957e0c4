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
    override fun invoke(p1: Popup?, p2: View, p3: CompositeDisposable?) {

        // Both buttons close the dialog; confirming also logs out and restarts from the splash screen
        val cancel: View.OnClickListener = View.OnClickListener { v ->
            if (v.id == R.id.tvOk) {
                Popup.dismissIfAdded(p1!!)
                App.logout()
                ServicePusher.reset()
                SplashActivity.start(activity)
            } else {
                Popup.dismissIfAdded(p1!!)
            }
        }
        p2.findViewById<View>(R.id.tvOk).setOnClickListener(cancel)
        p2.findViewById<View>(R.id.tvClose).setOnClickListener(cancel)
    }

}

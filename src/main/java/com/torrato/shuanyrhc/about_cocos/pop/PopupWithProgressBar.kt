package com.torrato.shuanyrhc.about_cocos.pop

import android.view.View
import android.widget.ProgressBar
import com.torrato.shuanyrhc.views.dialogfragment.Popup

/** The update dialog with its progress bar and button, handed to the download. */
class PopupWithProgressBar(val popup: Popup, val bar: ProgressBar, val view: View)

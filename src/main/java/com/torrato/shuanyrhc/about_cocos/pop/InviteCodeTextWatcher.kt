/*
 * Ties a view's selected and enabled states to whether the watched text is non-empty. Only the
 * after-change callback does any work.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class InviteCodeTextWatcher(private val view: View) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // Whitespace counts as content, so a single space enables the view.
        view.isSelected = s.toString().isNotEmpty()
        view.isEnabled = s.toString().isNotEmpty()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

}

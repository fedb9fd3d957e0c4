/*
 * Styles text as a bold, coloured link with no underline and calls the listener's onOpenPolicy
 * when it is tapped.
 */
package com.torrato.shuanyrhc.about_cocos.pop

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import codec.StringDecoder

class ClickableLinkSpan(private val listener: NDialog.ProtocolListener) : ClickableSpan() {
    override fun onClick(view: View) {
        listener.onOpenPolicy()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        ds.isFakeBoldText = true
        // Turns off the underline that ClickableSpan draws by default.
        ds.isUnderlineText = false
    }
}

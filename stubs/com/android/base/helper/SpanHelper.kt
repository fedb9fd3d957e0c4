// Stand-in for the maker's base library helper SpanHelper: text sizes and bold over ranges of a text.
package com.android.base.helper

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan

class SpanHelper private constructor(text: CharSequence) {
    private val span = SpannableString(text)

    fun size(sp: Int, start: Int, end: Int): SpanHelper = apply {
        span.setSpan(AbsoluteSizeSpan(sp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun style(start: Int, end: Int): SpanHelper = apply {
        span.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun build(): SpannableString = span

    companion object {
        @JvmStatic
        fun of(text: CharSequence): SpanHelper = SpanHelper(text)
    }
}

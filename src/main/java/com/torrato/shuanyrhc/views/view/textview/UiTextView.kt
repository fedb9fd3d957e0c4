/*
 * An AppCompatTextView adding nothing; @JvmOverloads gives it the constructors layout inflation
 * calls, defaulting to textViewStyle.
 */
package com.torrato.shuanyrhc.views.view.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class UiTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)

/*
 * Draws text with an optional outline read from XML attributes at construction. When the outline
 * is on, each onDraw paints the text twice: first as a thick stroke in the outline color, then
 * filled in the view's own text color on top, so the outline shows only around the glyph edges.
 */
package com.torrato.shuanyrhc.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.torrato.shuanyrhc.R

/**
 * 定制TextView
 */
class DefaultTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var strokeEnabled = false
    private var strokeColor: Int = 0
    private var strokeWidth: Float = 0f
    private var originalTextColor: Int = 0
    /* 构造 */
    init {

        initAttributes(context, attrs, defStyleAttr)
    }
    /* 初始化属性 */
    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // The attributes are read once here; changing them later needs a new view.
        // includeFontPadding is turned off so the text box has no extra font padding above and
        // below.
        val array = context.obtainStyledAttributes(attrs, R.styleable.DefaultTextView)
        strokeEnabled = array.getBoolean(R.styleable.DefaultTextView_enableStroke, false)
        strokeColor = array.getColor(R.styleable.DefaultTextView_default_strokeColor, Color.WHITE)
        strokeWidth = array.getDimension(R.styleable.DefaultTextView_default_strokeWidth, 1F)
        includeFontPadding = false
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeEnabled) {
            // setTextColor below overwrites currentTextColor, so the real color is saved first and
            // put back before the fill pass.
            originalTextColor = currentTextColor
            paint.style = Paint.Style.STROKE
            paint.strokeJoin = Paint.Join.ROUND
            paint.setStrokeMiter(10f)
            setTextColor(strokeColor)
            paint.strokeWidth = strokeWidth
            super.onDraw(canvas)

            // Reset to a plain fill with zero width so the second pass draws normal glyphs over
            // the outline.
            paint.style = Paint.Style.FILL
            paint.strokeWidth = 0f
            setTextColor(originalTextColor)
            super.onDraw(canvas)
        } else {
            super.onDraw(canvas)
        }

    }
}

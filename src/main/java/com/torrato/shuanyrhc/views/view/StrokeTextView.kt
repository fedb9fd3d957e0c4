/*
 * Draws outlined text by keeping a second, unattached TextView whose paint strokes the glyphs with
 * the StrokeTextView color and width attributes, white and 2 by default. Measure, layout and
 * layout params are forwarded to it, and its text is copied from this view whenever they differ.
 * onDraw paints it before the normal text, so the fill lands on top of the stroke.
 */
package com.torrato.shuanyrhc.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.torrato.shuanyrhc.R

/**
 * 描边的TextView
 */
class StrokeTextView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context!!, attrs, defStyleAttr) {

    private var innerTextView: TextView? = null

    init {
        innerTextView = TextView(context, attrs, defStyleAttr)
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView)
        val textColor = ta.getColor(R.styleable.StrokeTextView_textStrokeColor, Color.WHITE)
        val textWidth = ta.getDimension(R.styleable.StrokeTextView_textStrokeWidth, 2f)
        val tp = innerTextView!!.paint
        tp.strokeWidth = textWidth
        tp.style = Paint.Style.STROKE
        innerTextView!!.setTextColor(textColor)
        // Gravity is copied only once here, so later gravity changes on this view do not reach the
        // outline.
        innerTextView!!.gravity = this.gravity
    }

    override fun onDraw(canvas: Canvas) {
        innerTextView!!.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        innerTextView!!.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val innerText = innerTextView!!.text
        // Keeps the outline text in step with this view before the inner view is measured.
        if (innerText == null || innerText != this.text) {
            innerTextView!!.text = this.text
            postInvalidate()
        }
        innerTextView!!.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        innerTextView!!.layoutParams = params
    }
}

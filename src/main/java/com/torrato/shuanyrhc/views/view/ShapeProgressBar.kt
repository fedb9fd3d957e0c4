/*
 * A horizontal bar view that stretches a background drawable over its full size and a fill
 * drawable from the left edge in proportion to progress over maxProgress, then draws an optional
 * caption and an optional "progress/max" label centred on top. All positions are worked out from
 * the current view size in onDraw.
 */
package com.torrato.shuanyrhc.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import codec.StringDecoder
import com.torrato.shuanyrhc.R

/**
 * 带文字的进度条
 */
class ShapeProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    //进度背景
    private var progressBgDrawable: Drawable = resources.getDrawable(R.drawable.xml_shape_pb_bg)

    //进度条
    private var progressDrawable: Drawable = resources.getDrawable(R.drawable.xml_shape_pb)

    //文字画笔 当前进度
    private var textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        isFakeBoldText = true
    }

    //辅助文字画笔
    private var secondaryPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        isFakeBoldText = true
    }

    //测量文字的边框
    private var textBounds: Rect = Rect().also {
        // Measured once at construction; its height is used to centre both labels vertically.
        textPaint.getTextBounds(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, 2, it)
    }

    private var showContent : String? = null

    fun setShowContent(content: String?) {
        showContent = content
        invalidate()
    }

    var maxProgress: Int = 100
        set(value) {
            field = value
            invalidate()
        }

    private var hideNum = true

    fun setHideNum(hide: Boolean) {
        this.hideNum = hide
    }

    var progress: Int = 0
        set(value) {
            field = value
            // Values above maxProgress are clamped to it; lower values, negatives included, are
            // kept as given.
            if (field >= maxProgress) field = maxProgress
            invalidate()
        }

    override fun isInEditMode(): Boolean {
        return false
    }

    fun setProgressBar(id: Int) {
        // Ids of zero or below are ignored and the current drawable stays.
        if (id > 0) {
            progressDrawable = resources.getDrawable(id)
            invalidate()
        }
    }

    fun setProgressBg(id: Int) {
        if (id > 0) {
            progressBgDrawable = resources.getDrawable(id)
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = height
        progressBgDrawable.setBounds(0, 0, width, height)
        // Integer fill width: with width 200, progress 5 and max 100 this gives 10; a zero max
        // gives no fill.
        var left = if (maxProgress == 0)
            0 else progress * width / maxProgress
        // Nonzero progress below a tenth of the max is widened to a tenth of the width, so the 10
        // above becomes 20.
        if (progress > 0 && (1.0F * progress / maxProgress).toDouble() < 0.1) {
            left = (width * 0.1F).toInt()
        }
        progressDrawable.setBounds(0, 0, left, height)
        // Background first so the fill paints over it.
        progressBgDrawable.draw(canvas)
        progressDrawable.draw(canvas)
        if (!TextUtils.isEmpty(showContent)) {
            showContent?.let {
                // Centred horizontally by measured width; the baseline is (height -
                // boundsHeight)/2 + boundsHeight, so height 40 and bounds height 20 put it at 30.
                canvas.drawText(it,
                    ((width - textPaint.measureText(it)) / 2).toInt().toFloat(),
                    ((height - textBounds.height()) / 2 + textBounds.height()).toFloat(),
                    this.textPaint
                )
            }
        }
        // Same position as the caption, so the two overlap when both are shown.
        if (!hideNum) {
            val num = "$progress/$maxProgress"
            canvas.drawText(
                num,
                ((width - textPaint.measureText(num)) / 2).toInt().toFloat(),
                ((height - textBounds.height()) / 2 + textBounds.height()).toFloat(),
                this.textPaint
            )
        }
    }

}

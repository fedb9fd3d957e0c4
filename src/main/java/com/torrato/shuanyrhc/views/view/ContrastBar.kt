/*
 * Draws a horizontal progress bar: a rounded track, a rounded fill reaching progress × width, and
 * a slanted edge at the end of the fill followed by a thin slanted band in gapColor. onMeasure
 * stores the bar size that onDraw reads. The view renders in a software layer, and the SRC_IN mode
 * keeps the fill and edge inside pixels the track already covers.
 */
package com.torrato.shuanyrhc.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams
import androidx.core.content.ContextCompat
import com.torrato.shuanyrhc.R
import codec.StringDecoder

class ContrastBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : View(context, attrs, defStyleAttr) {

    /**
     * A fraction of the bar width from 0 to 1; assigning this property does not redraw, but
     * setProgress1 does.
     */
    var progress = 0f
    var radius = 50
        set(value) {
            field = value
            invalidate()
        }
    var barHeight = 0
    private var gapColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    /**
     * Horizontal width in pixels of the slanted gap band.
     */
    var paralleWidth = 12
    private var barWidth = 0

    private lateinit var basePaint: Paint
    private lateinit var fillPaint: Paint
    var underlyingRect = RectF()
    var toplyingRect = RectF()
    var rightPath = Path()
    private lateinit var xfermode: PorterDuffXfermode
    var parallePath = Path()

    init {
        // Software rendering is requested so the transfer mode on fillPaint works against the
        // drawn track.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        basePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        fillPaint.textSize = 60f
        fillPaint.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        basePaint.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    override fun onDraw(canvas: Canvas) {
        // The track spans the full measured bar width and height.
        underlyingRect[0f, 0f, barWidth.toFloat()] = barHeight.toFloat()
        canvas.drawRoundRect(underlyingRect, radius.toFloat(), radius.toFloat(), basePaint)
        // At zero progress only the track is drawn.
        if (progress == 0f) return
        fillPaint.color = basePaint.color
        canvas.drawRoundRect(underlyingRect, radius.toFloat(), radius.toFloat(), fillPaint)
        fillPaint.color = ContextCompat.getColor(context, R.color.colorPrimary)
        // From here on fillPaint draws with SRC_IN, and the mode stays set on fillPaint for later
        // draws.
        fillPaint.xfermode = xfermode
        toplyingRect[0f, 0f, barWidth * progress] = barHeight.toFloat()
        canvas.drawRoundRect(toplyingRect, radius.toFloat(), radius.toFloat(), fillPaint)

        rightPath.reset()
        // The leading edge starts 20 px behind the fill end and reaches barHeight px ahead of it
        // at the top, giving a 45-degree slant; with width 400, progress 0.5 and height 20 it
        // spans x 180 to 220.
        rightPath.moveTo(barWidth * progress - 20, 0f)
        rightPath.lineTo(barWidth * progress - 20, barHeight.toFloat())
        rightPath.lineTo(barWidth * progress, barHeight.toFloat())
        rightPath.lineTo(barWidth * progress + barHeight, 0f)
        rightPath.close()
        canvas.drawPath(rightPath, fillPaint)
        // The gap band is paralleWidth wide and runs parallel to the slant; with the numbers above
        // and width 12 it covers x 200 to 232.
        fillPaint.color = gapColor
        parallePath.reset()
        parallePath.moveTo(barWidth * progress + barHeight, 0f)
        parallePath.lineTo(barWidth * progress + barHeight + paralleWidth, 0f)
        parallePath.lineTo(barWidth * progress + paralleWidth, barHeight.toFloat())
        parallePath.lineTo(barWidth * progress, barHeight.toFloat())
        parallePath.close()
        canvas.drawPath(parallePath, fillPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        var viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        // A wrap-content height falls back to 20 px, while the width always takes the spec size.
        if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
            viewHeight = 20
        }
        if (layoutParams.width == LayoutParams.WRAP_CONTENT && layoutParams.height == LayoutParams.WRAP_CONTENT) {
            viewHeight = 20
        }
        // onDraw reads these fields, so the bar always matches the measured size.
        barHeight = viewHeight
        barWidth = viewWidth
        setMeasuredDimension(viewWidth, viewHeight)
    }

    fun getBarHeight1(): Int = barHeight

    fun setBarHeight1(barHeight: Int) {
        this.barHeight = barHeight
        invalidate()
    }

    fun setGapColor(gapColor: Int) {
        this.gapColor = gapColor
        invalidate()
    }

    fun getProgress1(): Float = progress

    fun setProgress1(progress: Float) {
        this.progress = progress
        // The value is stored whatever it is, but a redraw happens only for values from 0 to 1.
        if (progress in 0f..1f)
            invalidate()
    }

}

/*
 * Draws a 260 degree ring gauge with a colored progress arc over a track, five labels inside the
 * ring and an optional percent text. setProgress clamps the value, turns it into a target sweep
 * angle and either animates animatedAngle toward it with a ValueAnimator or jumps there. Every
 * animation frame updates animatedAngle and invalidates the view, and onDraw draws the progress
 * arc from that angle. The arc bounds are computed on the first draw and kept after that.
 */
package com.torrato.shuanyrhc.views.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.android.base.helper.dp2px
import com.android.base.helper.sp2px
import com.torrato.shuanyrhc.R
import decoder.StringDecoder

/* 圆环进度条 */
class RoundProgressBar
@JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {
    private var radius: Int = 0
    private var arcRadius: Int = 0
    private var arcBounds: RectF? = null
    // The ring starts at 140 degrees, clockwise from three o'clock, and runs 260 degrees to 400,
    // which is 40 degrees. That leaves a 100 degree gap at the bottom.
    private val sweepAngle = 260
    private val labelTextSize = sp2px(10)
    private val labels: Array<String> = arrayOf()
    private val paint = Paint()
    var circleColor: Int = 0
    var circleProgressColor: Int = 0
    private val backgroundColor: Int
    var textColor: Int = 0
    var textSize: Float = 0f
    var ringWidth: Float = 0f
    private var max: Int = 0
    private var progress: Int = 0
    private var animator: ValueAnimator? = null

    // The sweep actually drawn for the progress arc, from 0 to 260. It lags behind progress while
    // an animation runs.
    private var animatedAngle: Float = 0f
    private val showPercent: Boolean
    private val percentStyle: Int
    /* 在圆圈外框宽度 */
    private var outsideWidth: Float = 0f

    init {


        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RoundProgressBar)
        circleColor = typedArray.getColor(R.styleable.RoundProgressBar_default_circleColor, Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        circleProgressColor = typedArray.getColor(R.styleable.RoundProgressBar_default_circleProgressColor, Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        textColor = typedArray.getColor(R.styleable.RoundProgressBar_default_progressTextColor, -0xa0a1)
        // These fallbacks are raw pixels with no density scaling. The outsideWidth fallback, by
        // contrast, is converted from 4dp.
        textSize = typedArray.getDimension(R.styleable.RoundProgressBar_default_progressTextSize, 25f)
        ringWidth = typedArray.getDimension(R.styleable.RoundProgressBar_default_ringWidth, 10f)
        max = typedArray.getInteger(R.styleable.RoundProgressBar_default_max, 360)
        progress = typedArray.getInt(R.styleable.RoundProgressBar_default_progress, 0)
        showPercent = typedArray.getBoolean(R.styleable.RoundProgressBar_showPercent, false)
        percentStyle = typedArray.getInt(R.styleable.RoundProgressBar_percentStyle, 0)
        backgroundColor = typedArray.getColor(R.styleable.RoundProgressBar_backgroundColor, 0)
        outsideWidth = typedArray.getDimension(R.styleable.RoundProgressBar_default_outsideWidth, dp2px(4).toFloat())
        typedArray.recycle()
    }

    @Synchronized
    fun getMax(): Int {
        return max
    }

    // Rejects negative values. It neither re-clamps progress nor recomputes the angle or redraws.
    @Synchronized
    fun setMax(max: Int) {
        if (max < 0) {
            val string = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            throw IllegalArgumentException(string)
        }
        this.max = max
    }

    @Synchronized
    fun getProgress(): Int {
        return progress
    }

    // Negative values throw, and values above max are clamped to max. The target angle is progress
    // / max * 260; with max 360 and progress 90, that gives 65 degrees.
    @Synchronized
    fun setProgress(progress: Int) {
        var progress = progress
        if (progress < 0) {
            val string = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            throw IllegalArgumentException(string)
        }

        val oldProgress = this.progress

        if (progress > max) {
            progress = max
        }
        if (progress <= max) {
            this.progress = progress
        }

        val targetAngle = progress.toFloat() / max.toFloat() * sweepAngle

        if (animatedAngle != targetAngle) {
            // An increase of exactly one step, or the same value with a changed angle, is animated
            // over 1000 ms. Any decrease or larger jump cancels the animation and sets the angle
            // at once.
            if (progress >= oldProgress && Math.abs(progress - oldProgress) <= 1) {
                // If an animation is running, the old end listeners are replaced. The new
                // animation then starts from wherever that animation stopped, so only the latest
                // queued target is kept.
                if (animator != null && animator!!.isRunning) {
                    animator?.removeAllListeners()
                    animator?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            animator = null
                            animateAngle(animatedAngle, targetAngle, 1000)
                        }
                    })
                } else {
                    animateAngle(animatedAngle, targetAngle, 1000)
                }
            } else {
                cancelAnimator()
                setAnimatedAngle(targetAngle)
            }
        }
    }


    // Returns the point at `distance` from the center (radius, radius), with `angle` in degrees
    // measured clockwise from the positive x axis (y grows downward). Each branch works out to
    // radius + cos(angle)·distance and radius + sin(angle)·distance. For example, 140 degrees at
    // distance 100 gives about (radius − 76.6, radius + 64.3).
    fun getPointOnCircle(distance: Int, angle: Float): FloatArray {
        val point = FloatArray(2)
        val angel = Math.toRadians(angle.toDouble())

        if (angle < 90) {
            point[0] = (radius + Math.cos(angel) * distance).toFloat()
            point[1] = (radius + Math.sin(angel) * distance).toFloat()
        } else if (angle == 90f) {
            point[0] = radius.toFloat()
            point[1] = (radius + distance).toFloat()
        } else if (angle > 90 && angle < 180) {
            point[0] = (radius - Math.cos((180 - angle) * Math.PI / 180) * distance).toFloat()
            point[1] = (radius + Math.sin((180 - angle) * Math.PI / 180) * distance).toFloat()
        } else if (angle == 180f) {
            point[0] = (radius - distance).toFloat()
            point[1] = radius.toFloat()
        } else if (angle > 180 && angle < 270) {
            point[0] = (radius - Math.cos((angle - 180) * Math.PI / 180) * distance).toFloat()
            point[1] = (radius - Math.sin((angle - 180) * Math.PI / 180) * distance).toFloat()
        } else if (angle == 270f) {
            point[0] = radius.toFloat()
            point[1] = (radius - distance).toFloat()
        } else {
            point[0] = (radius + Math.cos((360 - angle) * Math.PI / 180) * distance).toFloat()
            point[1] = (radius - Math.sin((360 - angle) * Math.PI / 180) * distance).toFloat()
        }

        return point
    }


    fun getOutsideWidth(): Float {
        return outsideWidth
    }

    // Takes pixels. It only affects the ring if called before the first draw, since arcBounds is
    // cached then.
    fun setOutsideWidth(outsideWidth: Int) {
        this.outsideWidth = outsideWidth.toFloat()
    }


    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)


        // The center is (radius, radius) and is taken from the width only, so the height is
        // assumed to match it.
        this.radius = width / 2

        if (arcBounds == null) {
            // Pulling the radius in by half the ring width keeps the centered stroke inside the
            // view. The box is then inset by outsideWidth on each side. For example, width 200,
            // ringWidth 10 and outsideWidth 12 give arcRadius 95 and bounds from 17 to 183.
            this.arcRadius = (this.radius - ringWidth / 2).toInt()
            this.arcBounds = RectF(
                    radius - arcRadius + outsideWidth,
                    radius - arcRadius + outsideWidth,
                    radius + arcRadius - outsideWidth,
                    radius + arcRadius - outsideWidth)
        }

        // A backgroundColor of 0 means no filled background disc.
        if (backgroundColor != 0) {
            paint.isAntiAlias = true
            paint.color = backgroundColor
            paint.style = Paint.Style.FILL
            canvas.drawCircle(radius.toFloat(), radius.toFloat(), radius.toFloat(), paint)
        }


        // The full 260 degree track is drawn first; the progress arc is then drawn over it from
        // the same start angle.
        paint.color = circleColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ringWidth
        paint.isAntiAlias = true
        if (arcBounds != null)
            canvas.drawArc(arcBounds!!, 140f, sweepAngle.toFloat(), false, paint)


        paint.strokeWidth = ringWidth
        paint.color = circleProgressColor

        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.SQUARE // 设置笔触为方形
        if (arcBounds != null)
            canvas.drawArc(arcBounds!!, 140f, animatedAngle, false, paint)


        paint.textSize = labelTextSize.toFloat()
        paint.style = Paint.Style.FILL
        paint.color = circleProgressColor
        // Five labels sit 65 degrees apart, at 140, 205, 270, 335 and 400 degrees.
        val interval = sweepAngle * 1.0f / 4

        for (i in 0..4) {

            val angle = 140 + i * interval

            // Labels are placed one ring width inside the arc's radius, so they fall inside the
            // ring.
            val axis = getPointOnCircle((arcRadius - ringWidth).toInt(), angle)


            // The alignments come out as LEFT at 140 and 205, CENTER at 270, and RIGHT at 335 and
            // 40 degrees. The text therefore extends toward the middle of the gauge.
            val temp = angle % 360


            if (temp > 135 && temp < 225) {
                paint.textAlign = Paint.Align.LEFT
            } else if (temp >= 0 && temp < 45 || temp > 315 && temp <= 360) {
                paint.textAlign = Paint.Align.RIGHT
            } else {
                paint.textAlign = Paint.Align.CENTER
            }

            val textSize = labelTextSize

            // Only the top label (i = 2, at 270 degrees) enters this branch and is lowered by a
            // full label size. The others are lowered by half.
            if (i > 1 && i < 3) {
                if (i == 3) {
                    canvas.drawText(labels[i], axis[0] + textSize / 2, axis[1] + textSize, paint)
                } else if (i == 1) {
                    canvas.drawText(labels[i], axis[0] - textSize / 2, axis[1] + textSize, paint)
                } else {
                    canvas.drawText(labels[i], axis[0], axis[1] + textSize, paint)

                }
            } else {
                canvas.drawText(labels[i], axis[0], axis[1] + textSize / 2, paint)

            }


        }
        // Uses progress, not animatedAngle, so the text shows the new value at once while the arc
        // is still animating. Progress 90 of 360 gives 25, and 0 draws no text.
        var percent = (progress.toFloat() / max * 100).toInt()
        if (showPercent && percent != 0) {
            when (percentStyle) {
                0 -> {

                    paint.strokeWidth = 0f
                    paint.color = textColor
                    paint.textSize = textSize
                    paint.typeface = Typeface.DEFAULT_BOLD //设置字体
                    val percentText = "$percent%"
                    val textWidth = paint.measureText(percentText)
                    // x is the center minus half the measured text width, and the baseline sits
                    // half the text size below the center.
                    canvas.drawText(percentText, (radius - textWidth / 2).toFloat(), (radius + textSize / 2).toFloat(), paint)
                }
            }
        }
    }

    // Listeners are removed before cancel(). Otherwise cancelling would fire a queued end listener
    // from setProgress, and that listener would start another animation.
    private fun cancelAnimator() {
        if (animator != null) {
            animator!!.removeAllUpdateListeners()
        }
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }


    private fun setAnimatedAngle(animatedAngle: Float) {
        this.animatedAngle = animatedAngle
        invalidate()
    }

    // Replaces the animator field. Each frame's value is copied into animatedAngle, and the redraw
    // is skipped when the value has not changed.
    @Synchronized
    private fun animateAngle(startAngle: Float, endAngle: Float, milliseconds: Int) {
        animator = ValueAnimator.ofFloat(startAngle, endAngle).setDuration(milliseconds.toLong())
        animator?.addUpdateListener { animator ->
            val animation = animator.animatedValue
            val value = animation as Float

            if (animatedAngle != value) {
                setAnimatedAngle(value)
            }
        }
        animator?.start()
    }

}

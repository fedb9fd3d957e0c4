/*
 * Draws a TextView's text line by line itself, widening every line except the last to the measured
 * width by spreading the leftover space evenly between characters. onDraw walks the layout's lines
 * and moves baselineY down by a line pitch scaled by the layout's spacing settings. It passes each
 * justifiable line to drawJustifiedLine, which draws one character at a time. baselineY and
 * measuredWidth are set in onDraw and read by drawJustifiedLine, so that helper only gives correct
 * results inside an onDraw pass.
 */
package com.torrato.shuanyrhc.views.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.torrato.shuanyrhc.R

class AlignedTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * baselineY is the y position of the line being drawn, and it is reset at the start of each
     * onDraw.
     */
    private var baselineY = 0
    private var measuredWidth = 0
    private var justified = false
    private var boldStrokeColor = 0


    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.DefaultTextView
        )
        val justifyBold = typedArray.getBoolean(
            R.styleable.DefaultTextView_enableStroke,
            false
        )
        val justifyColor = typedArray.getColor(
            R.styleable.DefaultTextView_default_strokeColor,
            Color.WHITE
        )
        val justifyStrokeWidth = typedArray.getDimension(
            R.styleable.DefaultTextView_default_strokeWidth,
            1.0f
        )
        // The TypedArray has to be recycled once read, so no attribute reads may follow this line.
        typedArray.recycle()
        justified = boldStrokeColor != -1
        if (justified) {
            typeface
        }
    }

    /**
     * Draws from x = 0 at the current baselineY. Leading indents are drawn without stretching, and
     * each later character is followed by averageExpansion extra pixels.
     */
    private fun drawJustifiedLine(canvas: Canvas, lineStart: Int, lineText: String, textWidth: Float) {
        var lineText = lineText
        val textPaint = paint
        var startIndex = 0f
        // Check if a line begins with a indent
        if (startsWithIndent(lineStart, lineText)) {
            // For a two-ASCII-space indent, one space is drawn, x advances by its width, and both
            // leading characters are removed from lineText.
            canvas.drawText(" ", startIndex, baselineY.toFloat(), textPaint)
            val indentWidth = StaticLayout.getDesiredWidth(" ", textPaint)
            startIndex += indentWidth // Pad line with indent width
            lineText = lineText.substring(2) // Remove indent chars from line
        }
        // The gap count is the line length minus one; with measuredWidth 300, textWidth 280 and 11
        // characters, each character is followed by 20 / 10 = 2 extra pixels.
        val lineCharCount = lineText.length - 1
        var extraChars = 0
        // Check if a line begins with two full-width spaces
        if (lineText.length > 2) {
            // Two leading full-width spaces are drawn as one run at natural width, and extraChars
            // makes the loop skip them.
            if (lineText[0] == '　' && lineText[1] == '　') {
                val indentLineText = lineText.substring(0, 2)
                val indentWidth = StaticLayout.getDesiredWidth(indentLineText, textPaint)
                canvas.drawText(indentLineText, startIndex, baselineY.toFloat(), textPaint)
                startIndex += indentWidth // Pad line with indent width
                extraChars = 2
            }
        }
        val averageExpansion = (measuredWidth - textWidth) / lineCharCount
        for (i in extraChars until lineText.length) {
            val currentChar = lineText[i].toString()
            val charWidth = StaticLayout.getDesiredWidth(currentChar, textPaint)
            canvas.drawText(currentChar, startIndex, baselineY.toFloat(), textPaint)
            startIndex += charWidth + averageExpansion
        }
    }

    /**
     * Returns true for lines longer than three characters whose first two characters are ASCII
     * spaces; null gives false.
     */
    private fun startsWithIndent(lineStart: Int, lineText: String?): Boolean {
        val lineContent = lineText ?: return false
        return lineContent.length > 3 && lineContent[0] == ' ' && lineContent[1] == ' '
    }

    private fun isJustifiable(lineText: String?): Boolean {
        // Null or empty lines and lines ending in a newline (the last line of a paragraph) are
        // drawn at natural width.
        return lineText != null && lineText.isNotEmpty() && lineText[lineText.length - 1] != '\n'
    }

    override fun onDraw(canvas: Canvas) {
        val textPaint = paint
        textPaint.color = currentTextColor
        textPaint.drawableState = drawableState
        // Stored for drawJustifiedLine, which spreads measuredWidth minus the line width across
        // the gaps.
        measuredWidth = getMeasuredWidth()
        val text = text.toString()
        baselineY = 0
        // The first baseline is placed textSize pixels from the top of the view.
        baselineY += textSize.toInt()
        // Nothing is drawn until the TextView has a layout.
        val layout = layout ?: return

        val fontMetrics = textPaint.fontMetrics
        val lineHeight = (fontMetrics.descent - fontMetrics.ascent).toDouble()
        // The line pitch is ceil(descent - ascent) times spacingMultiplier plus spacingAdd,
        // truncated; 37.4 rounds up to 38, and 38 × 1.2 + 0 = 45.6 is stored as 45.
        val increasedLineHeight =
            (Math.ceil(lineHeight).toInt() * layout.spacingMultiplier + layout.spacingAdd).toInt()
        for (i in 0 until layout.lineCount) {
            val lineStart = layout.getLineStart(i)
            val lineEnd = layout.getLineEnd(i)
            // Get the width of the line with kerning included
            val textWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint())
            val lineText = text.substring(lineStart, lineEnd)
            // The final line is always drawn unstretched.
            if (i >= layout.lineCount - 1) {
                canvas.drawText(lineText, 0f, baselineY.toFloat(), textPaint)
            } else {
                if (isJustifiable(lineText)) {
                    drawJustifiedLine(canvas, lineStart, lineText, textWidth)
                } else {
                    canvas.drawText(lineText, 0f, baselineY.toFloat(), textPaint)
                }
            }
            baselineY += increasedLineHeight
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }
}

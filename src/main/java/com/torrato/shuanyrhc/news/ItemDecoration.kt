/*
 * Draws a thin horizontal divider between the rows of a RecyclerView list. getItemOffsets reserves
 * a gap under each child that matches the divider height, and onDraw paints a rectangle into that
 * gap, inset from both sides, with a paint set up once in init.
 */
package com.torrato.shuanyrhc.news

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import codec.StringDecoder
import com.android.base.helper.DensityUtils

class ItemDecoration : RecyclerView.ItemDecoration() {
    private val dividerHeight: Int
    private val dividerPaint: Paint

    companion object {
        /**
         * Parsed once for the whole class; Color.parseColor throws IllegalArgumentException if the
         * decoded text is not a colour string.
         */
        private val dividerColor : Int = run { StringDecoder.decode(byteArrayOf(),byteArrayOf()).let(Color::parseColor) }
    }

    init {
        // Half a dp in pixels, used by both getItemOffsets and onDraw so the reserved gap and the
        // drawn rectangle have the same height.
        this.dividerHeight = DensityUtils.dpToPx(0.5f)
        this.dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        this.dividerPaint.color = dividerColor
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = this.dividerHeight
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val left: Int = DensityUtils.dpToPxInt(16)
        // Insets 16 dp from each edge; for example, a 1080 px list at 3x density gets a divider
        // from 48 to 1032 px.
        val right: Int = parent.width - DensityUtils.dpToPxInt(16)
        var i: Int = 0
        // No divider is drawn below the last child
        val lastChildIndex: Int = parent.childCount - 1
        while (i < lastChildIndex) {
            val child: View = parent.getChildAt(i)
            this.dividerPaint.color = dividerColor
            canvas.drawRect(left.toFloat(), child.bottom.toFloat(), right.toFloat(), (child.bottom + this.dividerHeight).toFloat(), this.dividerPaint)
            i++
        }
    }
}

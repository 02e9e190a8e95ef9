package com.RalteNex.ebay.view.weight.market

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A RelativeLayout drawn inside a rounded outline: corners of half the shorter side, so a square
 * marker shows as a circle. Background and children are both clipped.
 */
class RoundRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val mClipPath = Path()
    private val mRect = RectF()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val radius = minOf(w, h) / 2f
        mRect.set(0f, 0f, w.toFloat(), h.toFloat())
        mClipPath.reset()
        mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(mClipPath)
        super.draw(canvas)
        canvas.restoreToCount(save)
    }
}

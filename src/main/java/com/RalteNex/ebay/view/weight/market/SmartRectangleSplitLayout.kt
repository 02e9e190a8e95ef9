package com.RalteNex.ebay.view.weight.market

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Splits a rectangle of setW_H's size into one rectangle per adapter item, each with an area in
 * proportion to the item's weight (a squarified tree map: the largest items first, strips laid
 * along the shorter side so the pieces stay close to squares). splitAndShow() does the split and
 * puts the adapter's views in the pieces.
 */
class SmartRectangleSplitLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /** What the layout splits: a count, a weight per item and a view per item. */
    abstract class Adapter {
        abstract fun getCount(): Int

        /** The item's share of the whole, in any unit; the pieces keep the same proportions. */
        abstract fun getWeight(position: Int): Double

        /** The view shown in the item's piece [rect] (in px, within the layout). */
        abstract fun getView(parent: ViewGroup, position: Int, rect: RectF): View
    }

    var adapter: Adapter? = null

    private var mWidth = 0
    private var mHeight = 0

    /** Piece of each child, in child order. */
    private val mRects = ArrayList<RectF>()

    /** Size of the whole rectangle, in px. */
    fun setW_H(width: Int, height: Int) {
        mWidth = width
        mHeight = height
        requestLayout()
    }

    /** Splits the rectangle among the adapter's items and shows their views. */
    fun splitAndShow() {
        removeAllViews()
        mRects.clear()
        val adapter = adapter ?: return
        val rects = split(
            (0 until adapter.getCount()).map { adapter.getWeight(it) },
            mWidth.toFloat(), mHeight.toFloat()
        )
        rects.forEachIndexed { position, rect ->
            mRects.add(rect)
            addView(adapter.getView(this, position, rect))
        }
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (mWidth > 0) mWidth else MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, mHeight)
        for (i in 0 until childCount) {
            val rect = mRects.getOrNull(i) ?: continue
            getChildAt(i).measure(
                MeasureSpec.makeMeasureSpec(Math.round(rect.width()), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(rect.height()), MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val rect = mRects.getOrNull(i) ?: continue
            getChildAt(i).layout(
                Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom)
            )
        }
    }

    companion object {
        /**
         * The pieces of a width x height rectangle for [weights], in the order of [weights]. With
         * no positive weight every item gets an equal share. For example weights 6, 2, 2 on 100 x
         * 100 give a 60 x 100 piece on the left and two 40 x 50 pieces on the right.
         */
        fun split(weights: List<Double>, width: Float, height: Float): List<RectF> {
            val result = MutableList(weights.size) { RectF() }
            if (weights.isEmpty() || width <= 0f || height <= 0f) return result
            val positive = weights.map { if (it > 0.0 && !it.isNaN()) it else 0.0 }
            val total = positive.sum()
            val shares = if (total > 0.0) positive else List(weights.size) { 1.0 }
            val sum = shares.sum()
            // Each item's area in px², largest first.
            val order = shares.indices.sortedByDescending { shares[it] }
            val areas = order.map { shares[it] / sum * width * height }

            var x = 0f
            var y = 0f
            var w = width
            var h = height
            var i = 0
            while (i < order.size) {
                val side = minOf(w, h).toDouble()
                var end = i + 1
                var rowSum = areas[i]
                var best = worst(areas, i, end, rowSum, side)
                while (end < order.size) {
                    val nextSum = rowSum + areas[end]
                    val next = worst(areas, i, end + 1, nextSum, side)
                    if (next > best) break
                    best = next
                    rowSum = nextSum
                    end++
                }
                if (w >= h) {
                    // A column on the left, as tall as the rest.
                    val stripWidth = if (h > 0f) (rowSum / h).toFloat() else 0f
                    var yy = y
                    for (k in i until end) {
                        val pieceHeight = if (stripWidth > 0f) (areas[k] / stripWidth).toFloat() else 0f
                        result[order[k]].set(x, yy, x + stripWidth, yy + pieceHeight)
                        yy += pieceHeight
                    }
                    x += stripWidth
                    w -= stripWidth
                } else {
                    // A row on top, as wide as the rest.
                    val stripHeight = if (w > 0f) (rowSum / w).toFloat() else 0f
                    var xx = x
                    for (k in i until end) {
                        val pieceWidth = if (stripHeight > 0f) (areas[k] / stripHeight).toFloat() else 0f
                        result[order[k]].set(xx, y, xx + pieceWidth, y + stripHeight)
                        xx += pieceWidth
                    }
                    y += stripHeight
                    h -= stripHeight
                }
                i = end
            }
            return result
        }

        /** Worst aspect ratio of the pieces areas[from until to] laid along a side of [side]. */
        private fun worst(areas: List<Double>, from: Int, to: Int, sum: Double, side: Double): Double {
            var max = 0.0
            var min = Double.MAX_VALUE
            for (k in from until to) {
                max = maxOf(max, areas[k])
                min = minOf(min, areas[k])
            }
            if (sum <= 0.0 || min <= 0.0) return if (max <= 0.0) 1.0 else Double.MAX_VALUE
            val side2 = side * side
            val sum2 = sum * sum
            return maxOf(side2 * max / sum2, sum2 / (side2 * min))
        }
    }
}

/*
 * Custom view that draws one dashed line through its centre, either horizontally or vertically.
 * The constructor reads dash length, gap, thickness, colour and orientation from the DividerView
 * styleable attributes and builds a single stroke Paint with a dash effect, which onDraw reuses on
 * every draw.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.RalteNex.ebay.R;

public class DividerView extends View {
    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;
    private Paint mPaint;
    // 虚线的宽度
    private int dashWidth;
    // 虚线的间隔
    private int dashGap;
    // 虚线的高度
    private int dashHeight;
    // Dashed line color
    private int dashColor;
    // 虚线的方向
    private int orientation;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        try {
            // Attributes are read by index within R.styleable.DividerView, so the declared order
            // has to stay width, gap, height, colour, orientation; defaults are in pixels, giving
            // 5px dashes, 5px gaps and a 3px stroke when nothing is set.
            dashWidth = a.getDimensionPixelSize(0, 5);
            dashGap = a.getDimensionPixelSize(1, 5);
            dashHeight = a.getDimensionPixelSize(2, 3);
            dashColor = a.getColor(3, Color.BLACK);
            orientation = a.getInt(4, ORIENTATION_HORIZONTAL);
        } finally {
            // The TypedArray has to be recycled even if a read throws, hence the finally block.
            a.recycle();
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(dashColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dashHeight);
        mPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0));
    }

    /**
     * Changes the dash colour rather than any background; invalidate makes the view redraw with
     * the updated paint.
     */
    public void setBgColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any orientation value other than 0 draws vertically. The line spans the full length at
        // the midpoint, e.g. a 100x4 view draws from (0,2) to (100,2).
        if (orientation == ORIENTATION_HORIZONTAL) {
            // 绘制虚线
            float centerY = getHeight() * 0.5f;
            canvas.drawLine(0, centerY, getWidth(), centerY, mPaint);
        } else {
            // 绘制虚线
            float centerX = getWidth() * 0.5f;
            canvas.drawLine(centerX, 0, centerX, getHeight(), mPaint);
        }
    }
}

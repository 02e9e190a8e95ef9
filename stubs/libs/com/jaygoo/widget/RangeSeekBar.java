// Stands in for jaygoo RangeSeekBar (com.jaygoo.widget), which no Maven registry serves. Written for this
// app's calls: setRange(min, max), setProgress(left, right), getLeftSeekBar()/getRightSeekBar()
// .getProgress(), setOnRangeChangedListener. A track with two draggable thumbs; the left value stays at
// or below the right one.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final SeekBar leftSeekBar = new SeekBar();
    private final SeekBar rightSeekBar = new SeekBar();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0f;
    private float max = 100f;
    private OnRangeChangedListener listener;
    private SeekBar dragging;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to View, so the library's XML settings are not read here: bounds, single
     * or range mode, colours, thumb drawables and steps. This bar therefore always starts at 0–100
     * with two thumbs and fixed colours.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        rangePaint.setColor(Color.parseColor("#1D67FC"));
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(dp(2), 0, dp(1), Color.parseColor("#55000000"));
        setLayerType(LAYER_TYPE_SOFTWARE, thumbPaint);
        rightSeekBar.progress = max;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * A max below min is raised to min here, whereas the library's setRange throws
     * IllegalArgumentException unless max is greater than min. Equal bounds are accepted here and
     * give a span of 0, so xOf puts both thumbs at the left end of the track.
     */
    public void setRange(float min, float max) {
        this.min = min;
        this.max = Math.max(min, max);
        leftSeekBar.progress = clamp(leftSeekBar.progress, this.min, this.max);
        rightSeekBar.progress = clamp(rightSeekBar.progress, leftSeekBar.progress, this.max);
        invalidate();
    }

    public void setProgress(float leftValue, float rightValue) {
        leftSeekBar.progress = clamp(Math.min(leftValue, rightValue), min, max);
        rightSeekBar.progress = clamp(Math.max(leftValue, rightValue), min, max);
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.progress, rightSeekBar.progress, false);
        }
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private float thumbRadius() {
        return dp(10);
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius() - trackLeft());
    }

    private float xOf(float value) {
        float span = max - min;
        return trackLeft() + (span <= 0 ? 0f : (value - min) / span * trackWidth());
    }

    private float valueAt(float x) {
        return min + clamp((x - trackLeft()) / trackWidth(), 0f, 1f) * (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (thumbRadius() * 2 + dp(8)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = dp(2);
        canvas.drawRect(trackLeft(), cy - half, trackLeft() + trackWidth(), cy + half, trackPaint);
        float lx = xOf(leftSeekBar.progress);
        float rx = xOf(rightSeekBar.progress);
        canvas.drawRect(lx, cy - half, rx, cy + half, rangePaint);
        canvas.drawCircle(lx, cy, thumbRadius(), thumbPaint);
        canvas.drawCircle(rx, cy, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float dl = Math.abs(x - xOf(leftSeekBar.progress));
                float dr = Math.abs(x - xOf(rightSeekBar.progress));
                // equal distance (thumbs together): take the side the touch is on
                dragging = dl < dr || (dl == dr && x < xOf(leftSeekBar.progress)) ? leftSeekBar : rightSeekBar;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging == leftSeekBar);
                }
                moveTo(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    moveTo(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    boolean isLeft = dragging == leftSeekBar;
                    dragging = null;
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, isLeft);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float v = valueAt(x);
        if (dragging == leftSeekBar) {
            leftSeekBar.progress = Math.min(v, rightSeekBar.progress);
        } else {
            rightSeekBar.progress = Math.max(v, leftSeekBar.progress);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.progress, rightSeekBar.progress, true);
        }
    }
}

// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Round charts (pie, radar): drawn round a centre, starting at rotationAngle (degrees clockwise
 * from 3 o'clock). Turning the chart by touch is not offered; rotationEnabled only keeps the choice.
 */
public abstract class PieRadarChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    protected float mCenterX;
    protected float mCenterY;
    protected float mRadius;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = (angle % 360f + 360f) % 360f;
        invalidate();
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** The area left after extra offsets and legend, kept as the content rect. */
    protected RectF chartArea() {
        float legend = legendHeight();
        float top = dp(mExtraTop) + (legendOnTop() ? legend : 0f);
        float bottom = getHeight() - dp(mExtraBottom) - (legendOnTop() ? 0f : legend);
        mViewPortHandler.setContent(dp(mExtraLeft), top, getWidth() - dp(mExtraRight), bottom);
        return mViewPortHandler.getContentRect();
    }

    /** Angle of a point, degrees clockwise from rotationAngle, 0..360. */
    protected float angleFromRotation(float x, float y) {
        float a = (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
        return ((a - mRotationAngle) % 360f + 360f) % 360f;
    }

    protected float distanceToCenter(float x, float y) {
        return (float) Math.hypot(x - mCenterX, y - mCenterY);
    }

    /** Point at the given radius and angle (degrees, absolute). */
    protected float[] pointAt(float radius, float angle) {
        double r = Math.toRadians(angle);
        return new float[]{mCenterX + radius * (float) Math.cos(r), mCenterY + radius * (float) Math.sin(r)};
    }
}

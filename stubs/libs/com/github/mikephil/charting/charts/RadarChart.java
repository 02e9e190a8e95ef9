// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A radar (spider) chart: entry j of every set lies on spoke j, at a distance given by its value on
 * the y axis (min at the centre, max at the web's rim). The web is the spokes plus one ring per
 * y-axis step; x-axis labels (formatter of the spoke index) sit outside the rim. Highlights carry
 * the spoke index as x.
 */
public class RadarChart extends PieRadarChartBase<RadarData> {
    private final YAxis mYAxis = new YAxis(YAxis.AxisDependency.LEFT);
    private float mWebLineWidth = 2.5f;
    private float mInnerWebLineWidth = 1.5f;
    private int mWebColor = Color.rgb(122, 122, 122);
    private int mWebColorInner = Color.rgb(122, 122, 122);
    private int mWebAlpha = 150;
    private boolean mDrawWeb = true;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    /**
     * Returns the width in dp, as it was set, because this stub converts it to pixels only when
     * drawing; MPAndroidChart converts it in setWebLineWidth, so its getter returns pixels.
     */
    public float getWebLineWidth() {
        return mWebLineWidth;
    }

    public void setWebLineWidth(float width) {
        mWebLineWidth = width;
    }

    /**
     * Returns the inner width in dp, as it was set, because this stub converts it to pixels only
     * when drawing; MPAndroidChart converts it in setWebLineWidthInner, so its getter returns
     * pixels.
     */
    public float getWebLineWidthInner() {
        return mInnerWebLineWidth;
    }

    public void setWebLineWidthInner(float width) {
        mInnerWebLineWidth = width;
    }

    public int getWebColor() {
        return mWebColor;
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    public int getWebColorInner() {
        return mWebColorInner;
    }

    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    public int getWebAlpha() {
        return mWebAlpha;
    }

    /** Alpha (0-255) of the web lines. */
    public void setWebAlpha(int alpha) {
        mWebAlpha = alpha;
    }

    public void setDrawWeb(boolean enabled) {
        mDrawWeb = enabled;
    }

    private int spokes() {
        int n = 0;
        for (IRadarDataSet set : mData.getDataSets()) n = Math.max(n, set.getEntryCount());
        return n;
    }

    private float sliceAngle() {
        return 360f / Math.max(1, spokes());
    }

    private float[] valuePoint(int spoke, float value) {
        float r = (value - mYAxis.getAxisMinimum()) / mYAxis.getAxisRange() * mRadius;
        return pointAt(Math.max(0f, r), getRotationAngle() + spoke * sliceAngle());
    }

    @Override
    protected void drawChart(Canvas c) {
        int count = spokes();
        if (count == 0) return;
        mYAxis.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        RectF area = chartArea();
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float labelRoom = xLabels ? maxXLabelWidth(count) + dp(mXAxis.getXOffset()) : 0f;
        mCenterX = area.centerX();
        mCenterY = area.centerY();
        mRadius = Math.min(area.width(), area.height()) / 2f - Math.max(labelRoom, dp(10f));
        if (mRadius <= 0 || mYAxis.getAxisRange() <= 0) return;
        float slice = sliceAngle();

        mPaint.setPathEffect(null);
        if (mDrawWeb) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mWebColor);
            mPaint.setAlpha(mWebAlpha);
            mPaint.setStrokeWidth(dp(mWebLineWidth));
            for (int j = 0; j < count; j++) {
                float[] p = pointAt(mRadius, getRotationAngle() + j * slice);
                c.drawLine(mCenterX, mCenterY, p[0], p[1], mPaint);
            }
            mPaint.setColor(mWebColorInner);
            mPaint.setAlpha(mWebAlpha);
            mPaint.setStrokeWidth(dp(mInnerWebLineWidth));
            for (float v : mYAxis.mEntries) {
                if (v <= mYAxis.getAxisMinimum()) continue;
                c.drawPath(polygon(count, null, v), mPaint);
            }
        }

        for (IRadarDataSet s : mData.getDataSets()) {
            RadarDataSet set = (RadarDataSet) s;
            if (set.getEntryCount() == 0) continue;
            Path path = polygon(set.getEntryCount(), set, 0f);
            if (set.isDrawFilledEnabled()) {
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int save = c.save();
                    c.clipPath(path);
                    drawable.setBounds((int) area.left, (int) area.top, (int) area.right, (int) area.bottom);
                    drawable.draw(c);
                    c.restoreToCount(save);
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getFillColor());
                    mPaint.setAlpha(set.getFillAlpha());
                    c.drawPath(path, mPaint);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            c.drawPath(path, mPaint);
            drawSetTexts(c, set);
        }

        if (xLabels) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            for (int j = 0; j < count; j++) {
                String text = mXAxis.getValueFormatter().getFormattedValue(j);
                if (text == null) continue;
                float[] p = pointAt(mRadius + labelRoom / 2f, getRotationAngle() + j * slice);
                c.drawText(text, p[0], baselineFor(mTextPaint, p[1] + dp(mXAxis.getYOffset())), mTextPaint);
            }
        }
        if (mYAxis.isEnabled() && mYAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            mTextPaint.setTextSize(dp(mYAxis.getTextSize()));
            mTextPaint.setColor(mYAxis.getTextColor());
            for (float v : mYAxis.mLabelEntries) {
                float[] p = valuePoint(0, v);
                c.drawText(mYAxis.getValueFormatter().getFormattedValue(v), p[0] + dp(mYAxis.getXOffset()), p[1], mTextPaint);
            }
        }
        drawHighlights(c);
        drawLegend(c);
    }

    private float maxXLabelWidth(int count) {
        float w = 0f;
        for (int j = 0; j < count; j++) {
            String text = mXAxis.getValueFormatter().getFormattedValue(j);
            if (text != null) w = Math.max(w, mTextPaint.measureText(text));
        }
        return Math.max(w / 2f, textHeight(mTextPaint));
    }

    /** Closed path through a set's values, or (set null) a ring at one value on every spoke. */
    private Path polygon(int count, RadarDataSet set, float value) {
        Path path = new Path();
        for (int j = 0; j < count; j++) {
            float[] p = valuePoint(j, set != null ? set.getEntryForIndex(j).getY() : value);
            if (j == 0) path.moveTo(p[0], p[1]);
            else path.lineTo(p[0], p[1]);
        }
        path.close();
        return path;
    }

    private void drawSetTexts(Canvas c, RadarDataSet set) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setColor(set.getValueTextColor());
        MPPointF offset = set.getIconsOffset();
        for (int j = 0; j < set.getEntryCount(); j++) {
            RadarEntry e = set.getEntryForIndex(j);
            float[] p = valuePoint(j, e.getY());
            if (set.isDrawValuesEnabled()) {
                String text = set.getValueFormatter().getFormattedValue(e.getY());
                if (text != null) c.drawText(text, p[0], p[1] - dp(5f), mTextPaint);
            }
            Drawable icon = e.getIcon();
            if (set.isDrawIconsEnabled() && icon != null) {
                int w = Math.max(0, icon.getIntrinsicWidth());
                int h = Math.max(0, icon.getIntrinsicHeight());
                int x = (int) (p[0] + dp(offset.x) - w / 2f);
                int y = (int) (p[1] + dp(offset.y) - h / 2f);
                icon.setBounds(x, y, x + w, y + h);
                icon.draw(c);
            }
        }
    }

    private void drawHighlights(Canvas c) {
        if (!valuesToHighlight()) return;
        for (Highlight h : mIndicesToHighlight) {
            RadarDataSet set = (RadarDataSet) mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(h);
            if (set == null || e == null) continue;
            float[] p = valuePoint((int) h.getX(), e.getY());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getHighLightColor());
            mPaint.setStrokeWidth(dp(1f));
            if (set.isDrawHighlightIndicatorsEnabled()) {
                c.drawLine(p[0], mCenterY - mRadius, p[0], mCenterY + mRadius, mPaint);
                c.drawLine(mCenterX - mRadius, p[1], mCenterX + mRadius, p[1], mPaint);
            }
            if (set.isDrawHighlightCircleEnabled()) {
                mPaint.setColor(set.getColor());
                c.drawCircle(p[0], p[1], dp(4f), mPaint);
            }
        }
    }

    /** The spoke nearest the finger, and on it the set whose value lies nearest. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        int count = spokes();
        if (count == 0 || mRadius <= 0) return null;
        int spoke = Math.round(angleFromRotation(x, y) / sliceAngle()) % count;
        float dist = distanceToCenter(x, y);
        Highlight best = null;
        float bestDiff = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IRadarDataSet set = mData.getDataSetByIndex(i);
            if (spoke >= set.getEntryCount()) continue;
            float value = set.getEntryForIndex(spoke).getY();
            float r = (value - mYAxis.getAxisMinimum()) / mYAxis.getAxisRange() * mRadius;
            if (Math.abs(r - dist) < bestDiff) {
                bestDiff = Math.abs(r - dist);
                best = new Highlight(spoke, value, i);
            }
        }
        return best;
    }

    @Override
    protected float[] markerPosition(Highlight h, Entry e) {
        return valuePoint((int) h.getX(), e.getY());
    }
}

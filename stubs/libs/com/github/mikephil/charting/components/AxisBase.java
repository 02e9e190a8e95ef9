// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * An axis: its range (from the data unless setAxisMinimum/setAxisMaximum fixed an end), the values
 * that get a label and a grid line (about labelCount of them, or exactly labelCount when forced),
 * and how lines and labels are drawn. Widths are in dp.
 */
public abstract class AxisBase extends ComponentBase {
    private ValueFormatter mFormatter;
    private ValueFormatter mDefaultFormatter;
    private int mDefaultFormatterDecimals = -1;

    private int mGridColor = Color.GRAY;
    private float mGridLineWidth = 1f;
    private int mAxisLineColor = Color.GRAY;
    private float mAxisLineWidth = 1f;
    private DashPathEffect mGridDash;
    private DashPathEffect mAxisLineDash;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private boolean mCenterAxisLabels = false;

    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled = false;

    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    protected float mAxisMinimum = 0f;
    protected float mAxisMaximum = 0f;

    /** Values that get a grid line, filled by calculate(). */
    public float[] mEntries = new float[0];
    /** Values that get a label: mEntries, or with centred labels the middles between them. */
    public float[] mLabelEntries = new float[0];
    public int mDecimals;

    public ValueFormatter getValueFormatter() {
        if (mFormatter != null) return mFormatter;
        if (mDefaultFormatter == null || mDefaultFormatterDecimals != mDecimals) {
            mDefaultFormatterDecimals = mDecimals;
            StringBuilder pattern = new StringBuilder("###,###,###,##0");
            for (int i = 0; i < mDecimals; i++) pattern.append(i == 0 ? ".0" : "0");
            final DecimalFormat format = new DecimalFormat(pattern.toString());
            mDefaultFormatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return format.format(value);
                }
            };
        }
        return mDefaultFormatter;
    }

    public void setValueFormatter(ValueFormatter f) {
        mFormatter = f;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void enableAxisLineDashedLine(float lineLength, float spaceLength, float phase) {
        mAxisLineDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDash;
    }

    public DashPathEffect getAxisLineDashPathEffect() {
        return mAxisLineDash;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** With force, exactly count labels are spread evenly from the axis minimum to its maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    /** Undoes setAxisMaximum, so the maximum comes from the data again. */
    public void resetAxisMaximum() {
        mCustomAxisMax = false;
    }

    public float getAxisRange() {
        return mAxisMaximum - mAxisMinimum;
    }

    /** Sets the range from the data's minimum and maximum, keeping the ends the app fixed. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (max - min == 0f || Float.isNaN(max - min)) {
            if (!mCustomAxisMax) max += 1f;
            if (!mCustomAxisMin) min -= 1f;
            if (max - min == 0f) max = min + 1f;
        }
        float[] padded = pad(min, max);
        mAxisMinimum = padded[0];
        mAxisMaximum = padded[1];
        computeEntries(mAxisMinimum, mAxisMaximum);
    }

    /** Room added around the data range (the y axis adds spaceTop/spaceBottom). */
    protected float[] pad(float min, float max) {
        return new float[]{min, max};
    }

    /** Fills the label values for the part [from, to] of the axis that is on screen. */
    public void computeEntries(float from, float to) {
        double min = from;
        double max = to;
        double range = max - min;
        if (!(range > 0) || Double.isInfinite(range)) {
            mEntries = new float[0];
            mLabelEntries = mEntries;
            mDecimals = 0;
            return;
        }
        double interval;
        float[] entries;
        if (mForceLabels) {
            interval = range / (mLabelCount - 1);
            entries = new float[mLabelCount];
            for (int i = 0; i < mLabelCount; i++) entries[i] = (float) (min + i * interval);
        } else {
            interval = niceStep(range / mLabelCount);
            if (mGranularityEnabled && interval < mGranularity) interval = mGranularity;
            double first = Math.ceil(min / interval) * interval;
            int n = 0;
            for (double v = first; v <= max + interval * 1e-6 && n < 1000; v += interval) n++;
            entries = new float[n];
            for (int i = 0; i < n; i++) {
                double v = first + i * interval;
                entries[i] = v == 0.0 ? 0f : (float) v; // no "-0"
            }
        }
        mEntries = entries;
        mLabelEntries = entries;
        if (mCenterAxisLabels) {
            int n = 0;
            float[] shifted = new float[entries.length];
            for (float e : entries) {
                float v = (float) (e + interval / 2);
                if (v <= max) shifted[n++] = v;
            }
            mLabelEntries = java.util.Arrays.copyOf(shifted, n);
        }
        mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval) - 1e-9) : 0;
    }

    /** 1, 2 or 5 times a power of ten, the smallest of them not below raw. */
    private static double niceStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        double step = r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10;
        return step * magnitude;
    }
}

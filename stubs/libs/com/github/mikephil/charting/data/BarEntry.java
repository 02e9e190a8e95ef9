// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.data;

/** A bar; with an array of values it is a stacked bar whose y is the sum of the values. */
public class BarEntry extends Entry {
    private float[] mYVals;
    private float mPositiveSum;
    private float mNegativeSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public BarEntry(float x, float[] vals, Object data) {
        super(x, sum(vals), data);
        mYVals = vals;
        for (float v : vals) {
            if (v >= 0) mPositiveSum += v;
            else mNegativeSum += v;
        }
    }

    private static float sum(float[] vals) {
        float s = 0f;
        if (vals != null) for (float v : vals) s += v;
        return s;
    }

    public float[] getYVals() {
        return mYVals;
    }

    public boolean isStacked() {
        return mYVals != null;
    }

    /** Top of the bar: the sum of the positive stack values (or y, if positive). */
    public float getPositiveSum() {
        return isStacked() ? mPositiveSum : Math.max(0f, getY());
    }

    /** Bottom of the bar: the sum of the negative stack values (or y, if negative). */
    public float getNegativeSum() {
        return isStacked() ? mNegativeSum : Math.min(0f, getY());
    }
}

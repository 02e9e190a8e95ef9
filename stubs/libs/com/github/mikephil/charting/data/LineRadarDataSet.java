// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.List;

/** What line and radar data sets share: line width, the fill below/inside, highlight lines. */
public abstract class LineRadarDataSet<T extends Entry> extends DataSet<T> {
    private int mFillColor = Color.rgb(140, 234, 255);
    private Drawable mFillDrawable;
    private int mFillAlpha = 85;
    private float mLineWidth = 2.5f;
    private boolean mDrawFilled = false;
    private boolean mDrawHighlightIndicators = true;

    public LineRadarDataSet(List<T> entries, String label) {
        super(entries, label);
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
        mFillDrawable = null;
    }

    public Drawable getFillDrawable() {
        return mFillDrawable;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /**
     * Any width is kept; MPAndroidChart clamps it to 0–10 dp.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawHighlightIndicatorsEnabled() {
        return mDrawHighlightIndicators;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawHighlightIndicators = enabled;
    }
}

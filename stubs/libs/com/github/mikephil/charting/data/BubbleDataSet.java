// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.List;

/**
 * Bubbles. With size normalising on, the largest bubble of the chart gets the full reference size
 * and the others scale with the square root of their size; with it off, the size is the bubble's
 * diameter in axis units.
 */
public class BubbleDataSet extends DataSet<BubbleEntry> implements IBubbleDataSet {
    private boolean mNormalizeSize = true;
    private float mHighlightCircleWidth = 2.5f;

    public BubbleDataSet(List<BubbleEntry> yVals, String label) {
        super(yVals, label);
    }

    public boolean isNormalizeSizeEnabled() {
        return mNormalizeSize;
    }

    public void setNormalizeSizeEnabled(boolean normalizeSize) {
        mNormalizeSize = normalizeSize;
    }

    public float getHighlightCircleWidth() {
        return mHighlightCircleWidth;
    }

    public void setHighlightCircleWidth(float width) {
        mHighlightCircleWidth = width;
    }

    public float getMaxSize() {
        float m = 0f;
        for (BubbleEntry e : mEntries) m = Math.max(m, e.getSize());
        return m;
    }
}

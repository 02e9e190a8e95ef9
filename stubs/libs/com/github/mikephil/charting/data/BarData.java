// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** The bar sets of a bar chart and the bar width in x units. */
public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    /**
     * Puts entry k of every set side by side in group k: group k spans
     * [fromX + k * groupWidth, fromX + (k + 1) * groupWidth], where groupWidth is
     * sets * (barWidth + barSpace) + groupSpace, with half the group space at each end.
     * The entries' x values are replaced.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int maxCount = 0;
        for (IBarDataSet set : mDataSets) maxCount = Math.max(maxCount, set.getEntryCount());
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int k = 0; k < maxCount; k++) {
            float x = fromX + k * groupWidth + groupSpace / 2f + barSpace / 2f + mBarWidth / 2f;
            for (IBarDataSet set : mDataSets) {
                if (k < set.getEntryCount()) set.getEntryForIndex(k).setX(x);
                x += mBarWidth + barSpace;
            }
        }
    }

    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }
}

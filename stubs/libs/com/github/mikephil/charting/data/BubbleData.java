// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.List;

/** The bubble sets of a bubble chart. */
public class BubbleData extends ChartData<IBubbleDataSet> {

    public BubbleData(List<IBubbleDataSet> dataSets) {
        super(dataSets);
    }

    /** Width (dp) of the ring drawn round a highlighted bubble, for every set. */
    public void setHighlightCircleWidth(float width) {
        for (IBubbleDataSet set : mDataSets) ((BubbleDataSet) set).setHighlightCircleWidth(width);
    }

    public float getMaxSize() {
        float m = 0f;
        for (IBubbleDataSet set : mDataSets) m = Math.max(m, ((BubbleDataSet) set).getMaxSize());
        return m;
    }
}

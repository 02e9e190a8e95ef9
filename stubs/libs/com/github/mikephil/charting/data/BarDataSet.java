// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars (plain or stacked). Bars grow from zero, so the y range of the set always holds 0. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public float getYMin() {
        float m = 0f;
        for (BarEntry e : mEntries) m = Math.min(m, e.getNegativeSum());
        return m;
    }

    @Override
    public float getYMax() {
        float m = 0f;
        for (BarEntry e : mEntries) m = Math.max(m, e.getPositiveSum());
        return m;
    }
}

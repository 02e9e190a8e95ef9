// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Line data and bar data drawn in one chart. getDataSets() holds the sets of both; a highlight's
 * data index says which of getAllData() (line data first, then bar data) its set belongs to.
 */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        rebuild();
    }

    public void setData(BarData data) {
        mBarData = data;
        rebuild();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public List<ChartData<?>> getAllData() {
        List<ChartData<?>> all = new ArrayList<>();
        if (mLineData != null) all.add(mLineData);
        if (mBarData != null) all.add(mBarData);
        return all;
    }

    /** The sets of the line data and the bar data, read afresh (sets added to either count). */
    @Override
    public List<IDataSet<? extends Entry>> getDataSets() {
        rebuild();
        return mDataSets;
    }

    private void rebuild() {
        mDataSets = new ArrayList<>();
        for (ChartData<?> d : getAllData()) mDataSets.addAll(d.getDataSets());
    }

    @Override
    public Entry getEntryForHighlight(Highlight h) {
        List<ChartData<?>> all = getAllData();
        int i = h.getDataIndex();
        return i >= 0 && i < all.size() ? all.get(i).getEntryForHighlight(h) : null;
    }
}

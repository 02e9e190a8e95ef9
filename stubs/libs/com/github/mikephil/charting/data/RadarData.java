// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;
import java.util.List;

/** The polygons of a radar chart. */
public class RadarData extends ChartData<IRadarDataSet> {

    /** Takes a list of any radar set type (Kotlin callers hand over an ArrayList<RadarDataSet>). */
    public RadarData(List<? extends IRadarDataSet> dataSets) {
        super(new ArrayList<IRadarDataSet>(dataSets));
    }

    public RadarData(IRadarDataSet... dataSets) {
        super(dataSets);
    }

    /** Highlights carry the spoke index as x. */
    @Override
    public Entry getEntryForHighlight(Highlight h) {
        IRadarDataSet set = getDataSetByIndex(h.getDataSetIndex());
        int i = (int) h.getX();
        return set != null && i >= 0 && i < set.getEntryCount() ? set.getEntryForIndex(i) : null;
    }
}

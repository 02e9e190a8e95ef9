// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets of a chart and their ranges; value-text settings are handed to every set. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    /**
     * Ranges are worked out from the current entries on every call, so changes show at once;
     * MPAndroidChart caches them until notifyDataChanged.
     */
    protected List<T> mDataSets;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public ChartData(List<T> sets) {
        mDataSets = sets != null ? sets : new ArrayList<>();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return getDataSets().size();
    }

    public T getDataSetByIndex(int index) {
        List<T> sets = getDataSets();
        return index >= 0 && index < sets.size() ? sets.get(index) : null;
    }

    public void addDataSet(T d) {
        if (d != null) mDataSets.add(d);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : getDataSets()) count += set.getEntryCount();
        return count;
    }

    /**
     * A null formatter is passed on to every set, which then falls back to its default;
     * MPAndroidChart ignores null.
     */
    public void setValueFormatter(ValueFormatter f) {
        for (T set : getDataSets()) ((DataSet<?>) set).setValueFormatter(f);
    }

    public void setValueTextColor(int color) {
        for (T set : getDataSets()) ((DataSet<?>) set).setValueTextColor(color);
    }

    public void setValueTextSize(float size) {
        for (T set : getDataSets()) ((DataSet<?>) set).setValueTextSize(size);
    }

    public void setDrawValues(boolean enabled) {
        for (T set : getDataSets()) ((DataSet<?>) set).setDrawValues(enabled);
    }

    public float getXMin() {
        float m = Float.MAX_VALUE;
        for (T set : getDataSets()) if (set.getEntryCount() > 0) m = Math.min(m, ((DataSet<?>) set).getXMin());
        return m;
    }

    public float getXMax() {
        float m = -Float.MAX_VALUE;
        for (T set : getDataSets()) if (set.getEntryCount() > 0) m = Math.max(m, ((DataSet<?>) set).getXMax());
        return m;
    }

    /** Smallest y of the sets plotted against the axis (against the other axis when it has none). */
    public float getYMin(YAxis.AxisDependency axis) {
        float m = yRange(axis, true);
        return m != Float.MAX_VALUE ? m : yRange(other(axis), true);
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float m = yRange(axis, false);
        return m != -Float.MAX_VALUE ? m : yRange(other(axis), false);
    }

    private static YAxis.AxisDependency other(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT;
    }

    private float yRange(YAxis.AxisDependency axis, boolean min) {
        float m = min ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for (T set : getDataSets()) {
            DataSet<?> ds = (DataSet<?>) set;
            if (ds.getEntryCount() == 0 || ds.getAxisDependency() != axis) continue;
            m = min ? Math.min(m, ds.getYMin()) : Math.max(m, ds.getYMax());
        }
        return m;
    }

    /** The entry a highlight points at: same x and y in its data set, else the first with that x. */
    public Entry getEntryForHighlight(Highlight h) {
        // Only an exact x match is found here; MPAndroidChart looks up the entry with the closest
        // x.
        T set = getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        Entry sameX = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) {
                if (e.getY() == h.getY()) return e;
                if (sameX == null) sameX = e;
            }
        }
        return sameX;
    }
}

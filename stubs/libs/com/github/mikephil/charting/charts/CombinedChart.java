// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;

import java.util.ArrayList;
import java.util.List;

/** Bars and lines in one chart, drawn in the order set by setDrawOrder (bars first by default). */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    private DrawOrder[] mDrawOrder = new DrawOrder[]{DrawOrder.BAR, DrawOrder.LINE};

    public enum DrawOrder {
        BAR, LINE
    }

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) mDrawOrder = order;
    }

    @Override
    protected List<ChartData<?>> layers() {
        List<ChartData<?>> layers = new ArrayList<>();
        for (DrawOrder o : mDrawOrder) {
            ChartData<?> d = o == DrawOrder.BAR ? mData.getBarData() : mData.getLineData();
            if (d != null) layers.add(d);
        }
        return layers;
    }
}

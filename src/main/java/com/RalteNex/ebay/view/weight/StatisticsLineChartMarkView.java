/*
 * Fills a chart marker's two labels from the touched entry and reports the same point to an
 * optional callback. When the touched data set has a label, that label prefixes the count. The
 * texts are set before the superclass refresh, which measures and lays out the marker around them.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.view.weight.callback.OnChartValueCallback;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Marker of the order statistics curve: the highlighted day (through the x axis' formatter) and
 * that day's order count, a whole number.
 */
public class StatisticsLineChartMarkView extends MarkerView {
    private final TextView tvDate;
    private final TextView tvValue;
    /**
     * Optional; without it, the date label and the date passed to the callback are empty.
     */
    private final ValueFormatter xAxisValueFormatter;
    private final OnChartValueCallback mCallBack;

    public StatisticsLineChartMarkView(Context context, ValueFormatter xAxisValueFormatter, OnChartValueCallback callBack) {
        super(context, R.layout.weight_statistics_line_chart_mark_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.mCallBack = callBack;
        tvDate = findViewById(R.id.tv_date);
        tvValue = findViewById(R.id.tv_value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String date = xAxisValueFormatter != null ? xAxisValueFormatter.getFormattedValue(e.getX()) : "";
        tvDate.setText(date);
        String label = "";
        Chart chart = getChartView();
        // Guards against a missing chart, missing data or an index past the data sets; in those
        // cases the label stays empty.
        if (chart != null && chart.getData() != null && highlight != null
                && highlight.getDataSetIndex() < chart.getData().getDataSetCount()) {
            label = chart.getData().getDataSetByIndex(highlight.getDataSetIndex()).getLabel();
        }
        // Example: label A and y 12.6 show "A：13"; with no label, just "13".
        tvValue.setText((label == null || label.isEmpty() ? "" : label + "：") + Math.round(e.getY()));
        if (mCallBack != null) {
            // Only the date and the y value carry meaning here; the other two values and the extra
            // text are fixed as 0, 0 and empty.
            mCallBack.onChartValue(date, e.getY(), 0, 0, "");
        }
        // Comes last because MarkerView measures and lays itself out here, after the texts are in
        // place.
        super.refreshContent(e, highlight);
    }

    /**
     * Example: a 120 by 60 px marker is shifted by (-60, -60), so its bottom centre sits on the
     * point.
     */
    @Override
    public MPPointF getOffset() {
        // Centred above the touched point.
        return new MPPointF(-getWidth() / 2f, -getHeight());
    }
}

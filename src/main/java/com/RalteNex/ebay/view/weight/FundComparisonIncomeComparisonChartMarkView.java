/*
 * Shows a popup on a line chart that rebuilds one row per data set each time a point is
 * highlighted. Each row shows the set's label and its value at that X as a percentage with two
 * decimals, under a formatted date. Every label is collected into an insertion-ordered map with
 * its value as a string, or with null when the set has no entry at that position. The map is then
 * handed to an optional callback. Errors inside one set only drop that set's row, while other
 * failures are logged and the base refresh still runs.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.view.weight.callback.OnFundPkChartValueCallBack;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.internal.LinkedTreeMap;

import java.text.DecimalFormat;
import java.util.List;

public class FundComparisonIncomeComparisonChartMarkView extends MarkerView {
    private ValueFormatter xAxisValueFormatter;
    /**
     * A value of 12.345 is shown as "12.35" in a row, while the map gets the full float text.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private OnFundPkChartValueCallBack mCallBack;

    private TextView tvDate;
    private LinearLayout mShowContainer;

    public FundComparisonIncomeComparisonChartMarkView(Context context, ValueFormatter xAxisValueFormatter, OnFundPkChartValueCallBack mCallBack) {
        super(context, R.layout.weight_fund_comparison_income_comparison_chart_market_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.mCallBack = mCallBack;

        tvDate = findViewById(R.id.tv_date);
        // Rows are inflated into this container and replaced on every refresh.
        mShowContainer = findViewById(R.id.mShowContainer);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            Chart chartView = getChartView();
            if (chartView instanceof LineChart) {
                LineChart lineChart = (LineChart) chartView;
                LineData lineData = lineChart.getLineData();
                List<ILineDataSet> dataSets = lineData.getDataSets();

                // Keeps labels in data set order. Two sets with the same label leave one map entry
                // holding the later value, although both rows are shown.
                LinkedTreeMap<String, String> dataMap = new LinkedTreeMap<>();
                // Clears the rows from the previous highlight so they don't pile up.
                mShowContainer.removeAllViews();
                for (int i = 0; i < dataSets.size(); i++) {
                    LineDataSet dataSet = (LineDataSet) dataSets.get(i);
                    // Passing the container with attachToRoot false gives the row its layout
                    // params, but the row is added only once its value has been read.
                    View mShowView = LayoutInflater.from(getContext()).inflate(R.layout.weight_fund_comparison_income_comparison_chart_market_item, mShowContainer, false);
                    TextView tv_value = mShowView.findViewById(R.id.tv_value);
                    try {
                        // The int cast of X is used as a list index, so a set shorter than that
                        // index throws and is handled just below.
                        Entry entry = dataSet.getValues().get((int) e.getX());
                        float value = entry.getY();
                        tv_value.setText(dataSet.getLabel() + "：" + df.format(value) + "%");
                        dataMap.put(dataSet.getLabel(), String.valueOf(value));
                        // A row is added only after its value was read, so failed sets show no
                        // row.
                        mShowContainer.addView(mShowView);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        // A null value still reports the label, so the callback sees every set,
                        // including those with no point here.
                        dataMap.put(dataSet.getLabel(), null);
                    }

                }
                tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX()));

                if (mCallBack != null) {
                    // The callback runs outside the per-set try, so an exception from it reaches
                    // the outer catch.
                    mCallBack.onChartValue(dataMap);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Runs even after a failure, so the base view still refreshes with the rows that were
        // built.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-getWidth(), -getHeight());
    }
}

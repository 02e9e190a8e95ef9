/*
 * Shows a popup on a line chart when a point is highlighted. It reads the Y value at the
 * highlighted X position from each data set, shows the first three as percentages with two
 * decimals under a formatted date, and sends the raw values to an optional callback. It also sends
 * a string taken from the first data set's entry. The first row carries a fixed caption, and the
 * other rows use their data set's label. Any failure while reading is only logged, and the base
 * refresh still runs.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.view.weight.callback.OnChartValueCallback;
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

import java.text.DecimalFormat;
import java.util.List;

public class FundCompanyPerformanceLineChartMarkView extends MarkerView {
    private ValueFormatter xAxisValueFormatter;
    /**
     * Rounds to exactly two decimals, so 3.456 is shown as "3.46" and 5 is shown as "5.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private OnChartValueCallback mCallBack;

    private TextView tvDate;
    /**
     * Each view keeps its raw float in its tag, so the callback gets the unrounded value rather
     * than the "%" text.
     */
    private TextView tvValue0, tvValue1, tv_value2;

    /**
     * The formatter turns the highlighted X into the date text, and the callback may be null.
     */
    public FundCompanyPerformanceLineChartMarkView(Context context, ValueFormatter xAxisValueFormatter, OnChartValueCallback mCallBack) {
        super(context, R.layout.weight_market_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.mCallBack = mCallBack;

        tvDate = findViewById(R.id.tv_date);
        tvValue0 = findViewById(R.id.tv_value0);
        tvValue1 = findViewById(R.id.tv_value1);
        tv_value2 = findViewById(R.id.tv_value2);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            Chart chartView = getChartView();
            if (chartView instanceof LineChart) {
                LineChart lineChart = (LineChart) chartView;
                LineData lineData = lineChart.getLineData();
                List<ILineDataSet> dataSets = lineData.getDataSets();

                String data = "";
                for (int i = 0; i < dataSets.size(); i++) {
                    // Any data set that is not a LineDataSet throws here, and the outer catch
                    // stops the whole refresh.
                    LineDataSet dataSet = (LineDataSet) dataSets.get(i);
                    // X is cast to int and used as a list index, so X values must match positions.
                    // For example, X 4.0 reads the fifth entry, and a set with only four entries
                    // throws, leaving later rows and the callback untouched.
                    Entry entry = dataSet.getValues().get((int) e.getX());
                    float value = entry.getY();
                    if (i == 0) {
                        tvValue0.setText("本公司：" + df.format(value) + "%");
                        tvValue0.setTag(value);
                        // The first set's entry must carry attached data, because a null data
                        // object throws here before the date is set.
                        data = dataSet.getValues().get((int) e.getX()).getData().toString();
                    }
                    if (i == 1) {
                        tvValue1.setText(dataSet.getLabel() + "：" + df.format(value) + "%");
                        tvValue1.setTag(value);
                    }
                    // Sets after the third are still looked up but are not shown.
                    if (i == 2) {
                        tv_value2.setText(dataSet.getLabel() + "：" + df.format(value) + "%");
                        tv_value2.setTag(value);
                    }

                }
                // Runs only after every set was read, so a failed lookup leaves the previous date
                // on screen.
                tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX()));

                if (mCallBack != null) {
                    // A separate try means a failing callback is only logged and does not skip the
                    // base refresh.
                    try {
                        // With fewer than three sets, a missing tag is null on first use, or it
                        // still holds the value from an earlier highlight.
                        mCallBack.onChartValue(tvDate.getText().toString(), (Float) tvValue0.getTag(), (Float) tvValue1.getTag(), (Float) tv_value2.getTag(), data);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Called even after a failure, so the base view still refreshes with whatever text the
        // rows hold.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the popup by its full width and height, so its bottom-right corner sits on the
        // point. A 200x80 view is drawn 200 px left of and 80 px above it.
        return new MPPointF(-getWidth(), -getHeight());
    }
}

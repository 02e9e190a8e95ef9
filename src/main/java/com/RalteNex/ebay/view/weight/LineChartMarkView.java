/*
 * Popup marker for a line chart: when a point is highlighted, it reads the y value at the same x
 * index from up to three data sets, shows each as a two-decimal percentage under a formatted date,
 * and forwards the raw values to a callback. The text views' tags carry the raw floats from the
 * display step to the callback.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.text.TextUtils;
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

public class LineChartMarkView extends MarkerView {
    private TextView tvDate;
    private TextView tvValue0;
    private TextView tvValue1;
    private TextView tv_value2;

    private ValueFormatter xAxisValueFormatter;

    /**
     * Always two decimals, so 5.1 shows as "5.10".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    private OnChartValueCallback mCallBack;

    /**
     * Label for the first data set; when null or empty, refreshContent uses its fixed default
     * label instead.
     */
    private String mMineName;

    public LineChartMarkView(Context context, ValueFormatter xAxisValueFormatter, OnChartValueCallback callBack) {
        super(context, R.layout.weight_market_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.mCallBack = callBack;

        tvDate = findViewById(R.id.tv_date);
        tvValue0 = findViewById(R.id.tv_value0);
        tvValue1 = findViewById(R.id.tv_value1);
        tv_value2 = findViewById(R.id.tv_value2);
    }

    public LineChartMarkView(Context context, ValueFormatter xAxisValueFormatter, OnChartValueCallback callBack, String mineName) {
        super(context, R.layout.weight_market_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.mCallBack = callBack;
        this.mMineName = mineName;

        tvDate = findViewById(R.id.tv_date);
        tvValue0 = findViewById(R.id.tv_value0);
        tvValue1 = findViewById(R.id.tv_value1);
        tv_value2 = findViewById(R.id.tv_value2);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            String dataStr = "";
            Chart chartView = getChartView();
            if (chartView instanceof LineChart) {
                LineData lineData = ((LineChart) chartView).getLineData();
                List<ILineDataSet> dataSets = lineData.getDataSets();
                for (int i = 0; i < dataSets.size(); i++) {
                    LineDataSet lineDataSet = (LineDataSet) dataSets.get(i);
                    // Treats the x value as a list index, so x values must equal entry positions
                    // (x = 3.0 reads the fourth entry). An index past a shorter data set throws,
                    // which the outer catch absorbs, leaving the earlier texts in place.
                    float value = lineDataSet.getValues().get((int) e.getX()).getY();
                    if (i == 0) {
                        tvValue0.setText((TextUtils.isEmpty(mMineName) ? "本基金" : mMineName) + "：" + df.format(value) + "%");
                        tvValue0.setTag(value);
                        // Extra data is taken only from the first data set; if that entry has no
                        // data object, toString throws and the callback is skipped.
                        dataStr = lineDataSet.getValues().get((int) e.getX()).getData().toString();
                    }
                    if (i == 1) {
                        tvValue1.setText(lineDataSet.getLabel() + "：" + df.format(value) + "%");
                        tvValue1.setTag(value);
                    }
                    if (i == 2) {
                        tv_value2.setText(lineDataSet.getLabel() + "：" + df.format(value) + "%");
                        tv_value2.setTag(value);
                    }
                }
                // The date comes from the same formatter the x axis uses, so the popup and the
                // axis labels agree.
                tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX()));
                if (mCallBack != null) {
                    try {
                        // The first two tags are unboxed as Float and may be null when fewer data
                        // sets exist; the third falls back to 0 when it has never been set.
                        mCallBack.onChartValue(tvDate.getText().toString(),
                                (Float) tvValue0.getTag(),
                                (Float) tvValue1.getTag(),
                                tv_value2.getTag() != null ? (float) tv_value2.getTag() : 0,
                                dataStr);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Runs even after a caught failure, so the marker still lays itself out with whatever text
        // it holds.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting by the full width and height puts the marker's bottom-right corner on the
        // touched point, so it opens up and to the left.
        return new MPPointF(-getWidth(),-getHeight());
    }
}

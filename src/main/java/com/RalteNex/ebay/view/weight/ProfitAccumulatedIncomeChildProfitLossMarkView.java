/*
 * A chart marker that, when a point on a line chart is highlighted, shows the point's date and the
 * accumulated value from the first data set, then reports both to an optional callback.
 * refreshContent reads the IdxData attached to the matching entry of data set 0, fills the text
 * views, and then lets MarkerView lay itself out. The marker sits above and to the left of the
 * touched point.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.model.bean.IdxData;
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

public class ProfitAccumulatedIncomeChildProfitLossMarkView extends MarkerView {

    /**
     * Reused on each refresh and cleared first, so text never carries over between points.
     */
    private StringBuilder sb = new StringBuilder();
    private TextView tvDate;
    private TextView mTvContent;
    private TextView mTvContent2;
    private ValueFormatter xAxisValueFormatter;
    private OnChartMarkViewValueCallback mCallBack;
    private DecimalFormat df = new DecimalFormat("0.00");

    public ProfitAccumulatedIncomeChildProfitLossMarkView(Context context, ValueFormatter xAxisValueFormatter, OnChartMarkViewValueCallback mCallBack) {
        super(context, R.layout.weight_portfolio_income_trend_market_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.mCallBack = mCallBack;
        tvDate = findViewById(R.id.tv_date);
        mTvContent = findViewById(R.id.mTvContent);
        mTvContent2 = findViewById(R.id.mTvContent2);
        // Only one value line is shown, so the second text view stays hidden.
        mTvContent2.setVisibility(GONE);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        try {
            Chart mChart = getChartView();
            double price = 0;
            // For any other chart type nothing is read, the texts keep their old content, and the
            // callback is not called.
            if (mChart instanceof LineChart) {
                LineChart mLiningChart = (LineChart) mChart;
                LineData mLineData = mLiningChart.getLineData();
                List<ILineDataSet> mDataSetList = mLineData.getDataSets();
                sb.setLength(0);
                LineDataSet mDataSet;
                // Only set 0 is indexed and shown. An exception on it aborts the update, and the
                // marker keeps its previous text.
                for (int i = 0; i < mDataSetList.size(); i++) {
                    mDataSet = (LineDataSet) mDataSetList.get(i);
                    List<Entry> mValues = mDataSet.getValues();
                    // Treats entry x as a list index. This holds only when x values run 0, 1, 2…
                    // and set 0 is at least that long.
                    Entry mCurrentEntry = mValues.get((int) entry.getX());
                    IdxData mIdxData = (IdxData) mCurrentEntry.getData();
                    if (i == 0) {
                        price = mIdxData.getAccumulativePrice();
                        // The price is appended as a raw double without rounding: 12.5 gives the
                        // label, a colon, 12.5 and then a fixed unit suffix.
                        sb.append(mDataSet.getLabel()).append(":").append(price).append("(万)");
                        break;
                    }
                }
                // Uses the x-axis formatter, so the marker's date matches the axis labels.
                tvDate.setText(xAxisValueFormatter.getFormattedValue(entry.getX()));
                mTvContent.setText(sb);

                if (mCallBack != null) {
                    try {
                        // The callback gets the formatted date text and the price; if it throws,
                        // the error is caught here and the marker still draws.
                        mCallBack.onChartValue(tvDate.getText().toString(), price);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Runs even after an exception, so MarkerView still lays out the view with whatever text
        // it holds.
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting by the full width and height puts the marker's bottom-right corner on the
        // point.
        return new MPPointF(-getWidth(), -getHeight());
    }

    public void setOnChartValueCallback(OnChartMarkViewValueCallback callBack) {
        this.mCallBack = callBack;
    }

    public interface OnChartMarkViewValueCallback {
        void onChartValue(String date, double lastResult);

        void onActionUp();
    }

}

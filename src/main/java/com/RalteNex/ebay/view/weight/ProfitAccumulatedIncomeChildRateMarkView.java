/*
 * A line-chart marker that shows the highlighted point's date and the percentage results of the
 * first two data sets on two lines, then passes the date and both results to an optional callback.
 * refreshContent takes the entry at the same index in each set, reads its attached IdxData, and
 * formats the results with two decimals. The marker is placed up and to the left of the point.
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

public class ProfitAccumulatedIncomeChildRateMarkView extends MarkerView {

    private StringBuilder sb = new StringBuilder();
    private StringBuilder sb2 = new StringBuilder();
    private TextView tvDate;
    private TextView mTvContent;
    private TextView mTvContent2;
    private ValueFormatter xAxisValueFormatter;
    private OnChartMarkViewValueCallback mCallBack;
    private DecimalFormat df = new DecimalFormat("0.00");

    public ProfitAccumulatedIncomeChildRateMarkView(Context context, ValueFormatter xAxisValueFormatter, OnChartMarkViewValueCallback mCallBack) {
        super(context, R.layout.weight_portfolio_income_trend_market_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.mCallBack = mCallBack;
        tvDate = findViewById(R.id.tv_date);
        mTvContent = findViewById(R.id.mTvContent);
        mTvContent2 = findViewById(R.id.mTvContent2);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        try {
            Chart mChart = getChartView();
            // Both results default to 0; with only one data set, the second stays 0 and the second
            // line is empty.
            double mLastResult1 = 0;
            double mLastResult2 = 0;
            if (mChart instanceof LineChart) {
                LineChart mLiningChart = (LineChart) mChart;
                LineData mLineData = mLiningChart.getLineData();
                List<ILineDataSet> mDataSetList = mLineData.getDataSets();
                sb.setLength(0);
                sb2.setLength(0);
                LineDataSet mDataSet;
                // Every set is indexed by the highlighted x, even sets past index 1 whose values
                // are not shown; if any set is shorter than that index, get throws and the text
                // views keep their previous content.
                for (int i = 0; i < mDataSetList.size(); i++) {
                    mDataSet = (LineDataSet) mDataSetList.get(i);
                    List<Entry> mValues = mDataSet.getValues();
                    Entry mCurrentEntry = mValues.get((int) entry.getX());
                    IdxData mIdxData = (IdxData) mCurrentEntry.getData();
                    if (i == 0) {
                        mLastResult1 = mIdxData.getResult();
                        // df uses the pattern 0.00, so a result of 3.14159 shows as 3.14 followed
                        // by a percent sign.
                        sb.append(mDataSet.getLabel()).append(":").append(df.format(mLastResult1)).append("%");
                    } else if (i == 1) {
                        mLastResult2 = mIdxData.getResult();
                        sb2.append(mDataSet.getLabel()).append(":").append(df.format(mLastResult2)).append("%");
                    }
                }
                // Formatted with the x-axis formatter so the date matches the axis labels.
                tvDate.setText(xAxisValueFormatter.getFormattedValue(entry.getX()));
                mTvContent.setText(sb);
                mTvContent2.setText(sb2);

                if (mCallBack != null) {
                    try {
                        // Callback errors are caught separately, so the marker text and layout
                        // still update.
                        mCallBack.onChartValue(tvDate.getText().toString(), mLastResult1, mLastResult2);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Always reached, so the base MarkerView lays out the view even after a failure above.
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Negative width and height place the marker's bottom-right corner at the touched point.
        return new MPPointF(-getWidth(), -getHeight());
    }

    public void setOnChartValueCallback(OnChartMarkViewValueCallback callBack) {
        this.mCallBack = callBack;
    }

    public interface OnChartMarkViewValueCallback {
        void onChartValue(String date, double lastResult1, double lastResult2);

        void onActionUp();
    }

}

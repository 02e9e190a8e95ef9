/*
 * Shows a popup on an MPAndroidChart line chart with the date and two prices at the highlighted
 * point. refreshContent reads the entry at the same x index from each data set. It takes the
 * position price from the first set and the cost price from the second. Both come from the payload
 * object attached to the entry, which may be either of two bean types. It writes a date line and a
 * label into the inflated layout, then passes the formatted x value and both prices to an optional
 * callback. getOffset anchors the popup up and to the left of the touched point.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.model.bean.ChartLineItem;
import com.RalteNex.ebay.model.bean.GetYieldCurveListItem;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.List;

public class PortfolioIncomeTrendMarkView extends MarkerView {
    /**
     * Optional listener, given at construction or replaced through setOnChartValueCallback; null
     * means no notification.
     */
    private OnChartMarkViewValueCallback mCallBack;
    private TextView tvDate;
    private TextView mTvContent;
    private ValueFormatter xAxisValueFormatter;
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Reused for every refresh and cleared with setLength(0) before each label is built, so text
     * from an earlier highlight never carries over.
     */
    private StringBuilder sb = new StringBuilder();

    public PortfolioIncomeTrendMarkView(Context context,ValueFormatter xAxisValueFormatter,OnChartMarkViewValueCallback mCallBack) {
        super(context, R.layout.weight_portfolio_income_trend_market_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.mCallBack=mCallBack;
        tvDate =  findViewById(R.id.tv_date);
        mTvContent = findViewById(R.id.mTvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Any failure while building the label is printed and swallowed, for example an index past
        // the end of a shorter data set. This lets super.refreshContent still run below and lay
        // the marker out.
        try {
            Chart view = getChartView();
            if (view instanceof LineChart) {
                // Both prices stay 0 when a data set is missing or its entry's payload is neither
                // bean type, and the callback then receives 0.
                double positionPrice = 0, costPrice = 0;
                LineChart lineChart = (LineChart) view;
                List<ILineDataSet> sets = lineChart.getLineData().getDataSets();
                sb.setLength(0);
                for (int i = 0; i < sets.size(); i++) {
                    LineDataSet ds = (LineDataSet) sets.get(i);
                    // The highlighted x value, cast to int, is used as a list index into every
                    // data set, so x values must equal list positions. An entry at x=3.0 reads the
                    // fourth value of each set, and a fractional x such as 3.7 is truncated to 3.
                    Entry entry = ds.getValues().get((int) e.getX());
                    if (entry.getData() instanceof GetYieldCurveListItem) {
                        GetYieldCurveListItem bean = (GetYieldCurveListItem) entry.getData();
                        // Only data sets 0 and 1 feed the label; any further set is read but
                        // ignored. Set 0 gives the first line, and set 1 adds a newline and a
                        // second line, e.g. "label:12.5(万)\nlabel:10.0(万)".
                        if (i == 0) {
                            sb.append(ds.getLabel() + ":");
                            positionPrice = bean.getPositionPrice();
                            sb.append(bean.getPositionPrice() + "(万)");
                        }
                        if (i == 1) {
                            sb.append("\n");
                            sb.append(ds.getLabel() + ":");
                            costPrice = bean.getCostPrice();
                            sb.append(bean.getCostPrice() + "(万)");
                        }
                    } else if (entry.getData() instanceof ChartLineItem) {
                        ChartLineItem bean = (ChartLineItem) entry.getData();
                        if (i == 0) {
                            sb.append(ds.getLabel() + ":");
                            positionPrice = bean.getPositionPrice();
                            sb.append(bean.getPositionPrice() + "(万)");
                        }
                        if (i == 1) {
                            sb.append("\n");
                            sb.append(ds.getLabel() + ":");
                            costPrice = bean.getCostPrice();
                            sb.append(bean.getCostPrice() + "(万)");
                        }
                    }
                }
                // The date text comes from the same formatter as the x-axis so it matches the axis
                // labels, and the callback below receives exactly this text.
                tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX()));
                mTvContent.setText(sb);
                if (mCallBack!=null){
                    // Callback exceptions are caught separately and printed, so a faulty listener
                    // does not stop the marker from drawing.
                    try {
                        mCallBack.onChartValue(tvDate.getText().toString(), positionPrice, costPrice);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        super.refreshContent(e, highlight);
    }


    @Override
    public MPPointF getOffset() {
       // Negative width and height shift the popup so its bottom-right corner sits on the
       // highlighted point.
       return new MPPointF(-this.getWidth(), -this.getHeight());
    }

    public void setOnChartValueCallback(OnChartMarkViewValueCallback callback){
        this.mCallBack = callback;
    }

    /**
     * onChartValue is invoked from refreshContent each time a LineChart highlight is refreshed,
     * with the date text and both prices.
     */
    public interface OnChartMarkViewValueCallback{
        void onChartValue(String xAxisValue, double positionPrice,double costPrice);
        void onActionUp();
    }

}

/*
 * Marker popup for a line chart of historical asset allocation. When a point is highlighted, it
 * lists one row per data set with the ratio for that date, shows the formatted date, and passes
 * the date plus a label-to-value map to a callback. Data sets are read by position: the first four
 * take their value from the entry's PublicFundAssetAllocation payload (other, cash, bond, equity
 * ratio). Later data sets fall back to the entry's y value. A failure for one data set drops only
 * that row.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.model.bean.PublicFundAssetAllocation;
import com.blankj.utilcode.util.NumberUtils;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.internal.LinkedTreeMap;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 描述：资产分配历史曲线趋势
 */
public class HistoricalAssetAllocationChartMarkView extends MarkerView {
    private TextView tvDate;
    private LinearLayout mShowContainer;
    /**
     * Turns the highlighted x value into the date text shown at the top of the marker.
     */
    private ValueFormatter xAxisValueFormatter;
    /**
     * May be null; the callback is then skipped.
     */
    private HistoricalAssetAllocationValueCallBack mCallBack;
    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * The layout must contain tv_date and mShowContainer; rows for data sets are inflated into the
     * container on each refresh.
     */
    public HistoricalAssetAllocationChartMarkView(Context context, ValueFormatter xAxisValueFormatter, HistoricalAssetAllocationValueCallBack callBack) {
        super(context, R.layout.weight_fund_comparison_income_comparison_chart_market_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.mCallBack = callBack;

        tvDate = findViewById(R.id.tv_date);
        mShowContainer = findViewById(R.id.mShowContainer);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            // If the marker is attached to any chart other than a LineChart, nothing in the marker
            // is updated, but super.refreshContent still runs.
            Chart chart = getChartView();
            if (chart instanceof LineChart) {
                List<ILineDataSet> dataSets = ((LineChart) chart).getLineData().getDataSets();
                // An insertion-ordered map, so the callback sees labels in data-set order.
                LinkedTreeMap<String, String> data = new LinkedTreeMap<>();
                // Clears rows from the previous highlight so they do not pile up.
                mShowContainer.removeAllViews();
                for (int i = 0; i < dataSets.size(); i++) {
                    LineDataSet dataSet = (LineDataSet) dataSets.get(i);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_fund_comparison_income_comparison_chart_market_item, mShowContainer, false);
                    TextView tvValue = view.findViewById(R.id.tv_value);
                    try {
                        // The highlighted x is truncated to an int and used as a list index, so x
                        // values must equal their positions. For example, x = 3.0 reads the fourth
                        // entry of every data set. An index out of range lands in the catch below.
                        Entry entry = dataSet.getValues().get((int) e.getX());
                        float value = entry.getY();
                        // The data set position picks the ratio: 0 other, 1 cash, 2 bond, 3
                        // equity. If the payload is missing or of another type, the cast fails,
                        // the stack trace is printed, and the entry's y value is kept.
                        switch (i) {
                            case 0:
                                try {
                                    value = (float) ((PublicFundAssetAllocation) entry.getData()).getOtherRatio();
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                break;
                            case 1:
                                try {
                                    value = (float) ((PublicFundAssetAllocation) entry.getData()).getCashRatio();
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                break;
                            case 2:
                                try {
                                    value = (float) ((PublicFundAssetAllocation) entry.getData()).getBondRatio();
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                break;
                            case 3:
                                try {
                                    value = (float) ((PublicFundAssetAllocation) entry.getData()).getEquityRatio();
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                break;
                        }

                        // Formats the value to two decimal places before it is shown and before it
                        // is stored in the map.
                        String valueStr = NumberUtils.format(value,2,true);
                        tvValue.setText(dataSet.getLabel() + "：" + valueStr + "%");
                        data.put(dataSet.getLabel(), valueStr);

                        // The row is added only after its text is set, so a failed data set gets
                        // no row.
                        mShowContainer.addView(view);
                    } catch (Exception err) {
                        err.printStackTrace();
                        // A data set that fails still appears in the callback map, with a null
                        // value.
                        data.put(dataSet.getLabel(), null);
                    }
                }
                // Set after the loop; the callback then reads the date back from this TextView.
                tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX()));
                if (mCallBack != null) {
                    mCallBack.onChartValue(tvDate.getText().toString(), data);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Called even after a failure, so the marker's base class still measures and lays out the
        // content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker by its full width to the left and its full height up, so its
        // bottom-right corner sits at the highlighted point.
        return new MPPointF(-(getWidth()), -getHeight());
    }

    /**
     * Receives the values shown in the marker. onActionUp is not called from this class.
     */
    public interface HistoricalAssetAllocationValueCallBack {
        void onChartValue(String date, Map<String, String> data);

        void onActionUp();
    }
}

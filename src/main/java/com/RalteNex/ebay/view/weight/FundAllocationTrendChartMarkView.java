/*
 * Marker view for a line chart that, on each highlight, lists every data set's value at the
 * touched x as one inflated row, shows the formatted x value as the date, and hands the date and a
 * label-to-value map to an optional callback. Values are corrected according to each entry's
 * payload type before formatting. The marker is drawn above and to the left of the touched point.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.model.bean.ChartLineItem;
import com.RalteNex.ebay.model.bean.FundAssetAllocationDetailsItem;
import com.RalteNex.ebay.model.bean.GetInvestStrategyPositionIncomeBean;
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

public class FundAllocationTrendChartMarkView extends MarkerView {
    private TextView tvDate;
    private LinearLayout mShowContainer;
    /**
     * Turns the highlighted x value into the date label text.
     */
    private ValueFormatter xAxisValueFormatter;
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * May be null, in which case refreshContent skips the callback.
     */
    private OnFundAllocationTrendChartValueCallBack mCallBack;

    /**
     * Constructor. Sets up the MarkerView with its layout resource.
     */
    public FundAllocationTrendChartMarkView(Context context, ValueFormatter xAxisValueFormatter, OnFundAllocationTrendChartValueCallBack callBack) {
        super(context, R.layout.weight_fund_comparison_income_comparison_chart_market_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        mCallBack = callBack;
        tvDate = findViewById(R.id.tv_date);
        mShowContainer = findViewById(R.id.mShowContainer);
    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            Chart chartView = getChartView();
            if (chartView instanceof LineChart) {
                List<ILineDataSet> dataSets = ((LineChart) chartView).getLineData().getDataSets();
                LinkedTreeMap<String, String> chartResultMap = new LinkedTreeMap<>();
                mShowContainer.removeAllViews();
                for (int i = 0; i < dataSets.size(); i++) {
                    LineDataSet dataSet = (LineDataSet) dataSets.get(i);
                    View item = LayoutInflater.from(getContext()).inflate(R.layout.weight_fund_comparison_income_comparison_chart_market_item, mShowContainer, false);
                    TextView tvValue = item.findViewById(R.id.tv_value);

                    try {
                        // Entries are looked up by list index equal to the highlighted x, so each
                        // data set's x values need to run 0, 1, 2 and so on without gaps; an
                        // out-of-range index falls into the catch below, which records null for
                        // that label and adds no row.
                        Entry data = dataSet.getValues().get((int) e.getX());
                        float yValue = data.getY();

                        // At most one of the next three casts can succeed for a given payload; the
                        // others throw, are printed and ignored. For a ChartLineItem or
                        // GetInvestStrategyPositionIncomeBean the stored offset is removed as a
                        // percentage, e.g. y 12.5 with offset 0.05 gives 12.5 - 5 = 7.5.
                        try {
                            yValue -= (((ChartLineItem) data.getData()).getCustom_additional() * 100.0);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }

                        try {
                            yValue -= (((GetInvestStrategyPositionIncomeBean) data.getData()).getCustom_additional() * 100.0);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }

                        // For a FundAssetAllocationDetailsItem the plotted y is replaced outright
                        // by the stored value instead of being adjusted.
                        try {
                            yValue = (float) ((FundAssetAllocationDetailsItem) data.getData()).getCustom_additional();
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }

                        // Two decimal places; the same string goes into the row text with a
                        // percent sign and into the map without one.
                        String format = NumberUtils.format(yValue, 2, true);
                        tvValue.setText(dataSet.getLabel() + "：" + format + "%");
                        // The map iterates in insertion order, so the callback sees data sets in
                        // chart order; data sets sharing a label overwrite each other's entry.
                        chartResultMap.put(dataSet.getLabel(), format);

                        mShowContainer.addView(item);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        chartResultMap.put(dataSet.getLabel(), null);
                    }
                }

                tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX()));
                if (mCallBack != null) {
                    // The date is read back from the label so the callback receives exactly the
                    // text shown.
                    mCallBack.onChartValue(tvDate.getText().toString(), chartResultMap);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Runs whatever happened above, so the base marker still updates for this entry.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Offsetting by the full negative width and height places the marker's bottom-right corner
        // on the highlighted point.
        return new MPPointF(-getWidth(), -getHeight());
    }

    public interface OnFundAllocationTrendChartValueCallBack {
        /**
         * value maps each data set label to its two-decimal string, or to null when no entry
         * exists at that x.
         */
        void onChartValue(String date, Map<String, String> value);

        void onActionUp();
    }
}

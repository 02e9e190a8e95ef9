/*
 * Fetches per-fund yield figures for a fund combination and draws them as a colored bar chart with
 * a wrapping legend of fund names. Callers pass an activity and request bodies to
 * setHttpRequestData, which sends the request; its success callback hands the result list to
 * setData, which can also be called directly. setData stores the list and redraws, and every chart
 * setup step reads that stored list, so it must be non-null before drawing. Tapping a bar that
 * carries a fund shows a toast with its name and yield.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseActivity;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.FundCombineDetailOtherDataBean;
import com.RalteNex.ebay.model.bean.PrefCompare;
import com.RalteNex.ebay.model.body.FundListBody;
import com.RalteNex.ebay.model.body.GetFundCombineDetailOtherDataBody;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class PortfolioToolsYieldComparisonView extends LinearLayout {

    /**
     * Used to tie the request to the activity's lifecycle through bindToLifecycle.
     */
    private BaseActivity mActivity;
    private List<FundListBody> reqList;
    /**
     * Source for the axis bounds, the drag switch and the bars; replaced on each setData.
     */
    private List<PrefCompare> myData;

    private BarChart mBcChart;
    private FlexboxLayout mFlexBoxContainer;

    private YAxis rightYaxis;
    private YAxis leftYAxis;
    private XAxis xAxis;

    public PortfolioToolsYieldComparisonView(Context context) {
        super(context);
        initView();
    }

    public PortfolioToolsYieldComparisonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PortfolioToolsYieldComparisonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        final View mView = LayoutInflater.from(getContext()).inflate(R.layout.weight_portfolio_tools_yield_comparison_view, this, false);
        mBcChart = mView.findViewById(R.id.mBcChart);
        mFlexBoxContainer = mView.findViewById(R.id.mFlexBoxContainer);
        addView(mView);

        // Only the tap listener is set here; chart styling waits for data because the axis bounds
        // and dragging depend on myData.
        initEvent();
    }

    private void initEvent() {
        mBcChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    // Padding bars carry a plain Object, so this cast throws and is caught, and no
                    // toast appears for them; only bars backed by a PrefCompare show the name and
                    // yield.
                    PrefCompare mPrefCompare = (PrefCompare) e.getData();
                    if (mPrefCompare != null) {
                        String mMsg = mPrefCompare.getFundName() + "\n收益率:" + mPrefCompare.getPerf() + "%";
                        ToastUtils.showShort(mMsg);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    private void initChart() {
        mBcChart.getDescription().setEnabled(false);
        mBcChart.getLegend().setEnabled(false);
        mBcChart.setScaleEnabled(false);
        mBcChart.setPinchZoom(false);
        mBcChart.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mBcChart.setDrawGridBackground(false);
        mBcChart.setMaxVisibleValueCount(60);
        // With the 2x horizontal zoom below, only part of the bars fit on screen; dragging is
        // switched on only from six funds upward.
        mBcChart.setDragEnabled(myData.size() >= 6);

        // A fresh matrix is applied on each call, so repeated setData calls reset the zoom to 2x
        // instead of compounding it.
        Matrix mMatrix = new Matrix();
        mMatrix.postScale(2.0f, 1f);
        mBcChart.getViewPortHandler().refresh(mMatrix, mBcChart, false);

        initX();
        initLeftY();
        initRightY();
    }

    private void initX() {
        xAxis = mBcChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 0) + "%";
            }
        });
    }

    private void initLeftY() {
        leftYAxis = mBcChart.getAxisLeft();
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setLabelCount(10, false);
        // Bounds reach 30% beyond the extremes so the bar values fit: yields -5 and 12 give an
        // axis from -6.5 to 15.6. Because getMinValue and getMaxValue start at 0, zero always lies
        // inside the range.
        leftYAxis.setAxisMinimum(getMinValue() * 1.3f);
        leftYAxis.setAxisMaximum(getMaxValue() * 1.3f);
        leftYAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setDrawZeroLine(true);
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 0) + "%";
            }
        });
    }

    private void initRightY() {
        rightYaxis = mBcChart.getAxisRight();
        // Disabled, so only the left axis draws labels and grid lines.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    private float getMinValue() {
        // Starting at 0 means the result is never above zero, so all-positive yields give 0. A
        // perf string that fails to parse counts as 0.
        float mMinValue = 0f;
        for (PrefCompare mPrefCompare : myData) {
            try {
                mMinValue = Math.min(mMinValue, Float.parseFloat(mPrefCompare.getPerf()));
            } catch (Exception exception) {
                mMinValue = Math.min(mMinValue, 0f);
            }
        }
        return mMinValue;
    }

    private float getMaxValue() {
        // Mirror of getMinValue: the result is never below zero, and unparseable values count as
        // 0.
        float mMaxValue = 0f;
        for (PrefCompare mPrefCompare : myData) {
            try {
                mMaxValue = Math.max(mMaxValue, Float.parseFloat(mPrefCompare.getPerf()));
            } catch (Exception exception) {
                mMaxValue = Math.max(mMaxValue, 0f);
            }
        }
        return mMaxValue;
    }

    private void drawChartData() {
        // Reapplies styling and axis bounds from the current myData before the bars are built.
        initChart();
        // Legend items are rebuilt from scratch on every draw.
        mFlexBoxContainer.removeAllViews();
        List<IBarDataSet> mDataSets = new ArrayList<>();
        int mValueSize = myData.size();
        // The chart always gets at least ten bar slots; slots past the end of myData fall into the
        // catch below.
        if (mValueSize < 10) {
            mValueSize = 10;
        }
        List<BarEntry> mValues = new ArrayList<>();
        List<Integer> mColors = new ArrayList<>();
        for (int i = 0; i < mValueSize; i++) {
            try {
                // For i beyond myData's size, get throws and the catch adds a zero-height bar with
                // no legend item. A perf that fails to parse lands in the same catch after its
                // legend item was already added, so that fund is listed but its bar is zero.
                PrefCompare mPrefCompare = myData.get(i);
                View mFlexBoxItemChildView = LayoutInflater.from(getContext()).inflate(R.layout.item_weight_portfolio_tools_yield_comparison_fund_name_list, mFlexBoxContainer, false);
                CardView mCPoint = mFlexBoxItemChildView.findViewById(R.id.mCPoint);
                TextView mTvName = mFlexBoxItemChildView.findViewById(R.id.mTvName);
                // Colors cycle through pool entries 0 to 11, so bar 12 reuses bar 0's color; the
                // same index colors both the legend dot and the bar.
                mCPoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 12)));
                mTvName.setText(mPrefCompare.getFundName());
                mFlexBoxContainer.addView(mFlexBoxItemChildView);
                mValues.add(new BarEntry(i, Float.parseFloat(mPrefCompare.getPerf()), mPrefCompare));
            } catch (Exception exception) {
                mValues.add(new BarEntry(i, 0.000f, new Object()));
            }
            // Outside the try, so every slot, padding included, gets a color, and mColors stays
            // aligned with mValues.
            mColors.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 12)));
        }

        BarDataSet mChartDataSet = new BarDataSet(mValues, "组合详情");
        mChartDataSet.setColors(mColors);
        mChartDataSet.setDrawValues(true);
        mChartDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Zero and negative bars show no value text, which also hides the labels on
                // padding bars.
                if (value <= 0) {
                    return "";
                }
                return value + "%";
            }
        });
        mDataSets.add(mChartDataSet);
        BarData mBarData = new BarData(mDataSets);
        // Width grows by 0.05 per slot up to 1.0: ten slots give 0.5, and twenty or more give 1.0.
        float mWidth = Math.min(mValueSize * 0.05f, 1.0f);
        mBarData.setBarWidth(mWidth);
        mBcChart.setData(mBarData);
        mBcChart.setFitBars(true);
    }

    public void setHttpRequestData(BaseActivity mActivity, List<FundListBody> reqList) {
        this.mActivity = mActivity;
        this.reqList = reqList;

        String mChartType = "28";
        httpGetFundCombineDetailOtherData(mChartType);
    }

    public void setData(List<PrefCompare> myData) {
        this.myData = myData;
        drawChartData();
    }

    private void httpGetFundCombineDetailOtherData(String mChartType) {
        GetFundCombineDetailOtherDataBody mParam = new GetFundCombineDetailOtherDataBody(reqList, mChartType, null);
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetFundCombineDetailOtherData(mParam), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<FundCombineDetailOtherDataBean>>() {
            @Override
            protected void _onSuccess(MrytBaseResponse<FundCombineDetailOtherDataBean> response) {
                FundCombineDetailOtherDataBean mResult = response.getData();
                // Runs the full redraw on the response's list; it goes through the outer instance
                // because this code sits inside the observer.
                PortfolioToolsYieldComparisonView.this.setData(mResult.getPrefCompareList());
            }
        });
    }

}

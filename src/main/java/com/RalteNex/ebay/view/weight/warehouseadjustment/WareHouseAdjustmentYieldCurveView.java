/*
 * Shows a card that compares a fund portfolio's curve with one of four index options, plus a table
 * of return, annualised return, volatility, Sharpe ratio and max drawdown for each side. Any
 * change of tab, period or index, and also setHttpRequestData, goes through
 * httpGetIdxCodeChartData. That method fetches the index series and, on success, the portfolio
 * series for the same period; only then does setData fill the table and rebuild the chart. Both
 * requests share mRequestSeq, so a reply from an outdated selection is dropped. Selection state
 * lives in the views themselves (selected period button, mTvEstablished's tag, selected tab's tag,
 * index title text), and it is read back whenever a request is built.
 */
package com.RalteNex.ebay.view.weight.warehouseadjustment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseActivity;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.CombineReturnRate;
import com.RalteNex.ebay.model.bean.IdxCodeChartDataBean;
import com.RalteNex.ebay.model.bean.WhFundAllocationChartDataBean;
import com.RalteNex.ebay.model.body.GetFundCompareChartDataReqBody;
import com.RalteNex.ebay.model.body.GetIdxCodeChartDataBody;
import com.RalteNex.ebay.model.body.ReqFundListItem;
import com.RalteNex.ebay.view.weight.LineChartMarkView;
import com.RalteNex.ebay.view.weight.callback.OnChartValueCallback;
import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.github.gzuliyujiang.dialog.DialogConfig;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 成分基金收益曲线
 */
public class WareHouseAdjustmentYieldCurveView extends FrameLayout {

    /**
     * Tab bar whose selected tab tag, "returnRate" or "maxDrawDown", becomes the type parameter of
     * both requests.
     */
    private XTabLayout mTabContainer;

    /**
     * These show the latest portfolio and index values; their tags keep the last value from the
     * data so the text can be restored after a marker drag.
     */
    private TextView mTvThisCombination, mTvOtherFundRate;
    /**
     * Tapping this row opens the index picker.
     */
    private LinearLayout mLlOtherCombinationContainer;
    /**
     * Its text is the picked index label, the key getIndicatorCode maps to a code, and the name
     * given to the grey index line.
     */
    private TextView mTvOtherFundTitle;

    private LineChart mLcChartLine;
    /**
     * Made visible only when the portfolio's optimized result list is empty.
     */
    private TextView mTvEmptyData;

    /**
     * Supplies lifecycle binding and the loading indicator for both requests, and the context for
     * both pickers. It is null until setHttpRequestData runs.
     */
    private BaseActivity mActivity;

    /**
     * Start, middle and end dates under the chart, all taken from the original result list.
     */
    private TextView mTvStartTime, mTvMidTime, mTvEndTime;
    /**
     * Maps an x index to a date from the optimized list; the same instance is passed to the
     * marker.
     */
    private ValueFormatter mXValueFormatter;

    private Legend legend;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private XAxis xAxis;

    /**
     * Each label is both shown in the period picker and compared with the picked item to choose
     * the tag "2Y" or "3Y".
     */
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";

    /**
     * Period buttons. Each click handler selects one button and clears the rest, and
     * getTimeDuration turns the selected one into the period code.
     */
    private TextView mTvOneMonth, mTvThreeMonth, mTvSixMonth, mTvOneYear, mTvEstablished;

    // 顶部收益数据
    private TextView mTvTableCombinationName, mTvThisIncomeRate, mTvOtherIncomeRate
            , mTvThisYearIncomeRate, mTvOtherYearIncomeRate, mTvThisVolatilityRate, mTvOtherVolatilityRate
            , mTvThisSharpeRate, mTvOtherSharpeRate, mTvThisMaxDrawDownRate, mTvOtherMaxDrawDownRate;

    /**
     * Latest index reply, read later by addLine and by the min/max scans for the Y axis.
     */
    private IdxCodeChartDataBean mIdxChartData;

    /**
     * Fund list sent unchanged with every portfolio request.
     */
    private List<ReqFundListItem> reqList;

    /**
     * Latest portfolio reply. It is stored at the top of setData, before the axis, date and
     * min/max helpers read it.
     */
    private WhFundAllocationChartDataBean myData;

    private OnIndexProxySelectCallBack mCallBack;

    /**
     * Set in initEvent to the handler that updates the two top values; it is handed to the marker
     * and called when a chart gesture ends.
     */
    private OnChartValueCallback mChartValueCallBack;

    /**
     * Raised by one for each index request; both reply handlers compare their captured number with
     * it and return early on mismatch.
     */
    private int mRequestSeq;

    public WareHouseAdjustmentYieldCurveView(Context context) {
        super(context);
        initView();
    }

    public WareHouseAdjustmentYieldCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WareHouseAdjustmentYieldCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("RtlHardcoded")
    private void initView() {
        //加载布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_warehouse_adjustment_yield_curve_view, this, false);
        mTabContainer = view.findViewById(R.id.mTabContainer);
        mTvThisCombination = view.findViewById(R.id.mTvThisCombination);
        mLlOtherCombinationContainer = view.findViewById(R.id.mLlOtherCombinationContainer);
        mTvOtherFundTitle = view.findViewById(R.id.mTvOtherFundTitle);
        mTvOtherFundRate = view.findViewById(R.id.mTvOtherFundRate);
        mLcChartLine = view.findViewById(R.id.mLcChartLine);

        mTvEmptyData = view.findViewById(R.id.mTvEmptyData);
        mTvStartTime = view.findViewById(R.id.mTvStartTime);
        mTvMidTime = view.findViewById(R.id.mTvMidTime);
        mTvEndTime = view.findViewById(R.id.mTvEndTime);
        mTvOneMonth = view.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = view.findViewById(R.id.mTvThreeMonth);
        mTvSixMonth = view.findViewById(R.id.mTvSixMonth);
        mTvOneYear = view.findViewById(R.id.mTvOneYear);
        mTvEstablished = view.findViewById(R.id.mTvEstablished);

        // 收益
        mTvTableCombinationName = view.findViewById(R.id.mTvTableCombinationName);
        mTvThisIncomeRate = view.findViewById(R.id.mTvThisIncomeRate);
        mTvOtherIncomeRate = view.findViewById(R.id.mTvOtherIncomeRate);
        mTvThisYearIncomeRate = view.findViewById(R.id.mTvThisYearIncomeRate);
        mTvOtherYearIncomeRate = view.findViewById(R.id.mTvOtherYearIncomeRate);
        mTvThisVolatilityRate = view.findViewById(R.id.mTvThisVolatilityRate);
        mTvOtherVolatilityRate = view.findViewById(R.id.mTvOtherVolatilityRate);
        mTvThisSharpeRate = view.findViewById(R.id.mTvThisSharpeRate);
        mTvOtherSharpeRate = view.findViewById(R.id.mTvOtherSharpeRate);
        mTvThisMaxDrawDownRate = view.findViewById(R.id.mTvThisMaxDrawDownRate);
        mTvOtherMaxDrawDownRate = view.findViewById(R.id.mTvOtherMaxDrawDownRate);

        //将该布局添加到该FrameLayout中
        addView(view);
        //添加标签
        mTabContainer.addTab(mTabContainer.newTab().setText("收益曲线").setTag("returnRate"));
        mTabContainer.addTab(mTabContainer.newTab().setText("最大回撤").setTag("maxDrawDown"));
        // Listeners are attached only after both tabs exist, so adding the tabs cannot send a
        // request through the tab listener.
        initEvent();

        // Makes "1Y" the default period read by getTimeDuration. Selecting a view does not fire
        // its click handler, so no request is sent before setHttpRequestData.
        mTvOneYear.setSelected(true);
    }

    @SuppressLint("SetTextI18n")
    private void initEvent() {
        // Both tags trigger the same refetch because getType reads the newly selected tab's tag
        // when the request body is built.
        mTabContainer.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                if (tab.getTag() != null) {
                    switch (tab.getTag().toString()) {
                        case "returnRate":
                        case "maxDrawDown":
                            httpGetIdxCodeChartData(); //获取成分基金和指数的走势图

                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // The picker writes the chosen label into mTvOtherFundTitle, which changes the index code
        // used by the next request.
        mLlOtherCombinationContainer.setOnClickListener(v -> showOptionsBottomDialog(mTvOtherFundTitle));
        // Each period button clears the others and selects itself before fetching, because
        // getTimeDuration derives the period only from these selected states.
        mTvOneMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetIdxCodeChartData(); //获取成分基金和指数的走势图
        });
        mTvThreeMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetIdxCodeChartData(); //获取成分基金和指数的走势图
        });
        mTvSixMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetIdxCodeChartData(); //获取成分基金和指数的走势图
        });
        mTvOneYear.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetIdxCodeChartData(); //获取成分基金和指数的走势图
        });
        // Established opens a picker instead; the selection and tag change only when an item is
        // picked, and only then is a request sent.
        mTvEstablished.setOnClickListener(v -> showMoreTimeBottomDialog(mTvEstablished));

        // This same callback object reaches the marker in showLineChart. While dragging, the
        // marker's values are shown; when the gesture ends, the values kept in the tags come back.
        setOnChartValueCallback(new OnChartValueCallback() {
            @Override
            public void onChartValue(String time, float value, float otherValue, float value3, String unit) {
                updateIncomeTrendTopU(mTvThisCombination, value + "");
                updateIncomeTrendTopU(mTvOtherFundRate, otherValue + "");
            }

            @Override
            public void onActionUp() {
                // With no tag yet, "0.00" is passed and formatted as "+0.00%".
                updateIncomeTrendTopU(mTvThisCombination, mTvThisCombination.getTag() != null ? mTvThisCombination.getTag().toString() : "0.00");
                updateIncomeTrendTopU(mTvOtherFundRate, mTvOtherFundRate.getTag() != null ? mTvOtherFundRate.getTag().toString() : "0.00");
            }
        });

    }

    /**
     * Entry point. It stores the activity and fund list, then starts the first request; requests
     * and pickers both use mActivity, so this must run before any user interaction that fetches.
     */
    public void setHttpRequestData(BaseActivity activity, List<ReqFundListItem> list) {
        this.mActivity = activity;
        this.reqList = list;
        httpGetIdxCodeChartData(); //获取成分基金和指数的走势图
    }

    @SuppressLint("SetTextI18n")
    private void setData(WhFundAllocationChartDataBean myData, IdxCodeChartDataBean data) {
        this.myData = myData;
        this.mIdxChartData = data;

        // 顶部数据
        updateIncomeTrendTopU(mTvThisIncomeRate, myData.getOptimized().getPerfCombine() + "");
        // Guards the last-element access. For a result list ending in 4.2, the top value reads
        // "+4.20%" and the tag keeps the unformatted text for onActionUp.
        if (!CollectionUtils.isEmpty(this.myData.getOptimized().getResultList())) {
            updateIncomeTrendTopU(mTvThisCombination, this.myData.getOptimized().getResultList().get(this.myData.getOptimized().getResultList().size() - 1).getResult() + "");
            mTvThisCombination.setTag(this.myData.getOptimized().getResultList().get(this.myData.getOptimized().getResultList().size() - 1).getResult() + "");
        }
        updateIncomeTrendTopU(mTvThisYearIncomeRate, this.myData.getOptimized().getPerfAnnualCombine() + "");
        updateIncomeTrendTopU(mTvThisVolatilityRate, this.myData.getOptimized().getVolatilityCombine() + "");
        updateIncomeTrendTopU(mTvThisSharpeRate, this.myData.getOptimized().getSharpeRatioCombine() + "");
        // Max drawdown is shown as an absolute value with no sign, percent or colour: -12.5
        // becomes "12.5".
        mTvThisMaxDrawDownRate.setText(Math.abs(this.myData.getOptimized().getMaxDrawDownCombine()) + "");

        mTvTableCombinationName.setText(data.getIdxName());
        updateIncomeTrendTopU(mTvOtherIncomeRate, data.getPerfIdx());
        if (!CollectionUtils.isEmpty(data.getResultList())) {
            updateIncomeTrendTopU(mTvOtherFundRate, data.getResultList().get(data.getResultList().size() - 1).getResult() + "");
            mTvOtherFundRate.setTag(data.getResultList().get(data.getResultList().size() - 1).getResult() + "");
        }
        updateIncomeTrendTopU(mTvOtherYearIncomeRate, data.getPerfAnnualIdx());
        updateIncomeTrendTopU(mTvOtherVolatilityRate, data.getVolatilityIdx() + "");
        updateIncomeTrendTopU(mTvOtherSharpeRate, data.getSharpeRatioIdx() + "");
        mTvOtherMaxDrawDownRate.setText(Math.abs(data.getMaxDrawDownIdx()) + "");

        // Drops all previous data sets, because showLineChart and addLine add fresh ones to the
        // chart.
        mLcChartLine.clear();

        // The gesture listener is reinstalled on every refresh; each call replaces the earlier
        // one.
        initChartEvent();

        //初始化图形
        initChartView();
        // initLeftY reads myData and mIdxChartData, so it depends on both fields being stored
        // first at the top of setData.
        initLeftY();
        initRightY();
        initX();
        initLegend();

        //初始化开始  中间 结束的时间
        initStart_Mid_End_Time();

        showLineChart(this.myData, "");

    }

    /**
     * Runs on every refresh, so the one-second X and Y animations replay each time new data
     * arrives. Dragging is on; scaling and double-tap zoom are off.
     */
    private void initChartView() {
        Description description = new Description();
        description.setEnabled(false);

        mLcChartLine.setNoDataText("暂无数据");
        mLcChartLine.setDescription(description);
        mLcChartLine.setBackgroundColor(Color.TRANSPARENT);
        mLcChartLine.setDrawGridBackground(false);
        mLcChartLine.setDrawBorders(false);
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));
        mLcChartLine.setDragEnabled(true);
        mLcChartLine.setTouchEnabled(true);
        mLcChartLine.setScaleEnabled(false);
        mLcChartLine.setDoubleTapToZoomEnabled(false);

        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);

    }

    /**
     * 初始化左边Y轴
     */
    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();
        // These defaults, an axis from 0 to 1, are used when the original result list is empty.
        float minValue = 0, maxValue = 1;

        if (!CollectionUtils.isEmpty(myData.getOriginal().getResultList())) {
            // The range spans all three series and is padded by 10 on each side. Example: values
            // from -5 to 30 give an axis from -15 to 40.
            minValue = getListMinValue();
            minValue -= 10;
            maxValue = getListMaxValue();
            maxValue += 10;

            if (minValue == 0 && maxValue == 0) {
                maxValue = 1;
            }

            leftYAxis.setAxisMinimum(minValue);
            leftYAxis.setAxisMaximum(maxValue);
        } else {
            leftYAxis.setAxisMinimum(minValue);
            leftYAxis.setAxisMaximum(maxValue);
        }

        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));

        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 0) + "%";
            }
        });

        // Forcing 8 labels spaces them evenly with both ends included. For -15 to 40 the step is
        // 55/7, about 7.86, shown rounded to whole percents.
        leftYAxis.setLabelCount(8, true);
    }

    /**
     * 初始化右边Y轴
     */
    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        // Only the left axis is drawn.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    /**
     * 初始化x坐标
     */
    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // X values are list indices starting at 0, hence granularity 1. Axis labels are hidden, so
        // dates appear only in the start, middle and end text views.
        xAxis.setAxisMinimum(0);
        xAxis.setGranularity(1);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    /**
     * 初始化图例
     */

    private void initLegend() {

        legend = mLcChartLine.getLegend();
        // The legend is turned off, so data set names never show on the chart.
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }


    /**
     * 初始化开始  中间 结束的时间
     */
    private void initStart_Mid_End_Time() {
        // The middle index is size/2: with 5 items the dates come from indices 0, 2 and 4, and
        // with 1 item all three show the same date.
        if (!CollectionUtils.isEmpty(myData.getOriginal().getResultList())) {
            mTvStartTime.setText(myData.getOriginal().getResultList().get(0).getEndDate());
            mTvMidTime.setText(myData.getOriginal().getResultList().get(myData.getOriginal().getResultList().size() / 2).getEndDate());
            mTvEndTime.setText(myData.getOriginal().getResultList().get(myData.getOriginal().getResultList().size() - 1).getEndDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }

    /**
     * 显示一个图形
     *
     * @param data            循环的数据
     * @param lineDataSetName 描述
     */
    public void showLineChart(WhFundAllocationChartDataBean data, String lineDataSetName) {
        //x轴显示的内容
        xAxis.setValueFormatter(mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The float x is cast to an index only when it lies within the list. With 10
                // items, x = 9 gives item 9's date, and x = 10 falls back to default number
                // formatting.
                if (!CollectionUtils.isEmpty(data.getOptimized().getResultList()) && data.getOptimized().getResultList().size() > 0 && value < data.getOptimized().getResultList().size() && value >= 0) {

                    return data.getOptimized().getResultList().get((int) value).getEndDate();
                }
                return super.getFormattedValue(value);
            }
        });

        // A label count of 6 is not forced, so the chart may choose fewer.
        xAxis.setLabelCount(6, false);
        mLcChartLine.setDrawMarkers(true);
        // The marker gets the date formatter, the top-value callback and the series label it
        // shows.
        LineChartMarkView lineChartMarkView = new LineChartMarkView(getContext(), mXValueFormatter, mChartValueCallBack, "当前持仓");
        lineChartMarkView.setChartView(mLcChartLine);
        mLcChartLine.setMarker(lineChartMarkView);

        // An empty portfolio list returns before any data is set, so the chart stays cleared and
        // addLine is not reached.
        if (CollectionUtils.isEmpty(data.getOptimized().getResultList())) {
            mTvEmptyData.setVisibility(VISIBLE);
            return;
        } else {
            mTvEmptyData.setVisibility(GONE);

        }
        //自己基金曲线
        List<Entry> valueSet1 = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data.getOptimized().getResultList())) {
            for (int i = 0; i < data.getOptimized().getResultList().size(); i++) {
                CombineReturnRate item = data.getOptimized().getResultList().get(i);
                // A failing item is skipped, so later entries keep their own index i and line up
                // with the dates.
                try {
                    //将数据插入
                    valueSet1.add(new Entry(i, (float) item.getResult(), Double.valueOf(item.getResult())));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // The name is "" because setData passes it and the legend is disabled.
        LineDataSet lineDataSet = new LineDataSet(valueSet1, lineDataSetName);
        // The portfolio line uses the main colour and the fill drawable, so it is drawn filled.
        initLineDataSet(lineDataSet, ColorUtils.getColor(R.color.app_main_color), R.drawable.shape_line_chart_caolor, 1.5f);

        LineData lineData = new LineData(lineDataSet);
        // The chart data must be set before addLine, which appends to mLcChartLine.getLineData().
        mLcChartLine.setData(lineData);

        //其它基金曲线
        addLine(mIdxChartData.getResultList(), mTvOtherFundTitle.getText().toString(), ColorUtils.string2Int("#99999E"));
    }

    /**
     * @param circleColor   小圆点以及线的颜色
     * @param fillDrawable  填充的颜色
     * @param lineWidth     线宽
     */
    private void initLineDataSet(LineDataSet lineDataSet, int circleColor, int fillDrawable, float lineWidth) {
        // fillDrawable equal to -1 means no fill; any other value is a drawable resource for the
        // area under the line.
        lineDataSet.setColor(circleColor);
        lineDataSet.setCircleColor(circleColor);

        lineDataSet.setLineWidth(lineWidth);
        lineDataSet.setCircleRadius(3f);

        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);

        lineDataSet.setDrawFilled(fillDrawable != -1);

        lineDataSet.setFormLineWidth(lineWidth);
        lineDataSet.setFormSize(15.f);

        if (fillDrawable != -1) {
            lineDataSet.setFillDrawable(getResources().getDrawable(fillDrawable));
        }
        // Circles and value labels are hidden, and the line is smoothed with cubic Bézier curves.
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }


    /**添加一條線
     * @param data            數據
     * @param lineDataSetName 描述
     */

    private void addLine(List<CombineReturnRate> data, String lineDataSetName, int lineColor) {
        // Index i becomes the x value, so index points share x positions and dates with the
        // portfolio points. A null or empty list still adds an empty data set.
        List<Entry> valueSet = new ArrayList<>();

        if (!CollectionUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                //將數據封裝為Entry
                CombineReturnRate item = data.get(i);

                valueSet.add(new Entry(i, (float) item.getResult()));
            }
        }
        LineDataSet lineDataSet = new LineDataSet(valueSet, lineDataSetName);
        initLineDataSet(lineDataSet, lineColor, -1, 1.5f);
        // The added data set is drawn only after the invalidate call that follows.
        mLcChartLine.getLineData().addDataSet(lineDataSet);
        mLcChartLine.invalidate();
    }


    /**
     * 獲取所有數據中的最大值
     */
    private float getListMaxValue() {
        // Scans the original, optimized and index series so the axis fits every line. For results
        // 12, 30 and -4 the result is 30, which initLeftY pads to 40.
        double maxRate = -100;
        if (!CollectionUtils.isEmpty(myData.getOriginal().getResultList())) {
            for (CombineReturnRate item : myData.getOriginal().getResultList()) {
                try {
                    // An item whose result throws is skipped, and the scan goes on.
                    maxRate = Math.max(maxRate, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        if (!CollectionUtils.isEmpty(myData.getOptimized().getResultList())) {
            for (CombineReturnRate item : myData.getOptimized().getResultList()) {
                try {
                    maxRate = Math.max(maxRate, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        if (!CollectionUtils.isEmpty(mIdxChartData.getResultList())) {
            for (CombineReturnRate item : mIdxChartData.getResultList()) {
                try {
                    maxRate = Math.max(maxRate, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        if(maxRate == -10000){
            maxRate = 0;
        }
        return (float) maxRate;
    }

    /**
     * 獲取所有數據中的最小值
     */
    private float getListMinValue() {
        // Starting at 10000 acts as a sentinel. If no value is found, 0 is returned. For example,
        // if every value lies between 120 and 150, this returns 120.
        double minRate = 10000;
        if (!CollectionUtils.isEmpty(myData.getOriginal().getResultList())) {
            for (CombineReturnRate item : myData.getOriginal().getResultList()) {
                try {
                    minRate = Math.min(minRate, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        if (!CollectionUtils.isEmpty(myData.getOptimized().getResultList())) {
            for (CombineReturnRate item : myData.getOptimized().getResultList()) {
                try {
                    minRate = Math.min(minRate, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // The index series is included so that the grey line also fits within the axis.
        if (!CollectionUtils.isEmpty(mIdxChartData.getResultList())) {
            for (CombineReturnRate item : mIdxChartData.getResultList()) {
                try {
                    minRate = Math.min(minRate, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        if(minRate == 10000){
            minRate = 0;
        }

        return (float) minRate;
    }

    /**
     * 弹出下拉框
     */
    private void showOptionsBottomDialog(TextView tagTV) {
        DialogConfig.setDialogStyle(1);
        // 以下边弹出为例
        OptionPicker picker = new OptionPicker(mActivity);

        // These four labels must match the cases in getIndicatorCode; any other text maps to the
        // default code.
        picker.setData(CollectionUtils.newArrayList(new String[]{"上证50", "沪深300", "中证500", "中证1000"}));
        picker.setOnOptionPickedListener((position, item) -> {
            // The text is set before getIndicatorCode runs because that method reads this view's
            // text; the tag then holds the matching code.
            tagTV.setText(item.toString());
            tagTV.setTag(getIndicatorCode());
            httpGetIdxCodeChartData();
        });
        picker.show();

    }

    /**
     * 弹出下拉框 近两年和近三年下拉框
     */
    private void showMoreTimeBottomDialog(TextView tagTV) {
        DialogConfig.setDialogStyle(1);
        // 以下边弹出为例
        OptionPicker picker = new OptionPicker(mActivity);

        picker.setData(CollectionUtils.newArrayList(new String[]{MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR}));
        picker.setOnOptionPickedListener((position, item) -> {
            // All fixed-period buttons are cleared so getTimeDuration reaches the mTvEstablished
            // branch and returns the tag set below.
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);
            tagTV.setText(item.toString());
            // "近两年" maps to "2Y", "近三年" maps to "3Y", and any other item maps to "EST".
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                tagTV.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                tagTV.setTag("3Y");
            } else {
                tagTV.setTag("EST"); // 自成立
            }
            httpGetIdxCodeChartData();
        });
        picker.show();

    }

    /**
     * 更新顶部收益;
     */
    @SuppressLint("SetTextI18n")
    private void updateIncomeTrendTopU(TextView textView, String rate) {
        // Formats a rate as a signed percentage with two decimals and colour. Example: "3.5" shows
        // "+3.50%" in one colour, and "-1.5" shows "-1.50%" in the other.
        try {
            // Empty or null text shows "--" in the neutral colour.
            if(TextUtils.isEmpty(rate)){
                textView.setText("--");
                textView.setTextColor(ColorUtils.getColor(R.color.color_333333));
            } else {

                double currRate = Double.parseDouble(rate);

                // Zero counts as non-negative, so "0" shows "+0.00%".
                if (currRate >= 0.0) {
                    textView.setText("+" + NumberUtils.format(currRate, 2) + "%");
                    textView.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                } else {
                    textView.setText(NumberUtils.format(currRate, 2) + "%");
                    textView.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
                }
            }
        } catch (Exception e) {
            // When parsing fails, the raw text is shown with a "+" and "%" in the positive colour:
            // "abc" shows "+abc%".
            textView.setText("+" + rate + "%");
            textView.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
        }
    }


    // 1M 1月 3M 3月 6M 6月 1Y 1年 3Y 3年 2Y 2年 EST 自成立
    private String getTimeDuration() {
        // The first selected button wins. mTvEstablished returns its picker tag, and "EST" is used
        // only when no button is selected.
        if (mTvOneMonth.isSelected()) {
            return "1M";
        } else if (mTvThreeMonth.isSelected()) {
            return "3M";
        } else if (mTvSixMonth.isSelected()) {
            return "6M";
        } else if (mTvOneYear.isSelected()) {
            return "1Y";
        } else if (mTvEstablished.isSelected()) {
            return mTvEstablished.getTag().toString();
        } else {
            return "EST";
        }
    }

    // 收益曲线传：returnRate,  最大回测传：maxDrawDown
    private String getType() {
        // -1 means no tab is selected, and then "returnRate" is used; a missing tab or tag also
        // falls back to it.
        int position = mTabContainer.getSelectedTabPosition();
        if (position == -1) {
            return "returnRate";
        } else if (mTabContainer.getTabAt(position) != null && mTabContainer.getTabAt(position).getTag() != null) {
            return mTabContainer.getTabAt(position).getTag().toString();
        } else {
            return "returnRate";
        }
    }

    /**
     * 获取对标指数的code
     */
    public String getIndicatorCode() {
        // Maps the index title shown in mTvOtherFundTitle to the code sent in the index request;
        // any unmatched text gets "28".
        switch (mTvOtherFundTitle.getText().toString()) {
            case "上证50":
                return "28";
            case "沪深300":
                return "1782";
            case "中证500":
                return "2103";
            case "中证1000":
                return "33736";
            default:
                return "28";
        }
    }

    /**
     * callback
     */
    public void setOnIndexProxySelectCallBack(OnIndexProxySelectCallBack callBack) {
        // The callback is only stored here.
        this.mCallBack = callBack;
    }

    // 对标下拉选择的回调
    public interface OnIndexProxySelectCallBack {
        /**
         * Receives the code of the index picked in the dropdown.
         */
        void onIndexProxySelect(String idxCode);
    }

    public void setOnChartValueCallback(OnChartValueCallback onChartValueCallback) {
        this.mChartValueCallBack = onChartValueCallback;
    }


    private void httpGetIdxCodeChartData() {
        // Each call takes a new number, so any reply still pending for an earlier call becomes
        // stale. Example: a tap on 1M (seq 1) then 3M (seq 2) makes the 1M reply return early.
        final int seq = ++mRequestSeq;
        // The period is captured so the portfolio request uses exactly the period the index
        // request used.
        final String duration = getTimeDuration();
        GetIdxCodeChartDataBody body = new GetIdxCodeChartDataBody(duration, getIndicatorCode(), getType());
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetIdxCodeChartData(body)
                , mActivity.bindToLifecycle()).subscribe(new MrytBaseObserver<MrytBaseResponse<IdxCodeChartDataBean>>() {
            @Override
            protected void showLoading() {
                mActivity.startLoading();
            }

            @Override
            protected void hideLoading() {
                mActivity.endLoading();
            }

            @Override
            protected void _onSuccess(MrytBaseResponse<IdxCodeChartDataBean> response) {
                // A response from an older request is dropped. The fund request uses the same
                // period as the index request.
                if (seq != mRequestSeq) {
                    return;
                }
                // getType is read again here; a tab change in between would have started a newer
                // request and made seq stale, so the type still matches.
                httpGetFundCombineChartData(duration, getType(), response.getData());
            }
        });

    }

    private void httpGetFundCombineChartData(String dateType, String type, IdxCodeChartDataBean data) {
        // Reads the current number without raising it, so the pair of requests shares one number
        // and a newer selection discards this reply too.
        final int seq = mRequestSeq;
        GetFundCompareChartDataReqBody body = new GetFundCompareChartDataReqBody(dateType, reqList, type);
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetWhFundAllocationChartData(body)
                , mActivity.bindToLifecycle()).subscribe(new MrytBaseObserver<MrytBaseResponse<WhFundAllocationChartDataBean>>() {
            @Override
            protected void _onSuccess(MrytBaseResponse<WhFundAllocationChartDataBean> response) {
                if (seq != mRequestSeq) {
                    return;
                }
                // Only this path fills the table and chart, and only after both replies for the
                // same selection have arrived.
                setData(response.getData(), data);
            }
        });
    }

    /**
     * Installs a gesture listener that reacts only when a gesture ends; all other callbacks do
     * nothing.
     */
    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Drags and other non-tap gestures clear the highlight so the marker disappears; a
                // single tap keeps it.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }
                // Every gesture end asks the callback to put the top values back to the latest
                // data values.
                if (mChartValueCallBack != null) {
                    mChartValueCallBack.onActionUp();
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
    }
}

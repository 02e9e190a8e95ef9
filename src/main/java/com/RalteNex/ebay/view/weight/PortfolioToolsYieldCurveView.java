/*
 * Shows a two-line return chart comparing a fund combination, given as a list of fund bodies,
 * against a chosen reference index, plus a table of return, annualised return, volatility, Sharpe
 * ratio and max drawdown for both. Every reload starts with httpGetIdxCodeChartData, which reads
 * the selected period, index and chart tab from the widgets, fetches the index series, then
 * fetches the combination series and hands both to setData. setData fills the labels and table,
 * rebuilds the chart, and showLineChart draws the combination line before addLine appends the
 * index line. setHttpRequestData must run first, because requests, loading indicators and pickers
 * all use the activity it stores.
 */
package com.RalteNex.ebay.view.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.RalteNex.ebay.model.bean.FundCombineChartDataBean;
import com.RalteNex.ebay.model.bean.IdxCodeChartDataBean;
import com.RalteNex.ebay.model.body.FundCombineChartDataBody;
import com.RalteNex.ebay.model.body.FundListBody;
import com.RalteNex.ebay.model.body.GetIdxCodeChartDataBody;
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
 * 收益曲线 View
 */
@SuppressLint("SetTextI18n")
public class PortfolioToolsYieldCurveView extends FrameLayout {

    /**
     * Picker labels for the two longer periods; showMoreTimeBottomDialog compares the picked item
     * with these to choose the "2Y" or "3Y" tag, so label and comparison stay in step.
     */
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";

    /**
     * Besides showing text, three of these labels carry state in their tags: mTvThisCombination
     * and mTvOtherFundRate hold the latest end-of-series values that onActionUp restores, and
     * mTvOtherFundTitle holds the code of the selected index.
     */
    private TextView mTvThisCombination,//顶部本组合累计收益率的百分比数值
            mTvOtherFundTitle,//顶部弹框基金名称
            mTvOtherFundRate,//顶部基金累计收益率的百分比
            mTvEmptyData,//空数据文本
            mTvStartTime,
            mTvMidTime,
            mTvEndTime,
            mTvOneMonth,//1个月
            mTvThreeMonth,//3个月
            mTvSixMonth,//6个月
            mTvOneYear,//1年
            mTvEstablished,//成立以来
            mTvTableCombinationName, //基金基金名称
            mTvThisIncomeRate,//本组合收益率
            mTvOtherIncomeRate,//基金收益率
            mTvThisYearIncomeRate,//本组合年化收益率
            mTvOtherYearIncomeRate,//基金年化收益率
            mTvThisVolatilityRate,//本组合年化波动率
            mTvOtherVolatilityRate,//基金年化波动率
            mTvThisSharpeRate,//本组合年化夏普比率
            mTvOtherSharpeRate,//基金年化夏普比率
            mTvThisMaxDrawDownRate,//本组合最大回撤
            mTvOtherMaxDrawDownRate;//基金最大回撤

    private LinearLayout mLlOtherCombinationContainer;//顶部组合选择父布局
    private BaseActivity mActivity;
    private LineChart mLcChartLine;

    private Legend legend;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private XAxis xAxis;
    private XTabLayout mTabContainer;
    /**
     * Index series from the latest accepted response; addLine removes entries from its result list
     * in place, and getListMaxValue and getListMinValue scan it after that removal.
     */
    private IdxCodeChartDataBean mIdxChartData;
    /**
     * Combination series from the latest accepted response; its result list sets the x positions,
     * the date labels and the y range.
     */
    private FundCombineChartDataBean myData;
    /**
     * Receives the current index code each time a request is started, before the response arrives.
     */
    private OnIndexProxySelectCallBack mCallBack;
    /**
     * Maps an x position to the end date of that combination entry; kept so the marker view can
     * show the same date text.
     */
    private ValueFormatter mXValueFormatter;
    /**
     * Starts as the internal callback from initEvent that writes into the header labels; calling
     * setOnChartValueCallback from outside replaces it, and the header then no longer follows the
     * marker.
     */
    private OnChartValueCallback mChartValueCallBack;
    /**
     * Fund bodies from setHttpRequestData, sent unchanged in every combination request.
     */
    private List<FundListBody> reqList;
    /**
     * Request counter: each index request increments it and the combination request reuses that
     * value, so a response is applied only if no newer reload began. Example: tapping 1M then 3M
     * quickly gives seq 1 and 2; the late reply for 1 is dropped because 1 differs from 2.
     */
    private int mRequestSeq;


    @SuppressLint("ResourceType")
    private void initView() {
        // Inflated with attachToRoot false and then added by hand with addView, so the inflated
        // layout becomes this frame's single child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_portfolio_tools_yield_curve_view,
                this, false);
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

        //基金基金名称
        mTvTableCombinationName = view.findViewById(R.id.mTvTableCombinationName);

        //本组合收益率
        mTvThisIncomeRate = view.findViewById(R.id.mTvThisIncomeRate);
        //基金收益率
        mTvOtherIncomeRate = view.findViewById(R.id.mTvOtherIncomeRate);

        //本组合年化收益率
        mTvThisYearIncomeRate = view.findViewById(R.id.mTvThisYearIncomeRate);
        //基金年化收益率
        mTvOtherYearIncomeRate = view.findViewById(R.id.mTvOtherYearIncomeRate);

        //本组合年化波动率
        mTvThisVolatilityRate = view.findViewById(R.id.mTvThisVolatilityRate);
        //基金年化波动率
        mTvOtherVolatilityRate = view.findViewById(R.id.mTvOtherVolatilityRate);

        //本组合年化夏普比率
        mTvThisSharpeRate = view.findViewById(R.id.mTvThisSharpeRate);
        //基金年化夏普比率
        mTvOtherSharpeRate = view.findViewById(R.id.mTvOtherSharpeRate);

        //本组合最大回撤
        mTvThisMaxDrawDownRate = view.findViewById(R.id.mTvThisMaxDrawDownRate);
        //基金最大回撤
        mTvOtherMaxDrawDownRate = view.findViewById(R.id.mTvOtherMaxDrawDownRate);
        addView(view);

        //添加标签页
        mTabContainer.addTab(mTabContainer.newTab().setText("收益曲线").setTag("returnRate"));
        // Both tabs are added before initEvent registers the tab listener, so adding them starts
        // no request; the tag, not the title, is what getType sends as the chart type.
        mTabContainer.addTab(mTabContainer.newTab().setText("最大回撤").setTag("maxDrawDown"));

        // Defaults after the listeners are set: the one-year period is selected and the first
        // index is chosen, with its code stored in the title's tag.
        initEvent();
        mTvOneYear.setSelected(true);
        mTvOtherFundTitle.setText("上证50");
        mTvOtherFundTitle.setTag(getIndicatorCode("上证50"));
    }


    private void initEvent() {

        // Both known tags lead to the same reload, because getType reads the selected tab's tag
        // when the request body is built; a tab with no tag or another tag starts no request.
        mTabContainer.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                String type = "returnRate";
                if (tab.getTag() != null) {
                    type = tab.getTag().toString();
                    switch (type) {
                        case "maxDrawDown":
                        case "returnRate":
                            httpGetIdxCodeChartData();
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

        // Tapping the header area opens the index picker; the picked name becomes the title text
        // used by later requests.
        mLlOtherCombinationContainer.setOnClickListener(v -> {
            showOptionsBottomDialog(mTvOtherFundTitle);
        });


        // The period buttons behave as a radio group: each clears the other four and selects
        // itself before reloading, because getTimeDuration returns the first selected button it
        // finds.
        mTvOneMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetIdxCodeChartData();
        });
        mTvThreeMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetIdxCodeChartData();
        });
        mTvSixMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetIdxCodeChartData();
        });
        mTvOneYear.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetIdxCodeChartData();
        });
        // The last button does not reload directly; it opens a picker whose choice sets its text,
        // tag and selection before the request.
        mTvEstablished.setOnClickListener(v -> {
            showMoreTimeBottomDialog(mTvEstablished);
        });

        // While a value is highlighted the header shows that point's two values; onActionUp puts
        // back the end-of-series values that setData saved in the tags, or "0.00" when no tag was
        // set.
        setOnChartValueCallback(new OnChartValueCallback() {
            @Override
            public void onChartValue(String time, float thisValue, float otherValue, float thisWinRate, String start_mid_end_time) {
                updateIncomeTrendTopU(mTvThisCombination, String.valueOf(thisValue));
                updateIncomeTrendTopU(mTvOtherFundRate, String.valueOf(otherValue));
            }

            @Override
            public void onActionUp() {
                updateIncomeTrendTopU(mTvThisCombination, mTvThisCombination.getTag() != null ? mTvThisCombination.getTag().toString() : "0.00");
                updateIncomeTrendTopU(mTvOtherFundRate, mTvOtherFundRate.getTag() != null ? mTvOtherFundRate.getTag().toString() : "0.00");
            }
        });
    }


    public PortfolioToolsYieldCurveView(Context context) {
        super(context);
        // Every constructor runs initView, so the layout, tabs and listeners exist before any
        // caller can use the view.
        initView();
    }

    public PortfolioToolsYieldCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PortfolioToolsYieldCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Entry point for callers: stores the activity and the fund list, then starts the first load;
     * pickers and period buttons need the activity stored here.
     */
    public void setHttpRequestData(BaseActivity mActivity, List<FundListBody> fundListBodies) {
        this.mActivity = mActivity;
        this.reqList = fundListBodies;
        httpGetIdxCodeChartData();
    }

    /**
     * Called only from the combination response with the index data fetched just before it; it
     * updates every label and then rebuilds the chart from scratch.
     */
    private void setData(FundCombineChartDataBean data, IdxCodeChartDataBean indexData) {

        this.myData = data;
        mIdxChartData = indexData;

        //本组合收益率
        updateIncomeTrendTopU(mTvThisIncomeRate, data.getPerfCombine());
        if (!CollectionUtils.isEmpty(myData.getResultList())) {
            // The header shows the last point of the series, so it reflects the end of the chosen
            // period; the same string is kept in the tag for onActionUp.
            String perfCombine = String.valueOf(myData.getResultList().get(myData.getResultList().size() - 1).getResult());
            updateIncomeTrendTopU(mTvThisCombination, perfCombine);
            mTvThisCombination.setTag(perfCombine);
        } else {
            // An empty string makes updateIncomeTrendTopU show "-" and leaves an empty tag for
            // onActionUp to restore.
            updateIncomeTrendTopU(mTvThisCombination, "");
            mTvThisCombination.setTag("");
        }

        //本组合年化收益率
        updateIncomeTrendTopU(mTvThisYearIncomeRate, String.valueOf(myData.getPerfAnnualCombine()));
        //本组合年化波动率
        updateIncomeTrendTopU(mTvThisVolatilityRate, String.valueOf(myData.getVolatilityCombine()));
        //夏普比率
        updateIncomeTrendTopU(mTvThisSharpeRate, String.valueOf(myData.getSharpeRatioCombine()));
        //最大回撤
        mTvThisMaxDrawDownRate.setText(String.valueOf(Math.abs(myData.getMaxDrawDownCombine())));

        //基金名称
        mTvTableCombinationName.setText(indexData.getIdxName());
        //基金收益率
        updateIncomeTrendTopU(mTvOtherIncomeRate, indexData.getPerfIdx());

        //指数趋势表数据
        if (!CollectionUtils.isEmpty(indexData.getResultList())) {
            // The index header and its tag change only when the index series has points; otherwise
            // they keep the previous values.
            String resultRate = String.valueOf(indexData.getResultList().get(indexData.getResultList().size() - 1).getResult());
            updateIncomeTrendTopU(mTvOtherFundRate, resultRate);
            mTvOtherFundRate.setTag(resultRate);
        }

        //基金年化收益率
        updateIncomeTrendTopU(mTvOtherYearIncomeRate, indexData.getPerfAnnualIdx());

        //基金年化波动率
        updateIncomeTrendTopU(mTvOtherVolatilityRate, String.valueOf(indexData.getVolatilityIdx()));
        //基金年化夏普比率
        updateIncomeTrendTopU(mTvOtherSharpeRate, String.valueOf(indexData.getSharpeRatioIdx()));
        //基金最大回撤
        mTvOtherMaxDrawDownRate.setText(String.valueOf(Math.abs(indexData.getMaxDrawDownIdx())));

        // Clearing first drops the previous data sets, so addLine cannot stack index lines from
        // earlier loads; the init calls then reapply settings, and initLeftY must run after both
        // fields above are set because it reads both series.
        mLcChartLine.clear();
        initChartEvent();
        initChartView();
        initLeftY();
        initRightY();
        initX();
        initLegend();
        initStart_Mid_End_Time();
        showLineChart(myData, "");
    }


    /**
     * Dragging stays on while scaling and double-tap zoom are off; both animations replay on each
     * setData.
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


    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();
        if (!CollectionUtils.isEmpty(myData.getResultList())) {
            // The y range pads the combined extremes of both series by 10 points. Example: values
            // from -5 to 12 give an axis from -15 to 22, drawn with 8 evenly spaced labels.
            float startAxisMinimum = getListMinValue() - 10;
            float endAxisMaximum = getListMaxValue() + 10;
            if (startAxisMinimum == 0 && endAxisMaximum == 0) {
                endAxisMaximum = 1f;
            }
            leftYAxis.setAxisMinimum(startAxisMinimum);
            leftYAxis.setAxisMaximum(endAxisMaximum);
        } else {
            // Without combination data the axis falls back to 0 to 1 so it still has a valid
            // range.
            leftYAxis.setAxisMinimum(0);
            leftYAxis.setAxisMaximum(1f);
        }
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels use no decimals and a percent sign, since the values are already
                // percentages.
                return NumberUtils.format(value, 0) + "%";
            }
        });
        leftYAxis.setLabelCount(8, true);
    }

    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        // Only the left axis is shown; the right one is disabled, and the other settings here have
        // no visible effect while it stays off.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0);
        xAxis.setGranularity(1f);
        // X labels are hidden; the dates appear in the three time labels below the chart and
        // through the marker's formatter.
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    private void initLegend() {
        legend = mLcChartLine.getLegend();
        // The legend is disabled; the line names appear in the header labels instead.
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }


    private void initStart_Mid_End_Time() {
        if (!CollectionUtils.isEmpty(myData.getResultList())) {
            mTvStartTime.setText(myData.getResultList().get(0).getEndDate());
            // Picks the first, middle and last dates of the combination series; with 5 points the
            // middle index is 5 / 2 = 2.
            mTvMidTime.setText(myData.getResultList().get(myData.getResultList().size() / 2).getEndDate());
            mTvEndTime.setText(myData.getResultList().get(myData.getResultList().size() - 1).getEndDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");

        }
    }

    public void showLineChart(final FundCombineChartDataBean data, String label) {
        // Entry x values are list indices, so the formatter turns a position back into that
        // entry's end date and falls back to the default text outside 0 to size - 1.
        xAxis.setValueFormatter(mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (CollectionUtils.isEmpty(data.getResultList())) return super.getFormattedValue(value);
                if (data.getResultList().size() > 0 && value < data.getResultList().size() && value >= 0) {
                    return data.getResultList().get((int) value).getEndDate();
                }
                return super.getFormattedValue(value);
            }

        });
        xAxis.setLabelCount(6, false);
        mLcChartLine.setDrawMarkers(true);
        // The marker is created and set before the empty check, so it receives the formatter and
        // the current value callback even on an empty load.
        LineChartMarkView mv = new LineChartMarkView(getContext(), mXValueFormatter, mChartValueCallBack, "本组合");
        mv.setChartView(mLcChartLine);
        mLcChartLine.setMarker(mv);
        // With no combination points the method returns before setData, so the index line is not
        // drawn either and only the empty-data text shows.
        if (CollectionUtils.isEmpty(data.getResultList())) {
            mTvEmptyData.setVisibility(VISIBLE);
            return;
        }
        mTvEmptyData.setVisibility(GONE);
        List<Entry> dataPoints = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data.getResultList())) {
            for (int i = 0; i < data.getResultList().size(); i++) {
                CombineReturnRate combineReturnRate = data.getResultList().get(i);
                try {
                    // x is the position in the list, y is the result as a float, and the raw
                    // result is also stored as the entry's data object.
                    dataPoints.add(new Entry(i, (float) combineReturnRate.getResult(), combineReturnRate.getResult()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LineDataSet lineData = new LineDataSet(dataPoints, label);
        // The combination line gets the fill drawable; addLine passes -1, so the index line has no
        // fill.
        initLineDataSet(lineData, ColorUtils.string2Int("#F34C40"), R.drawable.shape_line_chart_f34c40_color, 1.5f);
        LineData lineData2 = new LineData(lineData);

        mLcChartLine.setData(lineData2);

        // Must come after setData, because addLine appends to the chart's existing line data; the
        // title text becomes the index data set's label.
        addLine(mIdxChartData.getResultList(), mTvOtherFundTitle.getText().toString(), ColorUtils.string2Int("#99999E"));
    }

    /**
     * Shared styling for both lines: a drawableId of -1 turns filling off, any other value fills
     * the area under the line with that drawable.
     */
    private void initLineDataSet(LineDataSet set, int color, int drawableId, float lineWidth) {
        set.setColor(color);
        set.setCircleColor(color);
        //线宽
        set.setLineWidth(lineWidth);
        //圆的半径
        set.setCircleRadius(3f);
        //是否显示圆点中心孔
        set.setDrawCircleHole(false);
        //数值的大小
        set.setValueTextSize(10f);
        //是否填充线下区域
        set.setDrawFilled(drawableId != -1 ? true : false);
        //设置指示线的线宽
        set.setFormLineWidth(lineWidth);
        set.setFormSize(15.f);
        if (drawableId != -1) {
            Drawable drawable = getResources().getDrawable(drawableId);
            set.setFillDrawable(drawable);//叠加区域背景颜色和控件背景叠加之后的样式
        }

        // Circles and values are hidden, and the cubic Bezier mode smooths the line between
        // points.
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    private void addLine(List<CombineReturnRate> result, String name, int color) {
        List<Entry> dataPoints = new ArrayList<>();
        if (!CollectionUtils.isEmpty(result)) {
            //移除不存在于 myData 结果集合中的项
            if (myData != null && myData.getResultList() != null) {
                List<CombineReturnRate> removeList = new ArrayList<>();
                for (CombineReturnRate thisItemBean : result) {
                    if (!myData.getResultList().contains(thisItemBean)) {
                        //收集不存在 myData内的item
                        removeList.add(thisItemBean);
                    }
                }
                result.removeAll(removeList);
            }
            // x is the position after filtering, so both lines share x values only when the
            // remaining index items line up one by one with the combination items.
            for (int i = 0; i < result.size(); i++) {
                CombineReturnRate combineReturnRate = result.get(i);
                float rate = (float) combineReturnRate.getResult();
                Entry entry = new Entry(i, rate);
                dataPoints.add(entry);
            }
        }
        LineDataSet lineData = new LineDataSet(dataPoints, name);
        initLineDataSet(lineData, color, -1, 1.5f);
        // The data set is added to the existing chart data, and invalidate redraws the chart with
        // the second line.
        mLcChartLine.getLineData().addDataSet(lineData);
        mLcChartLine.invalidate();
    }


    /**
     * Scans both series for the largest result; the seed of -100 means the returned value is never
     * below -100.
     */
    private float getListMaxValue() {
        double maxValue = -100;
        if (!CollectionUtils.isEmpty(myData.getResultList())) {
            for (CombineReturnRate combineReturnRate : myData.getResultList()) {
                try {
                    maxValue = Math.max(maxValue, combineReturnRate.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!CollectionUtils.isEmpty(mIdxChartData.getResultList())) {
            for (CombineReturnRate combineReturnRate : mIdxChartData.getResultList()) {
                try {
                    maxValue = Math.max(maxValue, combineReturnRate.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Both series are read here, so mIdxChartData must be set before initLeftY calls this
        // method.
        return (float) (maxValue == -10000 ? 0 : maxValue);
    }

    /**
     * Mirror of getListMaxValue: the seed of 100 means the returned minimum is never above 100.
     */
    private float getListMinValue() {
        double minValue = 100;
        if (!CollectionUtils.isEmpty(myData.getResultList())) {
            for (CombineReturnRate combineReturnRate : myData.getResultList()) {
                try {
                    minValue = Math.min(minValue, combineReturnRate.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!CollectionUtils.isEmpty(mIdxChartData.getResultList())) {
            for (CombineReturnRate combineReturnRate : mIdxChartData.getResultList()) {
                try {
                    minValue = Math.min(minValue, combineReturnRate.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return (float) (minValue == 10000 ? 0 : minValue);
    }


    private void showOptionsBottomDialog(TextView tv) {
        // The global dialog style is set before each picker is built, so the picker uses that
        // style.
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mActivity);
        List<String> data = CollectionUtils.newArrayList("上证50", "沪深300", "中证500", "中证1000");
        picker.setData(data);
        // The picked name becomes the title text and its code goes into the tag; the reload then
        // reads the title text for the request.
        picker.setOnOptionPickedListener((position, item) -> {
            tv.setText(item.toString());
            tv.setTag(getIndicatorCode(item.toString()));
            httpGetIdxCodeChartData();
        });
        picker.show();
    }

    private void showMoreTimeBottomDialog(TextView tv) {
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mActivity);
        List<String> data = CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR);
        picker.setData(data);
        picker.setOnOptionPickedListener((position, item) -> {
            // Selection is applied only once an item is picked, so closing the picker without a
            // choice leaves the previous period active.
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);

            tv.setText(item.toString());
            // Maps the picked label to the period code read by getTimeDuration; any other label
            // maps to "EST".
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                tv.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                tv.setTag("3Y");
            } else {
                tv.setTag("EST");
            }
            httpGetIdxCodeChartData();
        });
        picker.show();
    }


    /**
     * 判断加减与颜色设定
     */
    private void updateIncomeTrendTopU(TextView tv, String tvInfo) {
        // Builds the signed percent text and its colour. Example: "3.456" shows "+3.46%" in the
        // positive colour, "-1.2" shows "-1.20%" in the negative colour, and zero shows "+0.00%".
        try {
            // Empty input and text that fails to parse both end up as "-" in the neutral colour,
            // so a caller can pass missing numbers without guarding.
            if (TextUtils.isEmpty(tvInfo)) {
                tv.setText("-");
                tv.setTextColor(ColorUtils.getColor(R.color.color_333333));
            } else {
                double v = Double.parseDouble(tvInfo);
                if (v >= 0) {
                    tv.setText("+" + NumberUtils.format(v, 2) + "%");
                    tv.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                } else {
                    tv.setText(NumberUtils.format(v, 2) + "%");
                    tv.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
                }
            }
        } catch (Exception e) {
            tv.setText("-");
            tv.setTextColor(ColorUtils.getColor(R.color.color_333333));
        }
    }


    /**
     * The checks run in the order of the buttons and the first selected one wins; "EST" is
     * returned only when none is selected.
     */
    private String getTimeDuration() {
        if (mTvOneMonth.isSelected()) {
            return "1M";
        } else if (mTvThreeMonth.isSelected()) {
            return "3M";
        } else if (mTvSixMonth.isSelected()) {
            return "6M";
        } else if (mTvOneYear.isSelected()) {
            return "1Y";
        } else if (mTvEstablished.isSelected()) {
            // This branch relies on the tag that showMoreTimeBottomDialog sets in the same step
            // that selects the button.
            return mTvEstablished.getTag().toString();
        }
        return "EST";
    }

    /**
     * Falls back to "returnRate" when no tab is selected or the tab or its tag is missing.
     */
    private String getType() {
        int index = mTabContainer.getSelectedTabPosition();
        if (index == -1) return "returnRate";
        if (mTabContainer.getTabAt(index) != null) {
            if (mTabContainer.getTabAt(index).getTag() != null) {
                return mTabContainer.getTabAt(index).getTag().toString();
            }
        }
        return "returnRate";
    }

    /**
     * Maps the four picker labels to the codes sent in requests; an unknown label gets the same
     * code as the first option.
     */
    private String getIndicatorCode(String name) {
        switch (name) {
            case "中证1000":
                return "33736";
            case "中证500":
                return "2103";
            case "沪深300":
                return "1782";
            case "上证50":
            default:
                return "28";
        }
    }

    /**
     * Same table as the private overload but always reads the current title; both tables must list
     * the same labels and codes, or callers and requests would disagree.
     */
    public String getIndicatorCode() {
        String name = mTvOtherFundTitle.getText().toString();
        switch (name) {
            case "中证1000":
                return "33736";
            case "中证500":
                return "2103";
            case "沪深300":
                return "1782";
            case "上证50":
            default:
                return "28";
        }
    }

    /**
     * 指数代理CallBack选中对象
     */
    public interface OnIndexProxySelectCallBack {
        /**
         * Receives the code of the index currently in the title.
         */
        void onIndexProxySelect(String idxCode);
    }

    public void setOnIndexProxySelectCallBack(OnIndexProxySelectCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void setOnChartValueCallback(OnChartValueCallback callback) {
        this.mChartValueCallBack = callback;
    }

    /**
     * The body is built from the widgets at call time, and the counter is increased for every
     * call, so only the latest call's chain can reach setData.
     */
    private void httpGetIdxCodeChartData() {
        GetIdxCodeChartDataBody getIdxCodeChartDataBody = new GetIdxCodeChartDataBody(getTimeDuration(), getIndicatorCode(mTvOtherFundTitle.getText().toString()), getType());
        final int seq = ++mRequestSeq;
        RxObservable.getObservable(RxObservable
                        .createService(HttpApi.class)
                        .httpGetIdxCodeChartData(getIdxCodeChartDataBody), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<IdxCodeChartDataBean>>() {
                    @Override
                    protected void showLoading() {
                        // The loading indicator is tied only to this first request; the
                        // combination request defines no loading hooks.
                        mActivity.startLoading();
                    }

                    @Override
                    protected void hideLoading() {
                        mActivity.endLoading();
                    }

                    @Override
                    protected void _onSuccess(MrytBaseResponse<IdxCodeChartDataBean> response) {
                        if (seq != mRequestSeq) return;
                        // Period and type are read again here rather than captured, so they
                        // reflect the widgets at response time; the sequence check above keeps
                        // them from mixing with an older call.
                        httpGetFundCombineChartData(getTimeDuration(), getType(), response.getData());
                    }
                });
        // The callback fires right after subscribing, with the code of the index just requested,
        // not after the data arrives.
        if (mCallBack != null) {
            mCallBack.onIndexProxySelect(getIndicatorCode(mTvOtherFundTitle.getText().toString()));
        }

    }


    private void httpGetFundCombineChartData(String timeDuration, String type, IdxCodeChartDataBean idxCodeChartDataBean) {
        FundCombineChartDataBody postBody = new FundCombineChartDataBody(timeDuration, reqList, type);
        // Reuses the counter without increasing it, so both requests of one reload share a
        // sequence number.
        final int seq = mRequestSeq;
        RxObservable.getObservable(RxObservable
                        .createService(HttpApi.class)
                        .httpGetFundCombineChartData(postBody), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<FundCombineChartDataBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<FundCombineChartDataBean> response) {
                        // Drops the result if a newer reload started while this request was
                        // running, so older data never overwrites newer data.
                        if (seq != mRequestSeq) return;
                        setData(response.getData(), idxCodeChartDataBean);

                    }
                });
    }

    /**
     * Called on every setData; each call replaces the chart's gesture listener, so only one is
     * active at a time.
     */
    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

                // Any gesture other than a single tap, such as a drag, clears the highlight so the
                // marker disappears when the finger lifts.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null); //设置点击空白区域取消显示高亮点的tag 提示界面的显示消失。
                }
                // After each gesture the callback restores the header values, undoing what the
                // highlight displayed.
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

/*
 * Shows a tabbed bar chart that compares several funds' returns over fixed intervals, by year and
 * by month, with a two-column legend list under the tabs. setReqData stores the host activity and
 * the request list, then starts one network call. Its success callback passes the response to
 * setData, which keeps it in myData, fills the legend and calls drawChartData. Each redraw,
 * whether from setData or from a tab switch, clears the chart, rebuilds the axes through initChart
 * and then builds data sets for the selected tab's tag. getMinValue and getMaxValue read the same
 * myData and selected tab to size the left axis, so both must be set before drawChartData runs.
 */
package com.RalteNex.ebay.view.weight.fundcomparison;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseActivity;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.FundCompareIntervalDataBean;
import com.RalteNex.ebay.model.bean.IntervalItemBean;
import com.RalteNex.ebay.model.bean.OtherItemBean;
import com.RalteNex.ebay.model.body.ReqFundListItem;
import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//基金对比的 区间/年度/月度收益图表
public class FundComparisonIntervalIncomeChartView extends FrameLayout {


    /**
     * The three tabs carry the tags "0", "1" and "2", which pick interval, yearly or monthly data
     * in every switch below; a null tag is read as "0".
     */
    private XTabLayout mTabContainer;
    private RecyclerView mRlvFundList;
    /**
     * Shown when the selected tab's list is empty, because the chart's own no-data text is set to
     * an empty string.
     */
    private TextView mTvEmptyData;
    private BarChart mBcChart;

    /**
     * Used only to bind the request to the activity lifecycle; setReqData sets it before the
     * request starts.
     */
    private BaseActivity mActivity;
    private List<ReqFundListItem> mReqFundList;
    /**
     * Legend list. Each row's dot colour comes from the same pool and the same modulo-20 index as
     * the data sets, so row i matches the bars of data set i.
     */
    private FundListRecyAdapter mFundListAdapter;
    //切换标签时重绘使用
    private FundCompareIntervalDataBean myData;

    /**
     * Each constructor ends in init, so the views and listeners exist whichever constructor is
     * used.
     */
    public FundComparisonIntervalIncomeChartView(Context context) {
        super(context);
        init();
    }

    public FundComparisonIntervalIncomeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FundComparisonIntervalIncomeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with this view as parent only so that layout params are generated, then
        // attached by addView below. The four lookups must run before initView and initEvent,
        // which use them.
        View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.weight_fund_comparison_interval_income_chart_view_layout, this, false);
        mTabContainer = layoutView.findViewById(R.id.mTabContainer);
        mRlvFundList = layoutView.findViewById(R.id.mRlvFundList);
        mTvEmptyData = layoutView.findViewById(R.id.mTvEmptyData);
        mBcChart = layoutView.findViewById(R.id.mBcChart);
        addView(layoutView);
        initView();
        initEvent();
    }

    private void initView() {
        // Two columns, so legend rows wrap in pairs; for example, five funds take three rows.
        mRlvFundList.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        mRlvFundList.setItemAnimator(new DefaultItemAnimator());
        mFundListAdapter = new FundListRecyAdapter(new ArrayList<>());
        mRlvFundList.setAdapter(mFundListAdapter);

        // The tag strings, not the tab positions or texts, drive the switches in setData,
        // getMinValue, getMaxValue and drawChartData.
        mTabContainer.addTab(mTabContainer.newTab().setText("区间收益").setTag("0"));
        mTabContainer.addTab(mTabContainer.newTab().setText("年度收益").setTag("1"));
        mTabContainer.addTab(mTabContainer.newTab().setText("月度收益").setTag("2"));
    }

    private void initEvent() {
        mTabContainer.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Every known tag takes the same action: redraw from myData once a response has
                // arrived, since drawChartData itself reads the newly selected tab. Before the
                // first response nothing happens.
                switch (tab.getTag() != null ? tab.getTag().toString() : "0") {
                    case "0": {
                        if (myData != null) {
                            drawChartData();
                        }
                        break;
                    }
                    case "1": {
                        if (myData != null) {
                            drawChartData();
                        }
                        break;
                    }
                    case "2": {
                        if (myData != null) {
                            drawChartData();
                        }
                        break;
                    }
                    default:
                        //NOP
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        mBcChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Interval bars carry a ready-made caption string as entry data, while yearly and
                // monthly bars carry the OtherItemBean itself. The toast therefore either builds
                // the date, fund name and percent from the bean or shows the string as it is; a
                // bar without data shows nothing.
                if (e.getData() != null) {
                    if (e.getData() instanceof OtherItemBean) {
                        OtherItemBean mData = (OtherItemBean) e.getData();
                        ToastUtils.showShort(mData.getEndDate() + "\n" + mData.getFundName() + "\n" + mData.getResult() + "%");
                    } else {
                        ToastUtils.showShort(e.getData().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Public entry point. Calling it again sends a new request, and the latest successful response
     * replaces myData.
     */
    public void setReqData(BaseActivity mActivity, List<ReqFundListItem> mReqFundList) {
        this.mActivity = mActivity;
        this.mReqFundList = mReqFundList;
        httpGetFundCompareIntervalData();
    }

    /**
     * A null response stores null in myData and returns without clearing the chart or the list, so
     * the previous drawing stays on screen and tab switches stop redrawing.
     */
    private void setData(@Nullable FundCompareIntervalDataBean data) {
        this.myData = data;
        if (data == null) {
            return;
        }
        // Whichever tag is selected, the legend is refilled from a copy of the interval list.
        XTabLayout.Tab newSelectedTab = mTabContainer.getTabAt(mTabContainer.getSelectedTabPosition());
        if (newSelectedTab != null) {
            switch (newSelectedTab.getTag() != null ? newSelectedTab.getTag().toString() : "0") {
                case "0": {
                    mFundListAdapter.setNewData(new ArrayList<>(data.getIntervalPerfList()));
                    break;
                }
                case "1": {
                    mFundListAdapter.setNewData(new ArrayList<>(data.getIntervalPerfList()));
                    break;
                }
                case "2": {
                    mFundListAdapter.setNewData(new ArrayList<>(data.getIntervalPerfList()));
                    break;
                }
                default:
                    //NOP
            }
        }
        // Drawn for the tab that is selected when the response arrives; later tab changes redraw
        // through the listener.
        drawChartData();
    }

    private void initChart() {
        // The empty no-data text leaves mTvEmptyData as the only empty-state message.
        mBcChart.setNoDataText("");
        mBcChart.getDescription().setEnabled(false);
        // Dragging and zooming are off, so the chart always shows the full axis ranges set during
        // each draw.
        mBcChart.setDragEnabled(false);
        mBcChart.setScaleEnabled(false);
        mBcChart.setPinchZoom(false);
        mBcChart.getLegend().setEnabled(false);
        mBcChart.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mBcChart.setDrawGridBackground(false);
        // The axis fields are assigned inside these calls, and drawChartData uses xAxis right
        // after, so initChart must run first on every redraw.
        initX();
        initLeftY();
        initRightY();
    }

    /**
     * Reassigned on each initChart call from the chart's own x axis.
     */
    private XAxis xAxis;

    private void initX() {
        xAxis = mBcChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    private YAxis leftYAxis;
    private YAxis rightYaxis;

    private void initLeftY() {
        leftYAxis = mBcChart.getAxisLeft();
        leftYAxis.setDrawGridLines(false);
        // Ten labels spread across the padded range set below.
        leftYAxis.setLabelCount(10);
        // The range is padded by 20 percentage points beyond the extremes, which always include 0.
        // For results of -12.5 and 35, the axis spans -32.5 to 55.
        leftYAxis.setAxisMinimum(getMinValue() - 20);
        leftYAxis.setAxisMaximum(getMaxValue() + 20);
        leftYAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setDrawZeroLine(true);
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Formats the value with no decimal places and adds a percent sign, so 35 becomes
                // "35%".
                return NumberUtils.format(value, 0) + "%";
            }
        });
    }

    private void initRightY() {
        rightYaxis = mBcChart.getAxisRight();
        // Hidden; only the left axis scales the bars.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    /**
     * Starts from 0, so the result is never above zero; if every result is positive it stays 0. On
     * the interval tab it scans all nine period fields of every fund; on the other tabs it scans
     * the single result of each record in the list.
     */
    private float getMinValue() {
        float value = 0.0f;
        XTabLayout.Tab newSelectedTab = mTabContainer.getTabAt(mTabContainer.getSelectedTabPosition());
        if (newSelectedTab != null) {
            switch (newSelectedTab.getTag() != null ? newSelectedTab.getTag().toString() : "0") {
                case "0": {
                    if (myData != null && !CollectionUtils.isEmpty(myData.getIntervalPerfList())) {
                        for (IntervalItemBean mItem : myData.getIntervalPerfList()) {
                            value = Math.min(value, (float) mItem.getResultSinceFound());
                            value = Math.min(value, (float) mItem.getResultThisYear());
                            value = Math.min(value, (float) mItem.getResultByMonth());
                            value = Math.min(value, (float) mItem.getResultByThreeMonth());
                            value = Math.min(value, (float) mItem.getResultBySixMonth());
                            value = Math.min(value, (float) mItem.getResultByYear());
                            value = Math.min(value, (float) mItem.getResultByTwoYear());
                            value = Math.min(value, (float) mItem.getResultByThreeYear());
                            value = Math.min(value, (float) mItem.getResultByFiveYear());
                        }
                    }
                    break;
                }
                case "1": {
                    if (myData != null && !CollectionUtils.isEmpty(myData.getYearPerfList())) {
                        for (OtherItemBean mItem : myData.getYearPerfList()) {
                            value = Math.min(value, (float) mItem.getResult());
                        }
                    }
                    break;
                }
                case "2": {
                    if (myData != null && !CollectionUtils.isEmpty(myData.getMonthPerfList())) {
                        for (OtherItemBean mItem : myData.getMonthPerfList()) {
                            value = Math.min(value, (float) mItem.getResult());
                        }
                    }
                    break;
                }
                default:
                    //NOP
            }

        }
        return value;
    }

    /**
     * Mirrors getMinValue. It starts from 0, so the result is never below zero; if every result is
     * negative it returns 0.
     */
    private float getMaxValue() {
        float value = 0.0f;
        XTabLayout.Tab newSelectedTab = mTabContainer.getTabAt(mTabContainer.getSelectedTabPosition());
        if (newSelectedTab != null) {
            switch (newSelectedTab.getTag() != null ? newSelectedTab.getTag().toString() : "0") {
                case "0": {
                    if (myData != null && !CollectionUtils.isEmpty(myData.getIntervalPerfList())) {
                        for (IntervalItemBean mItem : myData.getIntervalPerfList()) {
                            value = Math.max(value, (float) mItem.getResultSinceFound());
                            value = Math.max(value, (float) mItem.getResultThisYear());
                            value = Math.max(value, (float) mItem.getResultByMonth());
                            value = Math.max(value, (float) mItem.getResultByThreeMonth());
                            value = Math.max(value, (float) mItem.getResultBySixMonth());
                            value = Math.max(value, (float) mItem.getResultByYear());
                            value = Math.max(value, (float) mItem.getResultByTwoYear());
                            value = Math.max(value, (float) mItem.getResultByThreeYear());
                            value = Math.max(value, (float) mItem.getResultByFiveYear());
                        }
                    }
                    break;
                }
                case "1": {
                    if (myData != null && !CollectionUtils.isEmpty(myData.getYearPerfList())) {
                        for (OtherItemBean mItem : myData.getYearPerfList()) {
                            value = Math.max(value, (float) mItem.getResult());
                        }
                    }
                    break;
                }
                case "2": {
                    if (myData != null && !CollectionUtils.isEmpty(myData.getMonthPerfList())) {
                        for (OtherItemBean mItem : myData.getMonthPerfList()) {
                            value = Math.max(value, (float) mItem.getResult());
                        }
                    }
                    break;
                }
                default:
                    //NOP
            }

        }
        return value;
    }

    private void drawChartData() {
        // Clearing the chart and rerunning initChart on each draw resets the axis ranges,
        // formatters and label counts left by the previous tab. myData must be non-null, which
        // both callers check.
        mBcChart.clear();
        initChart();
        XTabLayout.Tab newSelectedTab = mTabContainer.getTabAt(mTabContainer.getSelectedTabPosition());
        if (newSelectedTab != null) {
            switch (newSelectedTab.getTag() != null ? newSelectedTab.getTag().toString() : "0") {
                case "0": {
                    List<IBarDataSet> dataSets = new ArrayList<>();
                    // An empty list shows the placeholder text and leaves the chart cleared.
                    if (CollectionUtils.isEmpty(myData.getIntervalPerfList())) {
                        LogUtils.dTag("devlog", "暂无数据!!");
                        mTvEmptyData.setVisibility(View.VISIBLE);
                        return;
                    }
                    mTvEmptyData.setVisibility(View.GONE);
                    // One data set per fund, holding nine entries, one per period in a fixed
                    // order. Each entry's data is a caption that the selection toast shows.
                    for (int i = 0; i < myData.getIntervalPerfList().size(); i++) {
                        IntervalItemBean mBean = myData.getIntervalPerfList().get(i);
                        List<BarEntry> entries = new ArrayList<>();
                        entries.add(new BarEntry(i, (float) mBean.getResultSinceFound(), mBean.getFundName() + "\n" + "成立以来" + ":" + mBean.getResultSinceFound() + "%"));
                        entries.add(new BarEntry(i, (float) mBean.getResultThisYear(), mBean.getFundName() + "\n" + "今年以来" + ":" + mBean.getResultThisYear() + "%"));
                        entries.add(new BarEntry(i, (float) mBean.getResultByMonth(), mBean.getFundName() + "\n" + "近一个月" + ":" + mBean.getResultByMonth() + "%"));
                        entries.add(new BarEntry(i, (float) mBean.getResultByThreeMonth(), mBean.getFundName() + "\n" + "近三个月" + ":" + mBean.getResultByThreeMonth() + "%"));
                        entries.add(new BarEntry(i, (float) mBean.getResultBySixMonth(), mBean.getFundName() + "\n" + "近半年" + ":" + mBean.getResultBySixMonth() + "%"));
                        entries.add(new BarEntry(i, (float) mBean.getResultByYear(), mBean.getFundName() + "\n" + "最近一年" + ":" + mBean.getResultByYear() + "%"));
                        entries.add(new BarEntry(i, (float) mBean.getResultByTwoYear(), mBean.getFundName() + "\n" + "最近二年" + ":" + mBean.getResultByTwoYear() + "%"));
                        entries.add(new BarEntry(i, (float) mBean.getResultByThreeYear(), mBean.getFundName() + "\n" + "最近三年" + ":" + mBean.getResultByThreeYear() + "%"));
                        entries.add(new BarEntry(i, (float) mBean.getResultByFiveYear(), mBean.getFundName() + "\n" + "最近五年" + ":" + mBean.getResultByFiveYear() + "%"));
                        BarDataSet barDataSet = new BarDataSet(entries, mBean.getFundName());
                        // The colour index wraps every 20 funds, so the fund at i = 20 reuses the
                        // first colour.
                        barDataSet.setColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)));
                        barDataSet.setDrawValues(false);//是否绘制文本
                        dataSets.add(barDataSet);
                    }

                    //设置刻度
                    xAxis.setLabelCount(10, true);
                    // After groupBars there are nine period groups, each one unit wide, so the
                    // axis spans 0 to 9 with ten labels forced at even steps.
                    xAxis.setAxisMinimum(0);
                    xAxis.setAxisMaximum(9);
                    //设置标签文字
                    xAxis.setValueFormatter(new ValueFormatter() {
                        int currValue = 0;

                        @Override
                        public String getFormattedValue(float value) {
                            // Math.round adds 0.5 and floors, so round(0.4 + value) maps any value
                            // from k - 0.9 up to just under k + 0.1 to k. Labels at 0 through 8
                            // get period names, and 9 falls through to the default formatter.
                            currValue = Math.round(0.4f + value);
                            switch (currValue) {
                                case 0: {
                                    return "成立以来";
                                }
                                case 1: {
                                    return "今年以来";
                                }
                                case 2: {
                                    return "近一个月";
                                }
                                case 3: {
                                    return "近三个月";
                                }
                                case 4: {
                                    return "最近半年";
                                }
                                case 5: {
                                    return "最近一年";
                                }
                                case 6: {
                                    return "最近二年";
                                }
                                case 7: {
                                    return "最近三年";
                                }
                                case 8: {
                                    return "最近五年";
                                }
                                default:
                                    //NOP
                            }
                            return super.getFormattedValue(value);
                        }
                    });
                    xAxis.setLabelRotationAngle(90f);
                    // Centring moves each label to the middle of its unit, under the group that
                    // groupBars places between k and k + 1.
                    xAxis.setCenterAxisLabels(true);
                    BarData barData = new BarData(dataSets);

                    mBcChart.setData(barData);
                    // groupBars places the k-th entry of every data set side by side, so each
                    // group is one period with one bar per fund. With a single fund no grouping
                    // happens, and its entries keep x = 0 and the default width.
                    if (dataSets.size() >= 2) {
                        //间隔格式
                        float groupSpace = 0.06f;//组间空距
                        // Sizes are chosen so that one group is exactly one unit wide. With n
                        // funds, (barWidth + space) * n = 10 * space * n = 0.94, and the 0.06
                        // group space brings it to 1.0; for n = 4, space is 0.0235 and barWidth is
                        // 0.2115.
                        float space = 0.94f / myData.getIntervalPerfList().size() / 10f;//组内间距
                        float barWidth = space * 9f;
                        // Logs that group width, which should read 1.0, up to float rounding, for
                        // the groups to line up with the axis range.
                        String s = String.valueOf((barWidth + space) * myData.getIntervalPerfList().size() + groupSpace);
                        LogUtils.dTag("devlog", "验证 = " + s);
                        mBcChart.getBarData().setBarWidth(barWidth);
                        mBcChart.groupBars(0f, groupSpace, space);
                    }

                    mBcChart.invalidate();// 刷新
                    break;
                }
                case "1": {
                    if (CollectionUtils.isEmpty(myData.getYearPerfList())) {
                        LogUtils.dTag("devlog", "暂无数据!!");
                        mTvEmptyData.setVisibility(View.VISIBLE);
                        return;
                    }
                    mTvEmptyData.setVisibility(View.GONE);
                    int dataMaxSize = 0;
                    int currIndex = 0;
                    List<IBarDataSet> yearDataSets = new ArrayList<>();
                    // Keys are security ids in response order, so data sets, and the colors chosen
                    // by currIndex, follow the fund list.
                    Map<String, List<OtherItemBean>> dataMap = new LinkedHashMap<>();
                    // Groups the flat yearly list by security id, so records with the same id
                    // become one data set.
                    for (OtherItemBean mBean : myData.getYearPerfList()) {
                        if (dataMap.containsKey(mBean.getSecurityId())) {
                            dataMap.get(mBean.getSecurityId()).add(mBean);
                        } else {
                            List<OtherItemBean> mList = new ArrayList<>();
                            mList.add(mBean);
                            dataMap.put(mBean.getSecurityId(), mList);
                        }
                    }

                    for (String key : dataMap.keySet()) {
                        List<OtherItemBean> dataList = dataMap.get(key);
                        dataList = dataList != null ? dataList : Collections.emptyList();
                        // End dates are compared as strings, so the order is lexicographic. Each
                        // entry gets its period index as x until groupBars repositions them.
                        Collections.sort(dataList, (t1, t2) -> t1.getEndDate().compareTo(t2.getEndDate()));//年度数据是要排序的，每一个分年度数据内。
                        // The longest fund series sets the axis length; funds with fewer periods
                        // have no bars in the later groups.
                        dataMaxSize = Math.max(dataMaxSize, dataList.size());
                        List<BarEntry> entries = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            OtherItemBean mBean = dataList.get(i);
                            // The entry's x is the period's position in the sorted list, and its
                            // data is the bean, which the label formatter and the selection toast
                            // read back.
                            entries.add(new BarEntry(i, (float) mBean.getResult(), mBean));
                        }

                        BarDataSet barDataSet = new BarDataSet(entries, key);
                        barDataSet.setColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(currIndex % 20)));
                        barDataSet.setDrawValues(false);//是否绘制文本
                        yearDataSets.add(barDataSet);
                        currIndex++;
                    }

                    //设置刻度
                    xAxis.setAxisMinimum(0);
                    // One unit per period from 0 to dataMaxSize, with a label at each unit
                    // boundary; for example, 5 periods give 6 labels at 0 through 5.
                    xAxis.setAxisMaximum(dataMaxSize);
                    xAxis.setLabelCount(dataMaxSize + 1, true);
                    //设置标签文字
                    xAxis.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            try {
                                // Labels use the first data set's bean at that entry index, so
                                // each group is named by the first fund's end date. An index past
                                // that fund's entries throws, and the catch returns an empty
                                // label, as happens at the last boundary.
                                int index = (int) value;
                                OtherItemBean mBean = (OtherItemBean) yearDataSets.get(0).getEntryForIndex(index).getData();
                                return mBean.getEndDate() + "年度";
                            } catch (Exception e) {
                                return "";
                            }
                        }
                    });
                    xAxis.setLabelRotationAngle(90f);
                    xAxis.setCenterAxisLabels(true);
                    BarData barData = new BarData(yearDataSets);
                    //间隔格式
                    mBcChart.setData(barData);
                    if (yearDataSets.size() >= 2) {
                        float groupSpace = 0.1f;//组间空距
                        // Gives the same one-unit group width as the interval tab: with n funds,
                        // bars and spaces total 0.9 and the group space adds 0.1. For n = 3,
                        // barSpace is 0.03 and the bar width is 0.27.
                        float barSpace = 0.9f / dataMap.entrySet().size() / 10f;//组内间距
                        mBcChart.getBarData().setBarWidth(barSpace * 9f);
                        mBcChart.groupBars(0f, groupSpace, barSpace);
                    } else {
                        // A single fund is not grouped, so its bars stay at x = 0, 1, 2 and so on,
                        // narrowed to 0.2 units.
                        mBcChart.getBarData().setBarWidth(0.2f);
                    }
                    mBcChart.invalidate();// 刷新
                    break;
                }
                case "2": {
                    if (CollectionUtils.isEmpty(myData.getMonthPerfList())) {
                        LogUtils.dTag("devlog", "暂无数据!!");
                        mTvEmptyData.setVisibility(View.VISIBLE);
                        return;
                    }
                    mTvEmptyData.setVisibility(View.GONE);
                    int dataMaxSize = 0;
                    int currIndex = 0;
                    List<IBarDataSet> monthDataSets = new ArrayList<>();
                    // Same grouping by security id as in the yearly branch, keeping the order in
                    // which ids first appear.
                    Map<String, List<OtherItemBean>> dataMap = new LinkedHashMap<>();
                    for (OtherItemBean mBean : myData.getMonthPerfList()) {
                        if (dataMap.containsKey(mBean.getSecurityId())) {
                            dataMap.get(mBean.getSecurityId()).add(mBean);
                        } else {
                            List<OtherItemBean> mList = new ArrayList<>();
                            mList.add(mBean);
                            dataMap.put(mBean.getSecurityId(), mList);
                        }
                    }

                    for (String key : dataMap.keySet()) {
                        List<OtherItemBean> dataList = dataMap.get(key);
                        dataList = dataList != null ? dataList : Collections.emptyList();
                        // Each fund's dates are sorted as strings before indices are assigned, so
                        // entry i is the i-th earliest by text.
                        Collections.sort(dataList, (t1, t2) -> t1.getEndDate().compareTo(t2.getEndDate()));//月度数据是要排序的，每一组数据内。
                        dataMaxSize = Math.max(dataMaxSize, dataList.size());
                        List<BarEntry> entries = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            OtherItemBean mBean = dataList.get(i);
                            entries.add(new BarEntry(i, (float) mBean.getResult(), mBean));
                        }

                        BarDataSet barDataSet = new BarDataSet(entries, key);
                        barDataSet.setColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(currIndex % 20)));
                        barDataSet.setDrawValues(false);//是否绘制文本
                        monthDataSets.add(barDataSet);
                        currIndex++;
                    }

                    //设置刻度
                    xAxis.setAxisMinimum(0);
                    xAxis.setAxisMaximum(dataMaxSize);
                    xAxis.setLabelCount(dataMaxSize + 1, true);
                    // Granularity 1 keeps axis steps at whole units, so labels fall on entry
                    // indices.
                    xAxis.setGranularity(1f);
                    //设置标签文字
                    xAxis.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            try {
                                int index = (int) value;
                                OtherItemBean mBean = (OtherItemBean) monthDataSets.get(0).getEntryForIndex(index).getData();
                                // Monthly labels use the first fund's end date at that index with
                                // a prime mark appended; out-of-range indices give an empty label.
                                return mBean.getEndDate() + "′";
                            } catch (Exception e) {
                                return "";
                            }
                        }
                    });
                    xAxis.setLabelRotationAngle(90f);
                    xAxis.setCenterAxisLabels(true);
                    BarData barData = new BarData(monthDataSets);
                    //间隔格式
                    mBcChart.setData(barData);
                    if (monthDataSets.size() >= 2) {
                        float groupSpace = 0.1f;//组间空距
                        float barSpace = 0.9f / dataMap.entrySet().size() / 10f;//组内间距
                        mBcChart.getBarData().setBarWidth(barSpace * 9f);
                        mBcChart.groupBars(0f, groupSpace, barSpace);
                    } else {
                        mBcChart.getBarData().setBarWidth(0.2f);
                    }

                    mBcChart.invalidate();// 刷新
                    break;
                }
                default:
                    //NOP
            }
        }
    }

    /**
     * Legend adapter for MultiItemEntity rows. Item type 0 is read as an IntervalItemBean and type
     * 1 as an OtherItemBean; other types only get a dot colour.
     */
    private static class FundListRecyAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public FundListRecyAdapter(List<MultiItemEntity> data) {
            super(R.layout.item_fund_comparison_income_comparison_chart_view_item_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            CardView mCPoint = helper.getView(R.id.mCPoint);
            // The colour index follows the row's adapter position modulo 20, matching the colours
            // of the data sets in the same order.
            mCPoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20)));
            TextView mTvIncrease = helper.getView(R.id.mTvIncrease);
            // Rows are recycled, so any compound drawable left from an earlier bind is removed
            // first.
            mTvIncrease.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);//清除四周图标
            if (item.getItemType() == 0) {
                IntervalItemBean mIntervalItemBean = (IntervalItemBean) item;
                helper.setText(R.id.mTvFundName, mIntervalItemBean.getFundName());
                // Interval rows show the since-founding result.
                updateIncomeTrendTopU(mTvIncrease, String.valueOf(mIntervalItemBean.getResultSinceFound()));
            } else if (item.getItemType() == 1) {
                OtherItemBean mOtherItemBean = (OtherItemBean) item;
                helper.setText(R.id.mTvFundName, mOtherItemBean.getFundName());
                updateIncomeTrendTopU(mTvIncrease, String.valueOf(mOtherItemBean.getResult()));
            }
        }

        /**
         * Non-negative results get a leading plus, two decimals and color_e44b57, so 3.456 shows
         * "+3.46%". Negative results keep their minus sign and use color_52C41A. Empty text shows
         * "+%", and text that fails to parse falls back to a plus, the raw text and the positive
         * colour.
         */
        private void updateIncomeTrendTopU(TextView mTvIncrease, String mData) {
            try {
                if (TextUtils.isEmpty(mData)) {
                    mTvIncrease.setText("+" + mData + "%");
                    mTvIncrease.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                } else {
                    double result = Double.parseDouble(mData);
                    if (result >= 0) {
                        mTvIncrease.setText("+" + NumberUtils.format(result, 2) + "%");
                        mTvIncrease.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                    } else {
                        mTvIncrease.setText(NumberUtils.format(result, 2) + "%");
                        mTvIncrease.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
                    }
                }
            } catch (Exception e) {
                mTvIncrease.setText("+" + mData + "%");
                mTvIncrease.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            }
        }
    }

    private void httpGetFundCompareIntervalData() {
        // Requests data for the stored fund list, bound to the activity lifecycle through
        // bindToLifecycle. This subscriber overrides only _onSuccess.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class)
                .httpGetFundCompareIntervalData(mReqFundList), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<FundCompareIntervalDataBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<FundCompareIntervalDataBean> response) {
                        // response.getData() may be null, which setData handles by storing null
                        // and returning.
                        setData(response.getData());
                    }
                });
    }

}

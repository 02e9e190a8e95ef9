/*
 * Composite view that shows a fund comparison's drawdowns as a tab strip, a two-column fund list
 * and a grouped bar chart. A caller hands in the activity and request list through setReqData,
 * which fetches the comparison data. On success, setData caches it in myData, fills the list and
 * calls drawChartData. drawChartData rebuilds the chart for the selected tab's tag: "0" gives one
 * data set per fund with nine period values, and "1" gives one data set per securityId with one
 * bar per year. Switching tabs redraws from the cached myData without a new request, and
 * getMinValue/getMaxValue read the same cache to size the left axis.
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
import com.github.mikephil.charting.components.Legend;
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

public class FundComparisonRetracementChartView extends FrameLayout {

    private XTabLayout mTabContainer;
    private RecyclerView mRlvFundList;
    private BarChart mBcChart;

    /**
     * Lists the funds with their since-founding drawdown; its rows are replaced on each successful
     * load in setData.
     */
    private FundListRecyAdapter mFundListAdapter;

    /**
     * Assigned inside initChart's helpers, so they stay null until drawChartData has run once;
     * drawChartData calls initChart before it touches xAxis.
     */
    private YAxis leftYAxis, rightYaxis;
    private XAxis xAxis;

    /**
     * Both stay null until setReqData; httpGetFundCompareIntervalData needs mActivity for
     * bindToLifecycle() and sends mReqFundList as the request.
     */
    private BaseActivity mActivity;
    private List<ReqFundListItem> mReqFundList;

    public FundComparisonRetracementChartView(Context context) {
        super(context);
        init();
    }

    public FundComparisonRetracementChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FundComparisonRetracementChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates without attaching, looks the three child views up on the inflated root, then adds
     * it as the only child. initView and initEvent rely on these fields being set first.
     */
    private void init() {
        View mainView = LayoutInflater.from(getContext()).inflate(R.layout.weight_fund_comparison_retracement_chart_view_layout, this, false);
        mTabContainer = mainView.findViewById(R.id.mTabContainer);
        mRlvFundList = mainView.findViewById(R.id.mRlvFundList);
        mBcChart = mainView.findViewById(R.id.mBcChart);
        addView(mainView);
        initView();
        initEvent();

    }


    /**
     * Two-column grid for the fund list. Each tab carries a String tag, "0" for interval drawdown
     * and "1" for yearly drawdown, and every switch in this class branches on that tag rather than
     * on the tab position.
     */
    private void initView() {
        mRlvFundList.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        mRlvFundList.setItemAnimator(new DefaultItemAnimator());
        mFundListAdapter = new FundListRecyAdapter(new ArrayList<>());
        mRlvFundList.setAdapter(mFundListAdapter);
        mTabContainer.addTab(mTabContainer.newTab().setText("区间回撤").setTag("0"));
        mTabContainer.addTab(mTabContainer.newTab().setText("年度回撤").setTag("1"));
    }

    private void initEvent() {
        mTabContainer.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // A tab without a tag is treated as "0", the same fallback used in setData,
                // getMinValue, getMaxValue and drawChartData. Only a newly selected tab redraws;
                // reselecting the current tab does nothing.
                String value = tab.getTag() != null ? tab.getTag().toString() : "0";

                switch (value) {
                    case "0":
                    case "1":
                        drawChartData();
                        break;
                }// end of switch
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
                // Yearly-tab entries carry their OtherItemBean as data, so the toast is built from
                // it. Interval-tab entries carry a prepared String, which toString() returns as
                // the toast text.
                if (e.getData() instanceof OtherItemBean) {
                    OtherItemBean item = (OtherItemBean) e.getData();
                    ToastUtils.showShort(item.getFundName() + "\n" + item.getEndDate() + ":" + item.getResult() + "%");
                } else {
                    ToastUtils.showShort(e.getData().toString());
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Entry point for callers: it must run before any data appears, and each call starts a new
     * request with the given list.
     */
    public void setReqData(BaseActivity activity, List<ReqFundListItem> reqFundList) {
        mActivity = activity;
        mReqFundList = reqFundList;
        httpGetFundCompareIntervalData();
    }

    /**
     * Last successful response, shared by setData, getMinValue, getMaxValue, drawChartData and the
     * tab listener; null until the first success.
     */
    private FundCompareIntervalDataBean myData;

    /**
     * Both tab branches load intervalPerfList into the list, so the list content does not depend
     * on the tab. If that list is null, the ArrayList copy throws; the catch logs it and the chart
     * is still drawn below.
     */
    private void setData(FundCompareIntervalDataBean data) {
        myData = data;
        XTabLayout.Tab tab = mTabContainer.getTabAt(mTabContainer.getSelectedTabPosition());
        if (tab != null) {
            try {
                String value = tab.getTag() != null ? tab.getTag().toString() : "0";
                switch (value) {
                    case "0":
                        mFundListAdapter.setNewData(new ArrayList<>(myData.getIntervalPerfList()));
                        break;
                    case "1":
                        mFundListAdapter.setNewData(new ArrayList<>(myData.getIntervalPerfList()));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs outside the try, so the chart refreshes even when filling the list failed or no tab
        // is selected.
        drawChartData();
    }


    /**
     * Rerun on every draw, after mBcChart.clear(), so the left axis range is recomputed from the
     * current myData and tab. Dragging, scaling and the legend are turned off; the fund list takes
     * the legend's role.
     */
    private void initChart() {
        mBcChart.getDescription().setEnabled(false);
        mBcChart.setDragEnabled(false);
        mBcChart.setScaleEnabled(false);
        mBcChart.setPinchZoom(false);
        Legend legend = mBcChart.getLegend();
        legend.setEnabled(false);

        mBcChart.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mBcChart.setDrawGridBackground(false);
        initX();
        initLeftY();
        initRightY();
    }

    private void initX() {
        xAxis = mBcChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    private void initLeftY() {
        leftYAxis = mBcChart.getAxisLeft();
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setLabelCount(10);

        // The range is padded by 20 percentage points on each side of the extremes. Example: a
        // worst drawdown of -35.2 and no positive value give an axis from -55.2 to 20. With no
        // data the range is -20 to 20.
        leftYAxis.setAxisMinimum(getMinValue() - 20);
        leftYAxis.setAxisMaximum(getMaxValue() + 20);
        leftYAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setDrawZeroLine(true);
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are whole percentages, e.g. -12.6 becomes "-13%" or "-12%" depending on
                // NumberUtils rounding, always followed by "%".
                return NumberUtils.format(value, 0) + "%";
            }
        });
    }

    /**
     * The right axis is hidden, so only the left axis's range and labels are visible.
     */
    private void initRightY() {
        rightYaxis = mBcChart.getAxisRight();
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    // 获取最小值
    private float getMinValue() {
        // Because result starts at 0, the minimum is never above zero, which keeps the zero line
        // inside the axis range. For tag "0" all nine period values of every fund are scanned; for
        // tag "1" each yearly result is scanned.
        float result = 0f;
        XTabLayout.Tab tab = mTabContainer.getTabAt(mTabContainer.getSelectedTabPosition());
        if (tab != null) {
            String value = tab.getTag() != null ? tab.getTag().toString() : "0";
            switch (value) {
                case "0": {
                    if (myData != null && myData.getIntervalDrawDownList() != null) {
                        for (IntervalItemBean item : myData.getIntervalDrawDownList()) {
                            result = Math.min(result, (float) item.getResultSinceFound());
                            result = Math.min(result, (float) item.getResultThisYear());
                            result = Math.min(result, (float) item.getResultByMonth());
                            result = Math.min(result, (float) item.getResultByThreeMonth());
                            result = Math.min(result, (float) item.getResultBySixMonth());
                            result = Math.min(result, (float) item.getResultByYear());
                            result = Math.min(result, (float) item.getResultByTwoYear());
                            result = Math.min(result, (float) item.getResultByThreeYear());
                            result = Math.min(result, (float) item.getResultByFiveYear());
                        }
                    }

                    break;
                }
                case "1":
                {
                    if (myData != null && myData.getYearDrawDownList() != null) {
                        for (OtherItemBean item : myData.getYearDrawDownList()) {
                            result = Math.min(result, (float) item.getResult());
                        }
                    }

                    break;
                }

            }// end of switch
        }

        return result;
    }

    private float getMaxValue() {
        // Mirror of getMinValue: starting from 0 keeps the maximum at or above zero, so an
        // all-negative data set still gets an axis top of 0 + 20.
        float result = 0f;
        XTabLayout.Tab tab = mTabContainer.getTabAt(mTabContainer.getSelectedTabPosition());
        if (tab != null) {
            String value = tab.getTag() != null ? tab.getTag().toString() : "0";
            switch (value) {

                case "0": {
                    if (myData != null && myData.getIntervalDrawDownList() != null) {
                        for (IntervalItemBean item : myData.getIntervalDrawDownList()) {
                            result = Math.max(result, (float) item.getResultSinceFound());
                            result = Math.max(result, (float) item.getResultThisYear());
                            result = Math.max(result, (float) item.getResultByMonth());
                            result = Math.max(result, (float) item.getResultByThreeMonth());
                            result = Math.max(result, (float) item.getResultBySixMonth());
                            result = Math.max(result, (float) item.getResultByYear());
                            result = Math.max(result, (float) item.getResultByTwoYear());
                            result = Math.max(result, (float) item.getResultByThreeYear());
                            result = Math.max(result, (float) item.getResultByFiveYear());
                        }
                    }

                    break;
                }
                case "1":
                {
                    if (myData != null && myData.getYearDrawDownList() != null) {
                        for (OtherItemBean item : myData.getYearDrawDownList()) {
                            result = Math.max(result, (float) item.getResult());
                        }
                    }

                    break;
                }

            }// end of switch
        }

        return result;
    }

    /**
     * Clears the old chart and reapplies axis setup before building new data, so no data sets or
     * formatters from the other tab carry over. Nothing is drawn when no tab is selected or the
     * relevant list is empty, which leaves the chart cleared.
     */
    private void drawChartData() {
        mBcChart.clear();
        initChart();
        XTabLayout.Tab tab = mTabContainer.getTabAt(mTabContainer.getSelectedTabPosition());
        if (tab != null) {
            String value = tab.getTag() != null ? tab.getTag().toString() : "0";
            switch (value) {
                case "0": {
                    if (myData != null && !CollectionUtils.isEmpty(myData.getIntervalDrawDownList())) {
                        List<IBarDataSet> dataSets = new ArrayList<>();
                        // One data set per fund. Its nine entries follow the order the x-axis
                        // formatter labels as 0 to 8: since founding, this year, 1 month, 3
                        // months, 6 months, 1 year, 2 years, 3 years, 5 years.
                        for (int i = 0; i < myData.getIntervalDrawDownList().size(); i++) {
                            IntervalItemBean item = myData.getIntervalDrawDownList().get(i);
                            List<BarEntry> yVals1 = new ArrayList<>();
                            // 第一个参数：x 位置，第二个参数：回撤值，第三个参数：点击时显示的文本
                            yVals1.add(new BarEntry(i, (float) item.getResultSinceFound(), item.getFundName() + "\n" + "成立以来:" + item.getResultSinceFound() + "%"));
                            // The x value i is overwritten by groupBars when two or more data sets
                            // exist, since groupBars positions each data set's nth entry inside
                            // group n.
                            yVals1.add(new BarEntry(i, (float) item.getResultThisYear(), item.getFundName() + "\n" + "今年以来:" + item.getResultThisYear() + "%"));
                            yVals1.add(new BarEntry(i, (float) item.getResultByMonth(), item.getFundName() + "\n" + "近一个月:" + item.getResultByMonth() + "%"));
                            yVals1.add(new BarEntry(i, (float) item.getResultByThreeMonth(), item.getFundName() + "\n" + "近三个月:" + item.getResultByThreeMonth() + "%"));
                            yVals1.add(new BarEntry(i, (float) item.getResultBySixMonth(), item.getFundName() + "\n" + "近半年:" + item.getResultBySixMonth() + "%"));
                            yVals1.add(new BarEntry(i, (float) item.getResultByYear(), item.getFundName() + "\n" + "最近一年:" + item.getResultByYear() + "%"));
                            yVals1.add(new BarEntry(i, (float) item.getResultByTwoYear(), item.getFundName() + "\n" + "最近二年:" + item.getResultByTwoYear() + "%"));
                            yVals1.add(new BarEntry(i, (float) item.getResultByThreeYear(), item.getFundName() + "\n" + "最近三年:" + item.getResultByThreeYear() + "%"));
                            yVals1.add(new BarEntry(i, (float) item.getResultByFiveYear(), item.getFundName() + "\n" + "最近五年:" + item.getResultByFiveYear() + "%"));
                            BarDataSet set1 = new BarDataSet(yVals1, item.getFundName());
                            // 设置条形颜色
                            set1.setColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)));
                            set1.setDrawValues(false);
                            dataSets.add(set1);
                        }// end of for i

                        // Ten forced labels over 0..9 give one label per whole x value. Centered
                        // labels are drawn between group starts, while the formatter still
                        // receives the whole values.
                        xAxis.setLabelCount(10, true);
                        xAxis.setAxisMinimum(0f);
                        xAxis.setAxisMaximum(9f);
                        xAxis.setValueFormatter(new ValueFormatter() {
                            int currValue = 0;
                            int lastValue = 0;

                            @Override
                            public String getFormattedValue(float value) {
                                // Math.round(value + 0.4f) equals floor(value + 0.9), so any value
                                // from n - 0.9 up to just under n + 0.1 maps to period n.
                                // Examples: 2.0 gives 2 and 1.2 gives 2.
                                switch (currValue = Math.round(value + 0.4f)) {
                                    case 0:
                                        return "成立以来";
                                    case 1:
                                        return "今年以来";
                                    case 2:
                                        return "近一个月";
                                    case 3:
                                        return "近三个月";
                                    case 4:
                                        return "最近半年";
                                    case 5:
                                        return "最近一年";
                                    case 6:
                                        return "最近二年";
                                    case 7:
                                        return "最近三年";
                                    case 8:
                                        return "最近五年";
                                }

                                // Values outside 0..8, such as the last label at 9, fall back to
                                // the formatter's default text for the raw value.
                                return super.getFormattedValue(value);
                            }
                        });
                        xAxis.setLabelRotationAngle(90);
                        xAxis.setCenterAxisLabels(true);


                        BarData data = new BarData(dataSets);
                        mBcChart.setData(data);

                        if (dataSets.size() >= 2) {
                            // Sizes bars so each group spans exactly one x unit, using the count
                            // of intervalPerfList. With n = 2: barSpace = 0.94 / 2 / 10 = 0.047,
                            // barWidth = 0.423, and (0.423 + 0.047) * 2 + 0.06 = 1.0.
                            float barSpace = 0.94f / myData.getIntervalPerfList().size() / 10f;
                            float barWidth = barSpace * 9f;
                            // Logs the group width from the formula above; it prints 1.0 when the
                            // sizing lines up.
                            LogUtils.dTag("fanlei", "验证 = " + ((barWidth + barSpace) * myData.getIntervalPerfList().size() + 0.06f));
                            mBcChart.getBarData().setBarWidth(barWidth);
                            // Groups start at x = 0 with a group space of 0.06, the remainder that
                            // completes one unit together with the 0.94 spent on bars.
                            mBcChart.groupBars(0f, 6 / 100f, barSpace);

                        }

                        mBcChart.invalidate();
                    }

                    break;
                }
                case "1": {
                    if (myData != null && !CollectionUtils.isEmpty(myData.getYearDrawDownList())) {
                        // 按 securityId 分组
                        Map<String, List<OtherItemBean>> codeDataMap = new LinkedHashMap<>();
                        // LinkedHashMap keeps securityIds in first-appearance order, and that
                        // order decides each data set's color index below.
                        for (OtherItemBean item : myData.getYearDrawDownList()) {
                            if (codeDataMap.containsKey(item.getSecurityId())) {
                                codeDataMap.get(item.getSecurityId()).add(item);
                            } else {
                                List<OtherItemBean> templist = new ArrayList<>();
                                templist.add(item);
                                codeDataMap.put(item.getSecurityId(), templist);
                            }
                        }

                        int i = 0;
                        List<IBarDataSet> dataSets = new ArrayList<>();
                        int max = 0;
                        for (String key : codeDataMap.keySet()) {
                            List<OtherItemBean> list = codeDataMap.get(key);
                            if (list == null) {
                                list = Collections.emptyList();
                            }
                            // Sorts each fund's years by endDate with String.compareTo, a
                            // lexicographic order that matches chronology for equal-length year
                            // strings.
                            Collections.sort(list, (o1, o2) -> o1.getEndDate().compareTo(o2.getEndDate()));
                            // max is the longest fund's year count and sets the x-axis range
                            // below.
                            max = Math.max(max, list.size());
                            List<BarEntry> yVals1 = new ArrayList<>();
                            for (OtherItemBean item : list) {
                                // 第一个参数：x 位置，第二个参数：回撤值，第三个参数：附带的数据项
                                BarEntry entry = new BarEntry(yVals1.size(), (float) item.getResult(), item);
                                yVals1.add(entry);
                            }
                            BarDataSet set1 = new BarDataSet(yVals1, key);
                            // 设置条形颜色
                            set1.setColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)));
                            set1.setDrawValues(false);
                            dataSets.add(set1);
                            i++;
                        }

                        xAxis.setAxisMinimum(0f);
                        // Range 0..max with max + 1 forced labels gives one label per whole x
                        // value; with 3 years the labels fall on 0, 1, 2 and 3.
                        xAxis.setAxisMaximum(max);
                        xAxis.setLabelCount(max + 1, true);

                        xAxis.setValueFormatter(new ValueFormatter() {
                            int currValue = 0;

                            @Override
                            public String getFormattedValue(float value) {
                                try {
                                    currValue = Math.round(value + 0.4f);
                                    // Labels come from the first data set's sorted entries only:
                                    // label n reads that fund's nth endDate and adds "年度".
                                    return ((OtherItemBean) (((BarDataSet) dataSets.get(0)).getValues().get(currValue).getData())).getEndDate() + "年度";
                                } catch (Exception e) {
                                    // An index past the first data set's entries, such as the
                                    // label at max, throws, and the catch leaves that label blank.
                                    return "";
                                }
                            }
                        });
                        xAxis.setLabelRotationAngle(0f);
                        xAxis.setCenterAxisLabels(true);


                        BarData data = new BarData(dataSets);
                        mBcChart.setData(data);


                        if (dataSets.size() >= 2) {
                            // Same one-unit group sizing as the interval tab, but with a 0.1 group
                            // space. With 3 funds: barSpace = 0.9 / 3 / 10 = 0.03, barWidth =
                            // 0.27, and (0.27 + 0.03) * 3 + 0.1 = 1.0.
                            float barSpace = 0.9f / codeDataMap.entrySet().size() / 10f;
                            float barWidth = barSpace * 9f;
                            mBcChart.getBarData().setBarWidth(barWidth);
                            mBcChart.groupBars(0f, 0.1f, barSpace);
                        } else {
                            // With one fund no grouping runs, so its entries keep their year index
                            // as x.
                            mBcChart.getBarData().setBarWidth(0.2f);
                        }


                        mBcChart.invalidate();
                    }

                    break;
                }
            }// end of switch
        }
    }

    // 获取区间回撤数据
    private void httpGetFundCompareIntervalData() {
        // mActivity must already be set, since it supplies bindToLifecycle(); setReqData assigns
        // it before calling here. Only the success callback is overridden, so the view changes
        // only when a response arrives.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetFundCompareIntervalData(mReqFundList), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<FundCompareIntervalDataBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<FundCompareIntervalDataBean> data) {
                        setData(data.getData());
                    }
                });

    }


    // 基金列表adapter
    private static class FundListRecyAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

        /**
         * All rows share one item layout; the data list starts empty and is replaced through
         * setNewData.
         */
        public FundListRecyAdapter(List<MultiItemEntity> data) {
            super(R.layout.item_fund_comparison_income_comparison_chart_view_item_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            // Every item given to this adapter must be an IntervalItemBean, otherwise this cast
            // throws ClassCastException.
            IntervalItemBean entity = (IntervalItemBean) item;
            CardView indicator = helper.getView(R.id.mCPoint);
            // The color dot uses the row's adapter position modulo 20 from the same pool as the
            // chart's data sets.
            indicator.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20)));

            TextView mTvIncrease = helper.getView(R.id.mTvIncrease);
            // Clears any compound drawables set on the percentage text so none show beside the
            // value.
            mTvIncrease.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            helper.setText(R.id.mTvFundName, entity.getFundName());
            // String concatenation passes the since-founding drawdown to the formatter as text.
            updateIncomeTrendTopU(mTvIncrease, entity.getDrowdownSinceFound() + "");
        }

        /**
         * Formats a percentage and colors it by sign. Zero or a positive value gets a "+" and the
         * e44b57 color, e.g. 0 gives "+0.00%". A negative value keeps its minus sign and gets the
         * 52C41A color, e.g. -3.5 gives "-3.50%". Empty or unparsable text is shown as "+"
         * followed by the raw text and "%", in the e44b57 color.
         */
        private void updateIncomeTrendTopU(TextView tv, String value) {
            try {
                if (TextUtils.isEmpty(value)) {
                    tv.setText("+" + value + "%");
                    tv.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                } else {
                    double v = Double.parseDouble(value);
                    if (v >= 0) {
                        tv.setText("+" + NumberUtils.format(v, 2) + "%");
                        tv.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                    } else {
                        tv.setText(NumberUtils.format(v, 2) + "%");
                        tv.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
                    }
                }

            } catch (Exception e) {
                tv.setText("+" + value + "%");
                tv.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            }

        }
    }


}

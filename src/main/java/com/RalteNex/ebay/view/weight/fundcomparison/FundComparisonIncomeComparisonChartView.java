/*
 * Shows a card that compares the return or drawdown history of several funds against a selectable
 * benchmark index, as a line chart with a two-column list of funds and their values. setReqData
 * stores the host activity and the fund list, then posts a click on the one-year button, which
 * starts the fetch chain. httpGetIdxCodeChartData reads the selected period, benchmark and tab and
 * loads the index data; on success httpGetFundCompareChartData loads the fund data and hands both
 * to setData, which rebuilds the list and then configures and fills the chart. The counter
 * mRequestSeq is shared by both requests, so only the newest chain reaches setData. setReqData
 * must come before any button or tab starts a request, because every request uses mActivity and
 * mReqFundList.
 */
package com.RalteNex.ebay.view.weight.fundcomparison;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseActivity;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.CombineReturnRate;
import com.RalteNex.ebay.model.bean.FundCompareChartDataBeanItem;
import com.RalteNex.ebay.model.bean.FundCompareChartResultItem;
import com.RalteNex.ebay.model.bean.IdxCodeChartDataBean;
import com.RalteNex.ebay.model.body.GetFundCompareChartDataReqBody;
import com.RalteNex.ebay.model.body.GetIdxCodeChartDataBody;
import com.RalteNex.ebay.model.body.ReqFundListItem;
import com.RalteNex.ebay.view.weight.FundComparisonIncomeComparisonChartMarkView;
import com.RalteNex.ebay.view.weight.callback.OnFundPkChartValueCallBack;
import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.CloneUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 基金对比-收益对比-折线图
 */
public class FundComparisonIncomeComparisonChartView extends FrameLayout {

    /**
     * Tabs whose tags, "returnRate" and "maxDrawDown", are sent as the request type through
     * getType.
     */
    private XTabLayout mTabContainer;

    /**
     * Two-column list that stands in for the chart legend: one row per fund, plus a row for the
     * benchmark index.
     */
    private RecyclerView mRlvFundList;
    private LineChart mLcChartLine;
    private TextView mTvEmptyData;
    private TextView mTvStartTime;
    private TextView mTvMidTime;
    private TextView mTvEndTime;
    /**
     * Period buttons. Their selected state is the only record of the chosen period;
     * getTimeDuration reads it when a request is built.
     */
    private TextView mTvOneMonth;
    private TextView mTvThreeMonth;
    private TextView mTvSixMonth;
    private TextView mTvOneYear;
    /**
     * Opens the longer-period picker. Its tag holds the duration code ("2Y" or "3Y") that
     * getTimeDuration returns while it is selected.
     */
    private TextView mTvEstablished;

    /**
     * Holds deep-cloned fund items plus an optional index row; getIndicatorCode reads the
     * benchmark name from that index row.
     */
    private FundListRecyAdapter mFundListAdapter;
    /**
     * initEvent installs a default that copies touched chart values into the list rows;
     * showLineChart hands this same reference to the marker view.
     */
    private OnFundPkChartValueCallBack mChartValueCallBack;

    /**
     * Replaces the default installed in initEvent. The marker only receives the new callback at
     * the next showLineChart, because showLineChart passes the value current at that moment.
     */
    public void setOnChartValueCallback(OnFundPkChartValueCallBack callback) {
        mChartValueCallBack = callback;
    }

    private XAxis xAxis;
    private Legend legend;
    private YAxis rightYaxis;
    private YAxis leftYAxis;
    /**
     * Rebuilt on every showLineChart, and shared by the x axis and the marker view so both map an
     * index to the same date.
     */
    private ValueFormatter mXValueFormatter;

    /**
     * These labels are both offered by the picker and compared in showMoreTimeBottomDialog to
     * choose the duration tag.
     */
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";

    private BaseActivity mActivity;

    /**
     * Fund list from the last applied response. It feeds the y range, the date labels and the
     * chart lines; the list adapter gets a clone of it instead.
     */
    private List<FundCompareChartDataBeanItem> myData;
    /**
     * Index data from the last applied response. getListMinValue and getListMaxValue read its
     * result list directly.
     */
    private IdxCodeChartDataBean mIdxChartData;
    private List<ReqFundListItem> mReqFundList;
    /**
     * Raised once per index request. Each request keeps its own value, and a response whose value
     * no longer matches is dropped.
     */
    private int mRequestSeq;

    /**
     * Longest fund series of the latest response, used to turn an x index into a date. With series
     * of 240 and 250 points, it holds the 250-point one, so x = 249 shows that series' last date.
     */
    private List<FundCompareChartResultItem> maxLengthList = new ArrayList<>();


    /**
     * Each constructor calls init, so inflation and wiring happen however the view is created.
     */
    public FundComparisonIncomeComparisonChartView(@NonNull Context context) {
        super(context);
        init();
    }

    public FundComparisonIncomeComparisonChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FundComparisonIncomeComparisonChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without attaching, so the child views can be looked up on the returned root
        // before addView adds it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_fund_comparison_income_comparison_chart_view, this, false);

        mTabContainer = view.findViewById(R.id.mTabContainer);

        mRlvFundList = view.findViewById(R.id.mRlvFundList);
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

        addView(view);

        // initView must run first, because initEvent attaches a click callback to the adapter that
        // initView creates.
        initView();
        initEvent();
    }

    private void initView() {
        // The tab listener is registered later, in initEvent, so adding these tabs starts no
        // request.
        mTabContainer.addTab(mTabContainer.newTab().setText("收益对比").setTag("returnRate"));
        mTabContainer.addTab(mTabContainer.newTab().setText("回撤对比").setTag("maxDrawDown"));

        // Two rows per line, so funds and the index appear side by side.
        mRlvFundList.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        mRlvFundList.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; setData replaces the contents after each successful fetch.
        mFundListAdapter = new FundListRecyAdapter(new ArrayList<>());
        mRlvFundList.setAdapter(mFundListAdapter);
    }

    private void initEvent() {
        mTabContainer.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Both branches refetch the same way. The difference lies in getType, which reads
                // the newly selected tab's tag into the request.
                String type = tab.getTag().toString();
                switch (type) {
                    case "returnRate":
                        httpGetIdxCodeChartData();
                        break;
                    case "maxDrawDown":
                        httpGetIdxCodeChartData();
                        break;
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });

        // Each period button selects itself and clears the other four, so getTimeDuration finds at
        // most one selected.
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
        // This button does not select itself on click; only choosing an option in the picker
        // selects it and starts a request.
        mTvEstablished.setOnClickListener(v -> showMoreTimeBottomDialog(mTvEstablished));

        // Tapping a row passes its position and item to the benchmark picker.
        mFundListAdapter.setOnItemClickCallBack((position, bean) -> showOptionsBottomDialog(position, bean));

        setOnChartValueCallback(new OnFundPkChartValueCallBack() {
            @Override
            public void onChartValue(Map<String, String> map) {
                // The map is keyed by fund name. A row whose name is missing keeps its earlier
                // finger value but still switches to finger display.
                if (map == null) return;
                List<FundCompareChartDataBeanItem> data = mFundListAdapter.getData();
                for (FundCompareChartDataBeanItem item : data) {
                    if (map.containsKey(item.getFundName())) {
                        item.setCustom_fingerPerf(map.get(item.getFundName()));
                    }
                    item.setCustom_showFingerPerf(true);
                }
                // Every row is refreshed, because any of them may have changed.
                mFundListAdapter.notifyItemRangeChanged(0, mFundListAdapter.getData().size());
            }

            @Override
            public void onActionUp() {
                // Called when a chart gesture ends; it clears every finger value so the rows go
                // back to the overall perf figure.
                List<FundCompareChartDataBeanItem> data = mFundListAdapter.getData();
                for (FundCompareChartDataBeanItem item : data) {
                    item.setCustom_fingerPerf(null);
                    item.setCustom_showFingerPerf(false);
                }
                mFundListAdapter.notifyItemRangeChanged(0, mFundListAdapter.getData().size());
            }
        });
    }

    public void setReqData(BaseActivity activity, List<ReqFundListItem> fundList) {
        mActivity = activity;
        mReqFundList = fundList;
        // Posting defers the click until the current call returns. The click then selects one year
        // and starts the first fetch.
        mTvOneYear.post(() -> mTvOneYear.performClick());
    }

    /**
     * Order matters: the list is filled first, then the chart is cleared, configured and given
     * data. initLeftY reads myData and mIdxChartData, so both fields are set before it runs.
     */
    private void setData(List<FundCompareChartDataBeanItem> data, IdxCodeChartDataBean idx) {
        myData = data;
        mIdxChartData = idx;

        // Deep-cloned through Gson, so finger-value edits on list rows do not change the items in
        // myData that the chart lines are drawn from.
        mFundListAdapter.setNewData(CloneUtils.deepClone(data, GsonUtils.getListType(FundCompareChartDataBeanItem.class)));
        List<FundCompareChartResultItem> idxItemList = new ArrayList<>();
        // The index row is added only when the index result list has points, because the last
        // element is read below.
        if (!CollectionUtils.isEmpty(idx.getResultList())) {
            for (CombineReturnRate returnRate : idx.getResultList()) {
                // Each index point becomes a result item, with the same value passed for both
                // numeric fields.
                idxItemList.add(new FundCompareChartResultItem(returnRate.getEndDate(), idx.getIdxName(), returnRate.getResult(), returnRate.getResult(), ""));
            }
            // The last index point's date and result become the row summary. The type value 1
            // marks the row as the index row (grey dot, drop-down icon, benchmark lookup).
            FundCompareChartDataBeanItem idxItem = new FundCompareChartDataBeanItem(idxItemList.get(idxItemList.size() - 1).getEndDate(), idx.getIdxName(),
                    idxItemList.get(idxItemList.size() - 1).getResult(), idxItemList, 1, null, false);
            mFundListAdapter.addData(idxItem);
        }

        // Removes the previous data, so lines from an earlier response never mix with the new
        // ones.
        mLcChartLine.clear();

        // The axes and the legend are set up before showLineChart sets data, so the new ranges and
        // formatters apply to the first draw.
        initChartEvent();
        initChartView();
        initLeftY();
        initRightY();
        initX();
        initLegend();
        initStart_Mid_End_Time();
        showLineChart(myData, "");
    }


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
        // Dragging stays on for the marker, while pinch and double-tap zoom are off, so the view
        // always shows the whole series.
        mLcChartLine.setScaleEnabled(false);// 取消默认缩放
        mLcChartLine.setDoubleTapToZoomEnabled(false);

        // The chart replays a one-second draw animation each time setData runs.
        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);
    }

    @SuppressLint("SetTextI18n")
    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();
        if (!CollectionUtils.isEmpty(myData)) {
            // The range is padded by 20 on each side. Values from -5 to 12 give an axis from -25
            // to 32.
            float minYValue = getListMinValue() - 20;
            float maxYValue = getListMaxValue() + 20;
            if (minYValue == 0 && maxYValue == 0) {
                maxYValue = 1;
            }
            leftYAxis.setAxisMinimum(minYValue);
            leftYAxis.setAxisMaximum(maxYValue);
        } else {
            // With no fund data the axis is fixed at 0 to 1, so the empty chart still has a valid
            // range.
            leftYAxis.setAxisMinimum(0F);
            leftYAxis.setAxisMaximum(1F);
        }
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are whole numbers with a percent sign; setLabelCount below asks for eight
                // of them.
                return NumberUtils.format(value, 0) + "%";
            }
        });
        leftYAxis.setLabelCount(8);
    }

    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        // Only the left axis is shown. The right axis is disabled but still given a floor.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x range starts at 0 to match the entry indices. Granularity 1 keeps any label on a
        // whole index that the formatter can map.
        xAxis.setAxisMinimum(0F);
        xAxis.setGranularity(1F);
        // Labels are hidden because three date text views below the chart replace them; the
        // formatter is still used by the marker.
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    private void initLegend() {
        legend = mLcChartLine.getLegend();
        // Disabled because the fund list acts as the legend.
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    /**
     * Start, middle and end dates come from the longest series in myData; on a tie the first fund
     * wins, because the comparison is strict. With 9 points the labels use indices 0, 4 and 8.
     */
    private void initStart_Mid_End_Time() {
        List<FundCompareChartResultItem> maxResult = null;
        int max = 0;
        for (FundCompareChartDataBeanItem item : myData) {
            if (!CollectionUtils.isEmpty(item.getResultList()) && item.getResultList().size() > max) {
                max = item.getResultList().size();
                maxResult = item.getResultList();
            }
        }

        if (!CollectionUtils.isEmpty(maxResult)) {
            mTvStartTime.setText(maxResult.get(0).getEndDate());
            mTvMidTime.setText(maxResult.get(maxResult.size() / 2).getEndDate());
            mTvEndTime.setText(maxResult.get(maxResult.size() - 1).getEndDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }


    public void showLineChart(List<FundCompareChartDataBeanItem> dataList, String name) {
        // x轴下标转换为日期
        mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    return maxLengthList.get((int) value).getEndDate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.getFormattedValue(value);
            }
        };
        xAxis.setValueFormatter(mXValueFormatter);

        // Six labels are requested, not forced, so the library may place fewer.
        xAxis.setLabelCount(6, false);

        mLcChartLine.setDrawMarkers(true);
        // The marker is built with the same formatter and the current callback, and is tied to
        // this chart.
        FundComparisonIncomeComparisonChartMarkView markView = new FundComparisonIncomeComparisonChartMarkView(getContext(), mXValueFormatter, mChartValueCallBack);
        markView.setChartView(mLcChartLine);
        mLcChartLine.setMarker(markView);

        // On an empty list only the empty-data text is shown, and the method returns before any
        // data is set.
        if (CollectionUtils.isEmpty(dataList)) {
            mTvEmptyData.setVisibility(VISIBLE);
            return;
        } else {
            mTvEmptyData.setVisibility(GONE);
        }

        // 每只基金创建一个数据集
        List<ILineDataSet> lineDataSets = new ArrayList<>();
        // The loop index chooses the color, and empty entries still use up an index. Line i
        // therefore shares its color with list row i, whose dot uses the adapter position mod 20.
        for (int i = 0; i < dataList.size(); i++) {
            FundCompareChartDataBeanItem dataBeanItem = dataList.get(i);

            List<FundCompareChartResultItem> resultList = dataBeanItem.getResultList();
            if (CollectionUtils.isEmpty(resultList))
                continue;

            List<Entry> entryList = new ArrayList<>();
            for (int j = 0; j < resultList.size(); j++)
                entryList.add(new Entry(j, (float) resultList.get(j).getResult(), resultList.get(j)));

            LineDataSet lineDataSet = new LineDataSet(entryList, dataBeanItem.getFundName());
            String color = ConstantKt.getCHART_COLOR_POOL().get(i % 20);
            initLineDataSet(lineDataSet, ColorUtils.string2Int(color), -1, 1F);
            lineDataSets.add(lineDataSet);
        }

        // The index line is added last, in the same grey as the index row's dot.
        if (mIdxChartData != null && !CollectionUtils.isEmpty(mIdxChartData.getResultList())) {
            List<Entry> entryList = new ArrayList<>();
            for (int i = 0; i < mIdxChartData.getResultList().size(); i++) {
                entryList.add(new Entry(i, (float) mIdxChartData.getResultList().get(i).getResult(), mIdxChartData.getResultList().get(i)));
            }

            LineDataSet lineDataSet = new LineDataSet(entryList, mIdxChartData.getIdxName());
            initLineDataSet(lineDataSet, ColorUtils.string2Int("#D1D1D5"), -1, 1F);
            lineDataSets.add(lineDataSet);
        }

        LineData lineData = new LineData(lineDataSets);
        mLcChartLine.setData(lineData);
    }

    /**
     * A drawableId of -1 means no fill. Every caller here passes -1, so no fill drawable is ever
     * loaded.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, int drawableId, float lineWidth) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(lineWidth); // 线宽
        lineDataSet.setCircleRadius(3f); // 显示的圆形大小
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f); // 数值文字大小
        // Fill is drawn only when a drawable id is given.
        lineDataSet.setDrawFilled(drawableId != -1);
        lineDataSet.setFormLineWidth(lineWidth);
        lineDataSet.setFormSize(15.f);
        if (drawableId != -1) {
            Drawable drawable = getResources().getDrawable(drawableId);
            lineDataSet.setFillDrawable(drawable);
        }
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false); // 不显示值
        // Lines are smoothed, with no point circles or value text, so only the curves show.
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }


    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Any gesture other than a single tap removes the highlight. onActionUp is always
                // sent, so the list rows return to their overall values.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }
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

    /**
     * 获取y轴最大值
     */
    private float getListMaxValue() {
        // The seed is the starting floor for the maximum. Each fund result and each index result
        // can only raise it.
        double maxValue = -100;
        // 查找左轴最大值
        if (!CollectionUtils.isEmpty(myData)) {
            for (FundCompareChartDataBeanItem value : myData) {
                if (CollectionUtils.isEmpty(value.getResultList())) {
                    continue;
                }
                for (FundCompareChartResultItem itemV2 : value.getResultList()) {
                    try {
                        maxValue = Math.max(maxValue, itemV2.getResult());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 查找左轴最大值
        if (!CollectionUtils.isEmpty(mIdxChartData.getResultList())) {
            for (CombineReturnRate itemV2 : mIdxChartData.getResultList()) {
                try {
                    maxValue = Math.max(maxValue, itemV2.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return (float) (maxValue == -10000 ? 0 : maxValue);
    }

    /**
     * 获取y轴最小值
     */
    private float getListMinValue() {
        // The seed of 10000 is a sentinel that gives 0 when nothing is found. Like the maximum,
        // this needs mIdxChartData to be non-null.
        double minValue = 10000;

        // 查找左轴最小值
        if (!CollectionUtils.isEmpty(myData)) {
            for (FundCompareChartDataBeanItem value : myData) {
                if (CollectionUtils.isEmpty(value.getResultList())) {
                    continue;
                }
                for (FundCompareChartResultItem itemV2 : value.getResultList()) {
                    try {
                        minValue = Math.min(minValue, itemV2.getResult());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The index series joins the minimum search in the same way it joins the maximum search.
        if (!CollectionUtils.isEmpty(mIdxChartData.getResultList())) {
            for (CombineReturnRate itemV2 : mIdxChartData.getResultList()) {
                try {
                    minValue = Math.min(minValue, itemV2.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return (float) (minValue == 10000 ? 0 : minValue);
    }

    // --------------------------------------------------------------------切换基准指数

    /**
     * 切换基准指数对话框
     */
    private void showOptionsBottomDialog(int position, FundCompareChartDataBeanItem item) {
        // Sets the dialog style before the picker is created, so the picker uses it.
        DialogConfig.setDialogStyle(1);
        OptionPicker optionPicker = new OptionPicker(mActivity);
        // These names must match the cases in getIndicatorCode; any name without a case maps to
        // "28".
        optionPicker.setData(CollectionUtils.newArrayList(
                "上证50",
                "沪深300",
                "中证500",
                "中证1000"
        ));
        optionPicker.setOnOptionPickedListener((index, option) -> {
            // Renames the index row so getIndicatorCode sends the new benchmark. The refetch's
            // setData then rebuilds the row from the returned index name.
            item.setFundName(option.toString());
            mFundListAdapter.notifyItemChanged(position);

            // 切换基准后，基金区间更新
            httpGetIdxCodeChartData();
        });
        optionPicker.show();
    }

    /**
     * 获取更多时间跨度
     */
    private void showMoreTimeBottomDialog(TextView mTvEstablished) {
        DialogConfig.setDialogStyle(1);
        OptionPicker optionPicker = new OptionPicker(mActivity);
        optionPicker.setData(CollectionUtils.newArrayList(
                MORE_CONDITION_TWO_YEAR,
                MORE_CONDITION_THREE_YEAR
        ));
        optionPicker.setOnOptionPickedListener((index, option) -> {

            // The other period buttons are cleared so getTimeDuration reaches the longer-period
            // branch.
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);

            // The button shows the chosen label, and its tag carries the matching duration code.
            mTvEstablished.setText(option.toString());
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, option.toString())) {
                mTvEstablished.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, option.toString())) {
                mTvEstablished.setTag("3Y");
            } else {
                mTvEstablished.setTag("EST");
            }

            httpGetIdxCodeChartData();
        });
        optionPicker.show();
    }

    /**
     * adapter
     */
    private static class FundListRecyAdapter extends BaseQuickAdapter<FundCompareChartDataBeanItem, BaseViewHolder> {

        /**
         * Receives clicks on the index row; it is set by initEvent.
         */
        private OnItemClickCallBack mCallBack;

        public FundListRecyAdapter(List<FundCompareChartDataBeanItem> data) {
            super(R.layout.item_fund_comparison_income_comparison_chart_view_item_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FundCompareChartDataBeanItem item) {
            // The index row gets grey. Fund rows take the pool color at position mod 20, which
            // matches the color of their chart line.
            CardView cardView = helper.getView(R.id.mCPoint);
            if (item.getCustom_itemType() == 1) {
                cardView.setCardBackgroundColor(ColorUtils.string2Int("#D1D1D5"));
            } else {
                cardView.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20)));
            }

            helper.setText(R.id.mTvFundName, item.getFundName());

            TextView mTvIncrease = helper.getView(R.id.mTvIncrease);
            // While a finger is on the chart the row shows the touched value; otherwise it shows
            // the fund's overall perf.
            if (!item.getCustom_showFingerPerf()) {
                updateIncomeTrendTopU(mTvIncrease, String.valueOf(item.getPerf()));
            } else {
                updateIncomeTrendTopU(mTvIncrease, item.getCustom_fingerPerf());
            }

            if (item.getCustom_itemType() == 1) {
                // Only the index row gets the drop-down icon, since tapping it opens the benchmark
                // picker.
                mTvIncrease.setCompoundDrawablesWithIntrinsicBounds(null, null, helper.itemView.getResources().getDrawable(R.drawable.icon_product_list_page_zhankai), null);
            } else {
                mTvIncrease.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            helper.itemView.setOnClickListener(v -> {
                // The click is forwarded only for rows whose getItemType() is 1.
                if (mCallBack != null && item.getItemType() == 1) {
                    mCallBack.onIdxCodeClick(helper.getBindingAdapterPosition(), item);
                }
            });
        }

        public void setOnItemClickCallBack(OnItemClickCallBack callBack) {
            mCallBack = callBack;
        }

        @SuppressLint("SetTextI18n")
        private void updateIncomeTrendTopU(TextView tvTrend, String trend) {
            try {
                if (TextUtils.isEmpty(trend)) {
                    tvTrend.setText("--");
                    tvTrend.setTextColor(ColorUtils.getColor(R.color.color_333333));
                    return;
                }
                double data = Double.parseDouble(trend);
                if (data >= 0) {
                    tvTrend.setText("+" + NumberUtils.format(data, 2) + "%");
                    tvTrend.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                } else {
                    tvTrend.setText(NumberUtils.format(data, 2) + "%");
                    tvTrend.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
                }
            } catch (Exception e) {
                tvTrend.setText("+" + trend + "%");
                tvTrend.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            }
        }

        public interface OnItemClickCallBack {
            void onIdxCodeClick(int position, FundCompareChartDataBeanItem bean);
        }
    }

    // --------------------------------------------------------------------http

    private String getTimeDuration() {
        // The buttons are checked in a fixed order. When none is selected, "EST" is sent.
        if (mTvOneMonth.isSelected()) {
            return "1M";
        } else if (mTvThreeMonth.isSelected()) {
            return "3M";
        } else if (mTvSixMonth.isSelected()) {
            return "6M";
        } else if (mTvOneYear.isSelected()) {
            return "1Y";
        } else if (mTvEstablished.isSelected()) {
            // Only showMoreTimeBottomDialog selects this button, and it always sets the tag first.
            return mTvEstablished.getTag().toString();
        } else {
            return "EST";
        }
    }

    private String getType() {
        int selectedTabPosition = mTabContainer.getSelectedTabPosition();
        // -1 means no tab is selected; the request then defaults to "returnRate", as it also does
        // for a missing tab or tag.
        if (selectedTabPosition == -1) return "returnRate";

        if (mTabContainer.getTabAt(selectedTabPosition) == null || mTabContainer.getTabAt(selectedTabPosition).getTag() == null) {
            return "returnRate";
        } else {
            return String.valueOf(mTabContainer.getTabAt(selectedTabPosition).getTag());
        }
    }

    private String getIndicatorCode() {
        // Uses the first row of type 1. Before any data arrives, or when the index result was
        // empty, there is no such row and "28" is sent.
        List<FundCompareChartDataBeanItem> data = mFundListAdapter.getData();
        for (FundCompareChartDataBeanItem item : data) {
            if (item.getCustom_itemType() == 1) {
                String fundName = item.getFundName();
                switch (fundName) {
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
        }
        return "28";
    }

    /**
     * 获取基准指数图表数据
     */
    private void httpGetIdxCodeChartData() {
        // Pre-incremented, so the first request gets 1. Any later call makes every earlier request
        // stale.
        final int seq = ++mRequestSeq;
        final String duration = getTimeDuration();
        // The body captures the period, benchmark and tab as they are at call time.
        GetIdxCodeChartDataBody body = new GetIdxCodeChartDataBody(duration, getIndicatorCode(), getType());

        RxObservable.getObservable(
                RxObservable.createService(HttpApi.class).httpGetIdxCodeChartData(body), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<IdxCodeChartDataBean>>() {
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
                        // The fund request starts only after the index data has arrived, so
                        // setData always receives both. A response from an older request is
                        // dropped. The fund request uses the same duration as the index request.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // getType is read again here. A tab change after the request started would
                        // have begun a newer request, and this response would have failed the
                        // check above.
                        httpGetFundCompareChartData(duration, getType(), response.getData());
                    }
                });
    }

    /**
     * 获取基金区间收益率历史趋势
     */
    private void httpGetFundCompareChartData(String timeDuration, String type, IdxCodeChartDataBean idxCodeChartDataBean) {
        // Takes the current value without raising it, so any new index request started during this
        // one makes its response stale.
        final int seq = mRequestSeq;
        GetFundCompareChartDataReqBody body = new GetFundCompareChartDataReqBody(timeDuration, mReqFundList, type);
        RxObservable.getObservable(
                RxObservable.createService(HttpApi.class).httpGetFundCompareChartData(body), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<FundCompareChartDataBeanItem>>>() {

                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<FundCompareChartDataBeanItem>> response) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // 只保留本次结果中最长的日期序列
                        maxLengthList.clear();
                        // The strict comparison keeps the first of equally long series, as
                        // initStart_Mid_End_Time does. The x formatter and the date labels
                        // therefore use the same series.
                        for (FundCompareChartDataBeanItem listBean : response.getData()) {
                            if (maxLengthList.size() < listBean.getResultList().size()) {
                                maxLengthList.clear();
                                maxLengthList.addAll(listBean.getResultList());
                            }
                        }
                        // setData receives both the fund list and the index data from this chain.
                        setData(response.getData(), idxCodeChartDataBean);
                    }
                });
    }

}

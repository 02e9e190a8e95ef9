/*
 * Shows a client's fund allocation over a chosen date range as a stacked line chart, with a
 * two-column list of fund names under it. setReqData stores the host fragment, the account id and
 * the history flag, then finds the earliest subscription date. It sets the range seek bar from
 * that date to now, with the start one year back by default, and requests the yields. Each
 * non-empty response replaces myData and rebuilds maxLengthList, the longest date series, before
 * the weights are stacked and the axes, date labels, chart and list are redrawn. Releasing a seek
 * bar thumb sends the request again, but only after setReqData has set a fragment.
 */
package com.RalteNex.ebay.view.weight.clientinfo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.ChartLineItem;
import com.RalteNex.ebay.model.bean.PositionYieldVosItem;
import com.RalteNex.ebay.model.body.CustomerPositionItem;
import com.RalteNex.ebay.view.weight.FundAllocationTrendChartMarkView;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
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
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientInfoAnalysisFundAllocationTrendView extends FrameLayout {

    /**
     * Host fragment whose lifecycle the request binds to; it stays null until setReqData runs, and
     * seek-bar releases are ignored until then.
     */
    private BaseFragment mBaseFragment;
    private String mAccountBookId;

    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvMidTime;
    private RangeSeekBar mRsbTimeSelect;
    private LineChart mLcChartLine;
    private RecyclerView mRlvList;
    private FundAllocationTrendChartMarkView.OnFundAllocationTrendChartValueCallBack mChartValueCallBack;
    private RightRecyAdapter mAdapter;
    /**
     * Upper and lower bounds, in epoch milliseconds, of the seek bar range; both are written
     * inside the posted block in setReqData.
     */
    private long mMaxValue;
    private long mMinValue;

    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private Legend legend;

    /**
     * Passed through unchanged as the last query parameter of the yield request.
     */
    private boolean mIsShowHistory;

    /**
     * One item per fund from the latest non-empty response, in response order; processData changes
     * its weights in place, so these values are cumulative once drawn.
     */
    private List<PositionYieldVosItem> myData;
    /**
     * Holds the points of the fund with the most points; an x index on the chart maps to the end
     * date of the same index in this list.
     */
    private List<ChartLineItem> maxLengthList = new ArrayList<>();

    public ClientInfoAnalysisFundAllocationTrendView(Context context) {
        super(context);
        init();
    }

    public ClientInfoAnalysisFundAllocationTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoAnalysisFundAllocationTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated without attaching, then added by hand; the views are looked up on
        // the inflated root before it is added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_analysis_fund_allocation_trend_view, this, false);
        mLcChartLine = view.findViewById(R.id.mLcChartLine);
        mRsbTimeSelect = view.findViewById(R.id.mRsbTimeSelect);
        mTvStartTime = view.findViewById(R.id.mTvStartTime);
        mTvMidTime = view.findViewById(R.id.mTvMidTime);
        mTvEndTime = view.findViewById(R.id.mTvEndTime);
        mRlvList = view.findViewById(R.id.mRlvList);
        addView(view);

        // The adapter and the chart gesture listener are set once here, before any data can
        // arrive.
        initView();
        initData();
        initEvent();
        initChartEvent();
    }

    private void initView() {
        // Two vertical columns, so fund names fill left then right across each row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        mRlvList.setLayoutManager(layoutManager);
    }

    private void initData() {
        mAdapter = new RightRecyAdapter(new ArrayList<>());
        mRlvList.setAdapter(mAdapter);
    }

    private void initEvent() {
        mRsbTimeSelect.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Logs the two selected thumb positions as yyyy-MM-dd dates; progress values are
                // epoch milliseconds because the range was set in milliseconds.
                LogUtils.dTag("asdasdasd", TimeUtils.millis2String((long) view.getLeftSeekBar().getProgress(), TimeUtils.getSafeDateFormat("yyyy-MM-dd")));
                LogUtils.dTag("asdasdasd", TimeUtils.millis2String((long) view.getRightSeekBar().getProgress(), TimeUtils.getSafeDateFormat("yyyy-MM-dd")));
                // The request reads the account id and calls bindToLifecycle on the fragment, so
                // nothing is sent before setReqData has supplied them.
                if (mBaseFragment == null) {
                    return;
                }
                httpGetProductConfigurationYield();
            }
        });
    }

    //region 图表相关的逻辑
    private void initChartView() {

        //描述文字
        Description description = new Description();
        // With the description disabled, nothing is drawn in the chart corner; the no-data text
        // shows while the chart holds no data.
        description.setEnabled(false);
        mLcChartLine.setNoDataText("暂无数据");
        mLcChartLine.setDescription(description);
        //背景色
        mLcChartLine.setBackgroundColor(Color.TRANSPARENT);
        //是否绘制网格背景
        mLcChartLine.setDrawGridBackground(false);
        //是否显示边线
        mLcChartLine.setDrawBorders(false);
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));
        //设置是否可以拖动
        mLcChartLine.setDragEnabled(true);
        //是否可以触摸
        mLcChartLine.setTouchEnabled(true);
        //是否可以缩放
        mLcChartLine.setScaleEnabled(false);
        //不允许双击进行缩放
        mLcChartLine.setDoubleTapToZoomEnabled(false);
        //设置动画
        mLcChartLine.animateY(1000);
        // setData calls this method on every response, so both animations replay each time the
        // range changes.
        mLcChartLine.animateX(1000);
    }

    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();
        // The percent axis is fixed at 0 to 120 instead of following the data, so stacked lines
        // keep the same scale between requests.
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setAxisMaximum(120f);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels have no decimal places and end in a percent sign, for example 40 becomes
                // 40%.
                return NumberUtils.format(value, 0) + "%";
            }
        });
        leftYAxis.setLabelCount(8);
    }

    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        //设置双y轴的时候 这里应该为true 将右边的y轴显示出来
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // X values are point indices starting at 0, and a granularity of 1 keeps ticks on whole
        // indices.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        // Axis labels are hidden; the start, middle and end dates are shown in the three TextViews
        // instead.
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        //网格线颜色
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    private void initLegend() {
        //设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        legend = mLcChartLine.getLegend();
        // The built-in legend is off; the RecyclerView acts as the legend, with dots in the same
        // colors as the lines.
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    private void initStart_Mid_End_Time() {
        // Both lists must be non-empty; with 7 dates, the labels show indices 0, 3 and 6, and
        // otherwise all three are cleared.
        if (!CollectionUtils.isEmpty(myData) && !maxLengthList.isEmpty()) {
            mTvStartTime.setText(maxLengthList.get(0).getEndDate());
            mTvMidTime.setText(maxLengthList.get(maxLengthList.size() / 2).getEndDate());
            mTvEndTime.setText(maxLengthList.get(maxLengthList.size() - 1).getEndDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }

    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // After a drag or other gesture, the highlight and its marker are removed, while a
                // single tap leaves them showing.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }
                // The callback is created in showLineChart, so it is still null for gestures that
                // happen before the first chart is drawn.
                if(mChartValueCallBack != null){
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

    private float getListMaxValue() {
        // Scans every point of every fund as a percentage (weight times 100) and keeps the
        // largest; the search starts at -100, so with no points it returns -100.
        double maxValue = -100.0;
        if (!CollectionUtils.isEmpty(myData)) {
            for (int i = 0; i < myData.size(); i++) {
                PositionYieldVosItem positionYieldVosItem = myData.get(i);
                if (!CollectionUtils.isEmpty(positionYieldVosItem.getPositionYieldVos())) {
                    for (ChartLineItem item : positionYieldVosItem.getPositionYieldVos()) {
                        try {
                            double currentValue = item.getPositionWeight() * 100;
                            maxValue = Math.max(maxValue, currentValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (maxValue == -10000.0) {
            maxValue = 0.0;
        }
        return (float) maxValue;
    }

    private float getListMinValue() {
        // Same scan as the maximum but keeps the smallest; starting at 100, it returns 100 when
        // there are no points.
        double minValue = 100.0;
        if (!CollectionUtils.isEmpty(myData)) {
            for (int i = 0; i < myData.size(); i++) {
                PositionYieldVosItem positionYieldVosItem = myData.get(i);
                if (!CollectionUtils.isEmpty(positionYieldVosItem.getPositionYieldVos())) {
                    for (ChartLineItem item : positionYieldVosItem.getPositionYieldVos()) {
                        try {
                            double currentValue = item.getPositionWeight() * 100;
                            minValue = Math.min(minValue, currentValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (minValue == 10000.0) {
            minValue = 0.0;
        }
        return (float) minValue;
    }

    private void initLineDataSet(LineDataSet lineDataSet, int color, int fillColor, float mLineWidth) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(mLineWidth);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        // The area under a line is filled unless fillColor equals -1; the fill alpha of 20 is out
        // of 255.
        lineDataSet.setDrawFilled(fillColor != -1);
        lineDataSet.setFormLineWidth(mLineWidth);
        lineDataSet.setFormSize(15.f);
        lineDataSet.setFillColor(fillColor);
        lineDataSet.setFillAlpha(20);
        // Circles and value text are off, so each fund draws only its line and its light fill.
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
    }

    private ValueFormatter mXValueFormatter;

    public void showLineChart(String type) {
        // Maps an x index to the end date at that index in maxLengthList; an index out of range
        // falls back to the plain number format.
        mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    return maxLengthList.get((int) value).getEndDate();
                } catch (Exception e) {
                    e.printStackTrace();
                    return super.getFormattedValue(value);
                }
            }
        };

        xAxis.setValueFormatter(mXValueFormatter);
        // Seven evenly forced labels are configured; the same formatter is also handed to the
        // marker view, which receives the date text from it.
        xAxis.setLabelCount(7, true);

        mLcChartLine.setDrawMarkers(true);
        // The callback is stored in a field so that onChartGestureEnd can call onActionUp, which
        // rebuilds the fund list.
        FundAllocationTrendChartMarkView chartMarkView = new FundAllocationTrendChartMarkView(getContext(), mXValueFormatter, mChartValueCallBack = new FundAllocationTrendChartMarkView.OnFundAllocationTrendChartValueCallBack() {
            @Override
            public void onChartValue(String rateText, Map<String, String> markerValue) {
            }

            @Override
            public void onActionUp() {
                updateRightListData();
            }
        });

        chartMarkView.setChartView(mLcChartLine);
        mLcChartLine.setMarker(chartMarkView);

        List<ILineDataSet> sets = new ArrayList<>();

        // One data set per fund: x is the position in that fund's list, y is the stacked weight
        // times 100, and each entry carries its ChartLineItem for the marker.
        for (int i = 0; i < myData.size(); i++) {
            PositionYieldVosItem fundItem = myData.get(i);
            List<Entry> values = new ArrayList<>();
            if (!CollectionUtils.isEmpty(fundItem.getPositionYieldVos())) {
                for (int j = 0; j < fundItem.getPositionYieldVos().size(); j++) {
                    ChartLineItem item = fundItem.getPositionYieldVos().get(j);
                    values.add(new Entry(j, (float) (item.getPositionWeight() * 100), item));
                }
            }
            LineDataSet dataSet = new LineDataSet(values, fundItem.getFundName());
            // The line color and a 10 percent alpha fill come from pool index i % 20, so funds 0
            // and 20 share a color; the list dots use the same index rule.
            initLineDataSet(dataSet, ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)), ColorUtils.setAlphaComponent(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)), 0.1f), 1.5f);
            sets.add(dataSet);
        }
        LineData data = new LineData(sets);
        mLcChartLine.setData(data);
    }
    //endregion

    //region 显示逻辑
    public void setReqData(BaseFragment mBaseFragment, String mAccountBookId, List<CustomerPositionItem> list, boolean mIsShowHistory) {
        this.mBaseFragment = mBaseFragment;
        this.mAccountBookId = mAccountBookId;
        this.mIsShowHistory = mIsShowHistory;

        // Starts from now and lowers to the earliest parsable subscription date; a date that fails
        // to parse or gives -1 counts as now, so the result is never later than now.
        long minValue = System.currentTimeMillis();
        if (!CollectionUtils.isEmpty(list)) {
            for (CustomerPositionItem item : list) {
                long time_min = System.currentTimeMillis();
                try {
                    time_min = TimeUtils.string2Millis(item.getSubscriptionDate(), TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
                    if (time_min == -1L) {
                        time_min = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                minValue = Math.min(minValue, time_min);
            }
        }

        final long finalMin = minValue;
        // The range setup and first request run later on the view's message queue, and the bounds
        // fields are only written there.
        post(() -> {
            mMinValue = finalMin;
            mMaxValue = TimeUtils.getNowMills();
            // default start: one year ago, unless the earliest subscription is later
            float initStartValue = TimeUtils.getMillisByNow(-365L, TimeConstants.DAY);
            // For example, if the earliest subscription was three months ago, the bar starts there
            // instead of one year back.
            if (mMinValue > initStartValue) {
                initStartValue = mMinValue;
            }
            try {
                // An exception from the seek bar is only logged, and the request below still uses
                // whatever progress the bar then holds.
                mRsbTimeSelect.setRange(mMinValue, mMaxValue);
                mRsbTimeSelect.setProgress(initStartValue, mMaxValue);
            } catch (Exception e) {
                e.printStackTrace();
            }

            httpGetProductConfigurationYield();
        });
    }

    private void setData() {
        // Stacking must run before the list and chart read the weights; clear drops the old data
        // before the chart and axes are set up again.
        processData();
        updateRightListData();
        mLcChartLine.clear();
        initChartView();
        initLeftY();
        initRightY();
        initX();
        initLegend();

        // The date labels depend on maxLengthList, which the response handler fills before setData
        // runs.
        initStart_Mid_End_Time();
        showLineChart("");
    }

    private void processData() {
        // Stacks each fund on the previous one by index j. Because funds are visited in order, the
        // previous weight is already cumulative: weights 0.2, 0.3 and 0.5 become 0.2, 0.5 and 1.0,
        // and custom_additional records 0.2 and 0.5 as each line's lower edge. If the previous
        // fund has fewer points, get throws, the exception is logged, and that point keeps its own
        // weight.
        for (int i = 0; i < myData.size(); i++) {
            PositionYieldVosItem item = myData.get(i);
            if (!CollectionUtils.isEmpty(item.getPositionYieldVos())) {
                for (int j = 0; j < item.getPositionYieldVos().size(); j++) {
                    ChartLineItem current = item.getPositionYieldVos().get(j);
                    if (i > 0) {
                        try {
                            PositionYieldVosItem pre = myData.get(i - 1);
                            ChartLineItem preJ = pre.getPositionYieldVos().get(j);
                            double currentValue = current.getPositionWeight() + preJ.getPositionWeight();
                            current.setPositionWeight(currentValue);
                            current.setCustom_additional(preJ.getPositionWeight());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one content row per fund, in myData order, and replaces the adapter's whole list with
     * it.
     */
    private void updateRightListData() {
        List<RightListItem> rightListItems = new ArrayList<>();
        for (int i = 0; i < myData.size(); i++) {
            PositionYieldVosItem item = myData.get(i);
            RightListItem contentItem = new RightListItem();
            contentItem.setCustom_itemType(RightRecyAdapter.ITEM_CONTENT);
            contentItem.setContent(item.getFundName());
            if (!CollectionUtils.isEmpty(item.getPositionYieldVos())) {
                contentItem.setRate("");
            } else {
                contentItem.setRate("");
            }
            rightListItems.add(contentItem);
        }
        mAdapter.setNewData(rightListItems);
    }
    //endregion

    //region 网络请求
    private void httpGetProductConfigurationYield() {
        // Sends the account id, the two thumb positions formatted as yyyy-MM-dd, and the history
        // flag; the subscription ends with the fragment's lifecycle.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class)
                        .httpGetProductConfigurationYield(mAccountBookId,
                                TimeUtils.millis2String((long) mRsbTimeSelect.getLeftSeekBar().getProgress(), TimeUtils.getSafeDateFormat("yyyy-MM-dd")),
                                TimeUtils.millis2String((long) mRsbTimeSelect.getRightSeekBar().getProgress(), TimeUtils.getSafeDateFormat("yyyy-MM-dd")),
                                mIsShowHistory),
                mBaseFragment.bindToLifecycle()).subscribe(new MrytBaseObserver<MrytBaseResponse<List<PositionYieldVosItem>>>() {
            @Override
            protected void _onSuccess(MrytBaseResponse<List<PositionYieldVosItem>> response) {
                // An empty or null payload leaves the previous data and chart as they were.
                if (!CollectionUtils.isEmpty(response.getData())) {
                    maxLengthList.clear();
                    for (PositionYieldVosItem positionYieldVosItem : response.getData()) {
                        if (!CollectionUtils.isEmpty(positionYieldVosItem.getPositionYieldVos())) {
                            // Replaces the list only when a strictly longer series appears, so
                            // when lengths tie the earlier fund's dates are kept.
                            if (maxLengthList.size() < positionYieldVosItem.getPositionYieldVos().size()) {
                                maxLengthList.clear();
                                maxLengthList.addAll(positionYieldVosItem.getPositionYieldVos());
                            }
                        }
                    }

                    // myData is replaced only after maxLengthList is rebuilt, since setData reads
                    // both lists.
                    myData = response.getData();
                    setData();
                }
            }
        });
    }
    //endregion

    private static class RightListItem implements MultiItemEntity {
        private int custom_itemType;

        private String content;

        private String rate;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setCustom_itemType(int custom_itemType) {
            this.custom_itemType = custom_itemType;
        }

        @Override
        public int getItemType() {
            return custom_itemType;
        }
    }

    /**
     * Two row types are registered, but updateRightListData only creates ITEM_CONTENT rows.
     */
    private static class RightRecyAdapter extends BaseMultiItemQuickAdapter<RightListItem, BaseViewHolder> {
        public static final int ITEM_TIME = 0;
        public static final int ITEM_CONTENT = 1;

        public RightRecyAdapter(List<RightListItem> data) {
            super(data);
            addItemType(ITEM_TIME, R.layout.item_weight_client_info_analysis_fund_allocation_trend_time_list);
            addItemType(ITEM_CONTENT, R.layout.item_weight_client_info_analysis_fund_allocation_trend_content_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, RightListItem item) {
            switch (item.getItemType()) {
                case ITEM_TIME:
                    helper.setText(R.id.mTvList, item.getContent());
                    break;
                case ITEM_CONTENT:
                    CardView mCvCirclePoint = helper.getView(R.id.mCvCirclePoint);
                    TextView mTvFundName = helper.getView(R.id.mTvFundName);
                    TextView mTvProductRate = helper.getView(R.id.mTvProductRate);

                    // The dot color uses the same pool index rule (position % 20) as the chart
                    // lines, and rows follow myData order, so each row's dot matches its fund's
                    // line.
                    mCvCirclePoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20)));
                    mTvFundName.setText(item.getContent());
                    mTvProductRate.setText(item.getRate());
                    break;
            }
        }
    }
}

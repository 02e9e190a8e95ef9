/*
 * A compound view that charts how each strategy's share of the portfolio's weight changes over a
 * selected date window, drawn as stacked lines with a side list of strategy names in matching
 * colours. setReqData must run first: it stores the fragment and account id, sets the seek bar
 * range from the earliest subscription date, and fires the first request. Each successful response
 * replaces myData and maxLengthList, then setData converts weights into running totals, rebuilds
 * the list and redraws the chart. Releasing a seek bar thumb requests again for the new window,
 * and ending a chart gesture refreshes the list through the marker callback.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.GetInvestStrategyPositionIncomeBean;
import com.RalteNex.ebay.model.bean.GetProductInvestStrategYieldBean;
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

/**
 * 投资策略 控件 策略收益
 */
public class ClientInfoProfitStrategyAllocationTrendView extends FrameLayout {

    /**
     * Every constructor ends in init(), so the layout, adapter and chart listener exist whichever
     * inflation path creates the view.
     */
    public ClientInfoProfitStrategyAllocationTrendView(@NonNull Context context) {
        super(context);
        init();
    }

    public ClientInfoProfitStrategyAllocationTrendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoProfitStrategyAllocationTrendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** 图表 */
    private LineChart mLcChartLine;
    /**
     * Time window selector; both thumb progress values are epoch milliseconds, which become the
     * start and end dates of every request.
     */
    private RangeSeekBar mRsbTimeSelect;
    private TextView mTvStartTime;
    private TextView mTvMidTime;
    private TextView mTvEndTime;
    private RecyclerView mRlvList;

    private RightRecyAdapter mAdapter;
    private Legend legend;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private XAxis xAxis;

    private ValueFormatter mXValueFormatter;
    private BaseFragment mBaseFragment;
    private String mAccountBookId;
    /**
     * Latest response, one bean per strategy; processData rewrites its weights in place into
     * running totals, so after setData it holds stacked values rather than raw ones.
     */
    private List<GetProductInvestStrategYieldBean> myData;
    /**
     * Entries of the longest strategy list in the latest response; index i supplies the date for
     * chart x value i and for the three date labels below the chart.
     */
    private List<GetInvestStrategyPositionIncomeBean> maxLengthList = new ArrayList<>();

    /**
     * Inflates with attachToRoot false and then adds the view itself. Axes and data are configured
     * later, in setData, only once a response arrives.
     */
    private void init() {
        View mContentView = LayoutInflater.from(getContext())
                .inflate(R.layout.weight_client_info_profit_strategy_allocation_trend_view, this, false);
        mLcChartLine = mContentView.findViewById(R.id.mLcChartLine);
        mRsbTimeSelect = mContentView.findViewById(R.id.mRsbTimeSelect);
        mTvStartTime = mContentView.findViewById(R.id.mTvStartTime);
        mTvMidTime = mContentView.findViewById(R.id.mTvMidTime);
        mTvEndTime = mContentView.findViewById(R.id.mTvEndTime);
        mRlvList = mContentView.findViewById(R.id.mRlvList);
        addView(mContentView);

        initView();
        initData();
        initEvent();
        initChartEvent();

    }

    private void initView() {
        // Two columns, so the strategy names in the list wrap into pairs of rows.
        mRlvList.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
    }

    private void initData() {
        mAdapter = new RightRecyAdapter(new ArrayList<>());
        mRlvList.setAdapter(mAdapter);
    }

    private void initEvent() {
        // 监听值变
        mRsbTimeSelect.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            // A request is sent only when a thumb is released, not on every move; both selected
            // dates are logged first, then data is fetched for the new window.
            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                LogUtils.dTag("asdasdasd", TimeUtils.millis2String((long) view.getLeftSeekBar().getProgress(), TimeUtils.getSafeDateFormat("yyyy-MM-dd")));
                LogUtils.dTag("asdasdasd", TimeUtils.millis2String((long) view.getRightSeekBar().getProgress(), TimeUtils.getSafeDateFormat("yyyy-MM-dd")));
                httpGetProductConfigurationYield();
            }
        });
    }

    /**
     * Seek bar range bounds in epoch milliseconds, assigned in the block that setReqData posts.
     */
    private long mMinValue;
    private long mMaxValue;

    /**
     * Runs on every setData after the chart is cleared, so the one second X and Y animations
     * replay on each reload; dragging stays on while pinch and double tap zoom are off.
     */
    private void initChartView() {
        Description description1 = new Description();
        description1.setEnabled(false);
        mLcChartLine.setNoDataText("暂无数据");
        mLcChartLine.setDescription(description1);

        // 是否绘制背景
        mLcChartLine.setBackgroundColor(Color.TRANSPARENT);
        mLcChartLine.setDrawGridBackground(false);
        // 是否绘制画布边框
        mLcChartLine.setDrawBorders(false);
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));

        // 是否使用手势拖拽
        mLcChartLine.setDragEnabled(true);
        // 是否使用触摸
        mLcChartLine.setTouchEnabled(true);
        // 是否使用两手指缩放(双击放大缩小功能)
        mLcChartLine.setScaleEnabled(false);
        mLcChartLine.setDoubleTapToZoomEnabled(false);

        // 动画效果
        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);


    }

    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();

        // Fixed 0 to 120 scale: plotted values are weights times 100, so a stacked weight of 0.6
        // sits at 60 and the formatter labels it 60%.
        leftYAxis.setAxisMinimum(0);
        leftYAxis.setAxisMaximum(120);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));


        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 0) + "%";
            }
        });

        // With 0 to 120, eight labels give rounded steps such as 0, 17, 34 after the formatter
        // drops decimals.
        leftYAxis.setLabelCount(8);
    }

    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        // Disabled, so only the left axis draws labels and grid lines.
        rightYaxis.setEnabled(false);

        rightYaxis.setAxisMinimum(0);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);

    }

    private void initX() {
        // 值值轴位置
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // X values are entry indexes starting at 0 with step 1, the same j index that
        // showLineChart assigns, so the formatter can map each one to a date.
        xAxis.setAxisMinimum(0);
        xAxis.setGranularity(1F);

        // 不绘制x轴标签
        xAxis.setDrawLabels(false);
        // 不绘制网格线
        xAxis.setDrawGridLines(false);

        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    private void initLegend() {
        // 设置图示
        legend = mLcChartLine.getLegend();
        // Hidden; strategy names and their colours appear in the side list instead.
        legend.setEnabled(false);

        // 折线图例 标签 设置
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0f);

        // 图例的位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);

        // 图例水平方向
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 图例不绘制在图表里面
        legend.setDrawInside(false);
    }

    private void initStart_Mid_End_Time() {
        // Shows first, middle and last dates of the longest list; with 5 entries that is indices
        // 0, 2 and 4, and with 1 entry all three labels show the same date.
        if (!CollectionUtils.isEmpty(maxLengthList)) {
            mTvStartTime.setText(maxLengthList.get(0).getEndDate());
            mTvMidTime.setText(maxLengthList.get(maxLengthList.size() / 2).getEndDate());
            mTvEndTime.setText(maxLengthList.get(maxLengthList.size() - 1).getEndDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }

    /**
     * Assigned in showLineChart; stays null until the first response is drawn, which is why the
     * gesture listener checks it.
     */
    private FundAllocationTrendChartMarkView.OnFundAllocationTrendChartValueCallBack mChartValueCallBack;

    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Keeps the marker after a single tap but clears the highlight after a drag or
                // other gesture.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }
                // Forwards the end of the gesture; the callback set in showLineChart rebuilds the
                // side list.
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
     * 所有数据中的最大的的数值
     *
     * @return
     */
    private float getListMaxValue() {
        // Scans every entry of every strategy, scaling each weight by 100 to a percent, and keeps
        // the largest; starting at -100 means any percent above -100 replaces it. An entry that
        // throws is logged and skipped.
        double num = -100.0;
        if (!CollectionUtils.isEmpty(myData)) {
            for (GetProductInvestStrategYieldBean strategyYieldBean : myData) {
                if (!CollectionUtils.isEmpty(strategyYieldBean.getInvestStrategyYieldVoList())) {
                    for (GetInvestStrategyPositionIncomeBean positionIncomeBean : strategyYieldBean.getInvestStrategyYieldVoList()) {
                        try {
                            num = Math.max(num, positionIncomeBean.getPositionWeight() * 100.0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (num == -10000.0) {
            num = 0;
        }
        return (float) num;
    }

    /**
     * 所有数据中的最小值
     *
     * @return
     */
    private float getListMinValue() {
        // Same scan keeping the smallest percent; starting at 100 caps the result at 100, so
        // weights 0.2 and 0.5 give 20, while all weights above 1.0 leave 100.
        double num = 100.0;
        if (!CollectionUtils.isEmpty(myData)) {
            for (GetProductInvestStrategYieldBean strategyYieldBean : myData) {
                if (!CollectionUtils.isEmpty(strategyYieldBean.getInvestStrategyYieldVoList())) {
                    for (GetInvestStrategyPositionIncomeBean positionIncomeBean : strategyYieldBean.getInvestStrategyYieldVoList()) {
                        try {
                            num = Math.min(num, positionIncomeBean.getPositionWeight() * 100.0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (num == 10000.0) {
            num = 0;
        }
        return (float) num;
    }

    private void initLineDataSet(LineDataSet lineDataSet, int color, int backColor, float width) {
        //用y轴的集合来设置参数
        lineDataSet.setColor(color);//线条的颜色
        lineDataSet.setCircleColor(color);//小圆点的颜色
        lineDataSet.setLineWidth(width);//设置曲线的宽度
        lineDataSet.setCircleRadius(3);//设置曲线值的圆点半径
        lineDataSet.setDrawCircleHole(false);//不绘制空心圆
        lineDataSet.setValueTextSize(10);//设置折线上显示数据的字体大小
        // A backColor of -1 turns the fill off; showLineChart passes the line colour at 0.3 alpha,
        // which is never -1, so its lines are filled.
        lineDataSet.setDrawFilled(backColor != -1);//设置是否显示区域背景色

        /*
         * 设置 设置图例图标的大小
         */
        lineDataSet.setFormLineWidth(width);//线条宽度
        lineDataSet.setFormSize(15f);//设置图例图标的大小

        lineDataSet.setFillColor(backColor);//设置填充色
        lineDataSet.setFillAlpha(20);//设置填充透明度（0-255）

        lineDataSet.setDrawCircles(false);//不绘制曲线点
        lineDataSet.setDrawValues(false);//不显示数值
    }

    /**
     * 曲线图展示
     *
     * @param lineTag lineTag
     */
    public void showLineChart(String lineTag) {

        // Maps x index to the date of that entry in maxLengthList; an index outside the list falls
        // back to the default number text. The same formatter is handed to the marker view for its
        // date.
        xAxis.setValueFormatter(mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    return maxLengthList.get((int) value).getEndDate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.getFormattedValue(value);
            }
        });
        // Forces exactly seven evenly spaced label positions, though labels themselves are not
        // drawn (see initX).
        xAxis.setLabelCount(7, true);


        mLcChartLine.setDrawMarkers(true);
        // A new marker and callback are made on every redraw; the callback's onActionUp rebuilds
        // the side list and is also called from onChartGestureEnd.
        FundAllocationTrendChartMarkView markerView = new FundAllocationTrendChartMarkView(getContext(), mXValueFormatter, mChartValueCallBack = new FundAllocationTrendChartMarkView.OnFundAllocationTrendChartValueCallBack() {
            @Override
            public void onChartValue(String time, Map<String, String> data) {
            }

            @Override
            public void onActionUp() {
                updateRightListData();
            }
        });
        markerView.setChartView(mLcChartLine);
        mLcChartLine.setMarker(markerView);

        List<ILineDataSet> lineDataSetList = new ArrayList<>();

        // One line per strategy in response order; because processData already stacked the
        // weights, line i shows the total of strategies 0 through i.
        for (int i = 0; i < myData.size(); i++) {
            GetProductInvestStrategYieldBean strategyYieldBean = myData.get(i);
            List<Entry> yVals1 = new ArrayList<>();
            if (!CollectionUtils.isEmpty(strategyYieldBean.getInvestStrategyYieldVoList())) {
                for (int j = 0; j < strategyYieldBean.getInvestStrategyYieldVoList().size(); j++) {
                    GetInvestStrategyPositionIncomeBean strategyPositionIncomeBean = strategyYieldBean.getInvestStrategyYieldVoList().get(j);
                    // The bean is stored as entry data so the marker can read the point behind a
                    // highlight.
                    yVals1.add(new Entry(j, (float) (strategyPositionIncomeBean.getPositionWeight() * 100.0), strategyPositionIncomeBean));
                }
            }

            LineDataSet lineDataSet1 = new LineDataSet(yVals1, strategyYieldBean.getInvestStrategy());
            // Colour index i % 20 is the same one the adapter uses for list position i, so each
            // line matches its list dot.
            initLineDataSet(lineDataSet1, ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)), ColorUtils.setAlphaComponent(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)), 0.3f), 1.5f);
            lineDataSetList.add(lineDataSet1);
        }

        LineData lineData = new LineData(lineDataSetList);
        mLcChartLine.setData(lineData);// - - 设置数据
    }


    /**
     * Must run before any request, because the request uses the fragment's lifecycle binding and
     * the account id stored here.
     */
    public void setReqData(BaseFragment baseFragment, String mAccountBookId, List<CustomerPositionItem> mPositionItemList) {
        this.mBaseFragment = baseFragment;
        this.mAccountBookId = mAccountBookId;
        // The range starts at the earliest subscription date and falls back to now when there are
        // no positions. A date that fails to parse counts as now. A range that would be empty
        // starts one year ago instead.
        long minValue = System.currentTimeMillis();
        if (!CollectionUtils.isEmpty(mPositionItemList)) {
            for (CustomerPositionItem positionItem : mPositionItemList) {
                long min = System.currentTimeMillis();
                try {
                    long parsed = TimeUtils.string2Millis(positionItem.getSubscriptionDate(), TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
                    if (parsed != -1) {
                        min = parsed;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                minValue = Math.min(minValue, min);
            }
        }

        final long finalMin = minValue;
        // Posted to the UI thread queue, so the seek bar range, selection and first request happen
        // after the current pass rather than inside this call.
        post(() -> {
            mMinValue = finalMin;
            mMaxValue = TimeUtils.getNowMills();
            float oneYearAgo = TimeUtils.getMillisByNow(-1 * 365, TimeConstants.DAY);
            if ((float) mMaxValue <= (float) mMinValue) {
                mMinValue = (long) oneYearAgo;
            }
            // Default selection starts at the later of range start and one year ago: a first
            // subscription three years back gives a three-year range with the last year selected;
            // one two months back selects the whole range.
            float transFormMinTime = mMinValue > oneYearAgo ? mMinValue : oneYearAgo;

            mRsbTimeSelect.setRange(mMinValue, mMaxValue);
            mRsbTimeSelect.setProgress(
                    transFormMinTime,
                    mMaxValue);
            // Reads the progress just set, so the first request covers the default selection.
            httpGetProductConfigurationYield();
        });
    }

    //数据内容
    private void setData() {
        // Stacking must happen before showLineChart builds entries; the side list only needs
        // strategy names, so its order relative to stacking does not matter.
        processData();
        updateRightListData();
        // Clears old data before the axes and chart are reconfigured and new data is set.
        mLcChartLine.clear();


        initChartView();
        initLeftY();
        initRightY();
        initX();

        initLegend();
        initStart_Mid_End_Time();
        showLineChart("");
    }

    /**
     * 处理数据：每条策略的权重叠加上一条策略的权重
     */
    private void processData() {
        // Each strategy's weight at index j becomes its own plus the previous strategy's already
        // stacked weight, and the previous value is kept as custom_additional. Example: A 0.3, B
        // 0.2, C 0.1 give B 0.5 with 0.3 added, and C 0.6 with 0.5 added.
        GetProductInvestStrategYieldBean previousBean = null;
        for (int i = 0; i < myData.size(); i++) {

            GetProductInvestStrategYieldBean parentBean = myData.get(i);
            if (!CollectionUtils.isEmpty(parentBean.getInvestStrategyYieldVoList())) {
                for (int j = 0; j < parentBean.getInvestStrategyYieldVoList().size(); j++) {
                    GetInvestStrategyPositionIncomeBean parentChild = parentBean.getInvestStrategyYieldVoList().get(j);
                    // The first strategy has no predecessor and keeps its raw weights.
                    if (previousBean != null) {
                        try {
                            // Matched by position only; if the previous list is shorter or null
                            // the exception is logged and that entry stays unstacked.
                            GetInvestStrategyPositionIncomeBean previousChild = previousBean.getInvestStrategyYieldVoList().get(j);
                            parentChild.setPositionWeight(parentChild.getPositionWeight() + previousChild.getPositionWeight());
                            parentChild.setCustom_additional(previousChild.getPositionWeight());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            // Set even when this strategy's list is empty, in which case the next strategy's
            // lookups throw and its entries stay unstacked.
            previousBean = parentBean;
        }
    }

    /**
     * 右侧列表适配器
     */
    private static class RightRecyAdapter extends BaseMultiItemQuickAdapter<RightListItem, BaseViewHolder> {

        /**
         * Only ITEM_CONTENT rows are built by updateRightListData; ITEM_TIME has a layout and
         * binding but no rows created in this view.
         */
        public static final int ITEM_TIME = 0;
        public static final int ITEM_CONTENT = 1;

        public RightRecyAdapter(List<RightListItem> data) {
            super(data);
            addItemType(ITEM_TIME, R.layout.item_weight_client_info_analysis_fund_allocation_trend_time_list);
            addItemType(ITEM_CONTENT, R.layout.item_weight_client_info_analysis_fund_allocation_trend_content_list);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, RightListItem rightListItem) {
            switch (rightListItem.getItemType()) {
                case ITEM_TIME -> holder.setText(R.id.mTvTime, rightListItem.content);
                case ITEM_CONTENT -> {
                    CardView mCvCirclePoint = holder.getView(R.id.mCvCirclePoint);
                    TextView mTvContent = holder.getView(R.id.mTvContent);
                    TextView mTvProductRate = holder.getView(R.id.mTvProductRate);

                    // Because all rows are content rows, adapter position equals strategy index,
                    // giving the same pool colour as that strategy's chart line.
                    mCvCirclePoint.setCardBackgroundColor(
                            ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(holder.getBindingAdapterPosition() % 20)));
                    mTvContent.setText(rightListItem.content);
                    mTvProductRate.setText(rightListItem.getRate());
                }
                default -> {

                }
            }
        }
    }

    /**
     * 右侧列表项
     */
    private static class RightListItem implements MultiItemEntity {
        /**
         * Returned by getItemType to pick the row layout; it stays 0, ITEM_TIME, unless set.
         */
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
     * 更新列表数据
     */
    private void updateRightListData() {
        // Rebuilds one content row per strategy in myData order, replacing the adapter's whole
        // list.
        List<RightListItem> rightListItemList = new ArrayList<>();
        for (GetProductInvestStrategYieldBean parentBean : myData) {
            RightListItem contentItem = new RightListItem();
            contentItem.setCustom_itemType(RightRecyAdapter.ITEM_CONTENT);
            contentItem.setContent(parentBean.getInvestStrategy());


            if (!CollectionUtils.isEmpty(parentBean.getInvestStrategyYieldVoList())) {
                // Both branches set an empty rate, so the rate text is blank whether or not the
                // strategy has entries.
                contentItem.setRate("");
            } else {
                contentItem.setRate("");
            }
            rightListItemList.add(contentItem);
        }

        mAdapter.setNewData(rightListItemList);
    }

    /**
     * 请求历史配置收益曲线
     */
    private void httpGetProductConfigurationYield() {
        // Sends the account id and the two thumb positions formatted as yyyy-MM-dd; the
        // subscription is tied to the fragment's lifecycle.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetProductInvestStrategYield(
                mAccountBookId,
                TimeUtils.millis2String((long) mRsbTimeSelect.getLeftSeekBar().getProgress(), TimeUtils.getSafeDateFormat("yyyy-MM-dd")),
                TimeUtils.millis2String((long) mRsbTimeSelect.getRightSeekBar().getProgress(), TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
        ), mBaseFragment.bindToLifecycle()).subscribe(new MrytBaseObserver<MrytBaseResponse<List<GetProductInvestStrategYieldBean>>>() {
            @Override
            protected void _onSuccess(MrytBaseResponse<List<GetProductInvestStrategYieldBean>> response) {
                // An empty or null response leaves the previous chart, list and dates unchanged.
                if (!CollectionUtils.isEmpty(response.getData())) {
                    // 取最长的收益列表作为x轴
                    maxLengthList.clear();
                    for (GetProductInvestStrategYieldBean strategyYieldBean : response.getData()) {
                        if (!CollectionUtils.isEmpty(strategyYieldBean.getInvestStrategyYieldVoList())) {
                            // Strict less-than keeps the first of several equally long lists; the
                            // x axis dates come from the list chosen here.
                            if (maxLengthList.size() < strategyYieldBean.getInvestStrategyYieldVoList().size()) {
                                maxLengthList.clear();
                                maxLengthList.addAll(strategyYieldBean.getInvestStrategyYieldVoList());
                            }
                        }
                    }
                    // maxLengthList is filled before setData, since the date labels and x
                    // formatter read it while the chart is rebuilt.
                    myData = response.getData();

                    setData();
                }

            }
        });
    }
}

/*
 * Shows the return curves of several funds on one line chart, above a two-column grid of fund
 * cards. setReqData stores the activity and the fund list, then clicks the one-year tab. Each
 * range tab, or a pick in the longer-range dialog, marks one tab as selected and calls
 * httpGetFundCompareChartData. A response is dropped unless it belongs to the latest request.
 * Otherwise the longest result list is kept in maxLengthList for the x-axis formatter, and setData
 * rebuilds the cards and the chart. While the chart is touched, the marker view sends per-fund
 * values through mChartValueCallBack into the cards, and the end of the gesture resets them.
 */
package com.RalteNex.ebay.view.weight;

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
import com.RalteNex.ebay.model.bean.FundCompareChartDataBeanItem;
import com.RalteNex.ebay.model.bean.FundCompareChartResultItem;
import com.RalteNex.ebay.model.body.GetFundCompareChartDataReqBody;
import com.RalteNex.ebay.model.body.ReqFundListItem;
import com.RalteNex.ebay.view.weight.callback.OnFundPkChartValueCallBack;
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
 * 产品参数收益曲线对比
 */
public class PortfolioToolsComponentFundYieldCurveChartView extends FrameLayout {

    /**
     * Picker labels, also compared in showMoreTimeBottomDialog to choose the tag that
     * getTimeDuration sends.
     */
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private TextView mTvEmptyData;
    private RecyclerView mRlvFundList;
    private LineChart mLcChartLine;
    private FundListRecyAdapter mFundListAdapter;
    private BaseActivity mActivity;
    /**
     * Raw server data for the current range, read by the axis-range and date-label helpers. The
     * adapter holds a deep copy instead.
     */
    private List<FundCompareChartDataBeanItem> myData;
    /**
     * Longest result list among the funds of the last accepted response. The x formatter maps an
     * entry index back to its end date through this list.
     */
    private List<FundCompareChartResultItem> maxLengthList = new ArrayList<>();
    private ValueFormatter mXValueFormatter;
    private YAxis leftYAxis;
    private XAxis xAxis;
    private YAxis rightYaxis;
    private Legend legend;
    private TextView mTvStartTime, mTvMidTime, mTvEndTime;
    private List<ReqFundListItem> mReqFundList;
    private TextView mTvOneMonth, mTvThreeMonth, mTvSixMonth, mTvOneYear, mTvEstablished;
    private OnFundPkChartValueCallBack mChartValueCallBack;
    /**
     * Increases on every request. A response is applied only if its captured value still equals
     * this field.
     */
    private int mRequestSeq;

    public PortfolioToolsComponentFundYieldCurveChartView(Context context) {
        super(context);
        init();
    }

    public PortfolioToolsComponentFundYieldCurveChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PortfolioToolsComponentFundYieldCurveChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated without attaching, then added as the single child. All views are
     * looked up before initView and initEvent, because both use these fields.
     */
    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.weight_portfolio_tools_component_fund_yield_curve_chart_view, this, false);
        mRlvFundList = rootView.findViewById(R.id.mRlvFundList);
        mLcChartLine = rootView.findViewById(R.id.mLcChartLine);
        mTvEmptyData = rootView.findViewById(R.id.mTvEmptyData);
        mTvStartTime = rootView.findViewById(R.id.mTvStartTime);
        mTvMidTime = rootView.findViewById(R.id.mTvMidTime);
        mTvEndTime = rootView.findViewById(R.id.mTvEndTime);
        mTvOneMonth = rootView.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = rootView.findViewById(R.id.mTvThreeMonth);
        mTvSixMonth = rootView.findViewById(R.id.mTvSixMonth);
        mTvOneYear = rootView.findViewById(R.id.mTvOneYear);
        mTvEstablished = rootView.findViewById(R.id.mTvEstablished);
        addView(rootView);
        initView();
        initEvent();

    }

    private void initView() {
        // Two cards per row; a card's position in the adapter also picks its dot color.
        mRlvFundList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        mRlvFundList.setItemAnimator(new DefaultItemAnimator());
        mFundListAdapter = new FundListRecyAdapter(new ArrayList<>());
        mRlvFundList.setAdapter(mFundListAdapter);
    }

    private void initEvent() {
        // Each range tab clears the other four, so getTimeDuration finds exactly one selected tab.
        mTvOneMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetFundCompareChartData(getTimeDuration(), getType());
        });
        mTvThreeMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetFundCompareChartData(getTimeDuration(), getType());
        });
        mTvSixMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetFundCompareChartData(getTimeDuration(), getType());
        });
        mTvOneYear.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetFundCompareChartData(getTimeDuration(), getType());
        });
        // The established tab does not request by itself; the request fires only after a choice in
        // the picker.
        mTvEstablished.setOnClickListener(v -> {
            showMoreTimeBottomDialog(mTvEstablished);

        });
        // Card clicks open the index picker, but the adapter forwards only items whose
        // getItemType() is 1.
        mFundListAdapter.setOnItemClickCallBack(this::showOptionsBottomDialog);

        // This callback is handed to the marker view in showLineChart and to the gesture listener
        // in initChartEvent, so it must be set before setData runs.
        setOnChartValueCallback(new OnFundPkChartValueCallBack() {
            @Override
            public void onChartValue(Map<String, String> valueMap) {
                // valueMap is keyed by fund name. Every card switches to finger mode. A card whose
                // name is missing from the map keeps its previous finger value, which is null
                // after onActionUp, so it shows "--".
                if (valueMap != null) {
                    for (FundCompareChartDataBeanItem item : mFundListAdapter.getData()) {
                        if (valueMap.containsKey(item.getFundName())) {
                            item.setCustom_fingerPerf(valueMap.get(item.getFundName()));
                        }
                        item.setCustom_showFingerPerf(true);
                    }
                    // Refreshes all cards at once, because any subset of their values may have
                    // changed.
                    mFundListAdapter.notifyItemRangeChanged(0, mFundListAdapter.getData().size());
                }
            }

            @Override
            public void onActionUp() {
                // Clears the touch values so each card falls back to its own perf value.
                for (FundCompareChartDataBeanItem item : mFundListAdapter.getData()) {
                    item.setCustom_fingerPerf(null);
                    item.setCustom_showFingerPerf(false);
                }
                mFundListAdapter.notifyItemRangeChanged(0, mFundListAdapter.getData().size());
            }
        });
    }

    public void setOnChartValueCallback(OnFundPkChartValueCallBack chartValueCallBack) {
        mChartValueCallBack = chartValueCallBack;
    }

    /**
     * mActivity is needed by the request lifecycle binding and by both pickers, so this must be
     * called before any tab is clicked.
     */
    public void setReqData(BaseActivity activity, List<ReqFundListItem> reqFundList) {
        this.mActivity = activity;
        this.mReqFundList = reqFundList;
        // The click is posted so the first one-year request runs after the view is attached, going
        // through the same selection path as a user tap.
        mTvOneYear.post(() -> mTvOneYear.performClick());
    }

    private void setData(List<FundCompareChartDataBeanItem> data) {
        this.myData = data;
        // The adapter gets a Gson deep copy, so finger values and renamed funds written into cards
        // never touch myData.
        mFundListAdapter.setNewData(CloneUtils.deepClone(data, GsonUtils.getListType(FundCompareChartDataBeanItem.class)));
        // The old data is cleared first. The init steps below read myData, which was just
        // assigned, and showLineChart then sets the new lines.
        mLcChartLine.clear();

        initChartEvent();
        initChartView();
        initLeftY();
        initRightY();
        initX();
        initLegend();
        initStart_Mid_End_Time();
        showLineChart(data, "");
    }

    private void initChartView() {
        Description description = new Description();
        description.setEnabled(false);
        mLcChartLine.setNoDataText("暂无数据");  //没有数据时显示的文字
        mLcChartLine.setDescription(description); //图表的描述
        mLcChartLine.setBackgroundColor(Color.TRANSPARENT); //设置背景色
        /**
         * 网格区域的背景色，颜色会叠加在背景色之上。把网格的最右侧当做分割
         */
        mLcChartLine.setDrawGridBackground(false);
        //图表边框
        mLcChartLine.setDrawBorders(false);
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));

        //允许拖动，禁止缩放
        mLcChartLine.setDragEnabled(true);
        mLcChartLine.setTouchEnabled(true);
        mLcChartLine.setScaleEnabled(false);
        mLcChartLine.setDoubleTapToZoomEnabled(false);
        //动画
        mLcChartLine.animateY(1000);
        // Both axes animate over 1000 ms each time setData rebuilds the chart.
        mLcChartLine.animateX(1000);
    }

    private void initLeftY() {
        //获取左侧的y轴
        leftYAxis = mLcChartLine.getAxisLeft();
        if (!CollectionUtils.isEmpty(myData)) {
            // Pads the data range by 20 percentage points each way. Example: min -5.3 and max 12.1
            // give an axis from -25.3 to 32.1.
            float axisMin = getListMinValue() - 20;
            float axisMax = getListMaxValue() + 20;

            // Forces a nonzero span when both padded bounds come out as 0.
            if (axisMin == 0f && axisMax == 0f) {
                axisMax = 1;
            }

            //设置y轴最小值
            leftYAxis.setAxisMinimum(axisMin);
            //设置y轴最大值
            leftYAxis.setAxisMaximum(axisMax);
        } else {
            //设置y轴最小值
            leftYAxis.setAxisMinimum(0f);
            //设置y轴最大值
            leftYAxis.setAxisMaximum(1f);
        }
        //是否绘制网格线
        leftYAxis.setDrawGridLines(true);
        //设置网格线颜色
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // Labels are rounded to whole numbers with a percent sign, so 12.6 shows as about
                // "13%".
                return NumberUtils.format(value, 0) + "%";
            }
        });
        // Asks for eight labels across the padded range.
        leftYAxis.setLabelCount(8);
    }


    private void initRightY() {
        //设置右侧y轴
        rightYaxis = mLcChartLine.getAxisRight();
        //禁用
        rightYaxis.setEnabled(false);
        //设置y轴最小值
        rightYaxis.setAxisMinimum(0f);
        //是否绘制网格线和0所在的线
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    private void initX() {
        //X轴
        xAxis = mLcChartLine.getXAxis();
        //把X轴放置在底部，默认是顶部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //设置x轴的最小值
        xAxis.setAxisMinimum(0f);
        //间隔1格显示
        xAxis.setGranularity(1f);
        //将此设置为true，绘制该轴的标签。
        xAxis.setDrawLabels(false);
        //是否绘制网格线
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));


    }

    private void initLegend() {
        //设置图例样式
        legend = mLcChartLine.getLegend();
        // The legend is disabled. Each fund card's dot uses the same color-pool slot as its line.
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        //图例文字大小
        legend.setTextSize(0f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    private void initStart_Mid_End_Time() {
        List<FundCompareChartResultItem> maxList = null;
        int max = 0;
        // Finds the longest non-empty result list, keeping the first one on a tie. Its dates label
        // the start, middle and end under the chart.
        for (FundCompareChartDataBeanItem item : myData) {
            if (!CollectionUtils.isEmpty(item.getResultList())) {
                if (item.getResultList().size() > max) {
                    maxList = item.getResultList();
                    max = item.getResultList().size();
                }
            }
        }
        if (!CollectionUtils.isEmpty(maxList)) {
            mTvStartTime.setText(maxList.get(0).getEndDate());
            // The middle index is size / 2. Example: 5 points give the dates at indices 0, 2 and
            // 4.
            mTvMidTime.setText(maxList.get(maxList.size() / 2).getEndDate());
            mTvEndTime.setText(maxList.get(maxList.size() - 1).getEndDate());
        } else {
            // With no result lists, all three date labels are blanked.
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }


    }

    /**
     * Rebuilds the formatter and the marker on every call. An empty list shows the empty-data
     * label and leaves the already cleared chart without data.
     */
    public void showLineChart(List<FundCompareChartDataBeanItem> data, String what) {
        xAxis.setValueFormatter(mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    // x is a point index. Any index outside maxLengthList, or any other failure,
                    // falls back to the library's default number text.
                    return maxLengthList.get((int) value).getEndDate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.getFormattedValue(value);
            }
        });
        // Six labels, not forced onto exact positions.
        xAxis.setLabelCount(6, false);


        mLcChartLine.setDrawMarkers(true);
        // The marker view gets the same formatter and value callback, so a touch both shows a date
        // and feeds values back to the cards.
        FundComparisonIncomeComparisonChartMarkView markView = new FundComparisonIncomeComparisonChartMarkView(getContext(), mXValueFormatter, mChartValueCallBack);
        markView.setChartView(mLcChartLine);
        mLcChartLine.setMarker(markView);


        //显示空数据
        if (CollectionUtils.isEmpty(data)) {
            mTvEmptyData.setVisibility(View.VISIBLE);
            return;
        } else {
            mTvEmptyData.setVisibility(View.GONE);
        }

        //设置数据
        List<ILineDataSet> iLineDataSets = new ArrayList<>();
        // Funds with an empty result list get no line. The color index i still counts them, so
        // later lines keep the same color slot as their cards.
        for (int i = 0; i < data.size(); i++) {
            FundCompareChartDataBeanItem dataBeanItem = data.get(i);
            if (!CollectionUtils.isEmpty(dataBeanItem.getResultList())) {
                List<Entry> values = new ArrayList<>();
                for (int k = 0; k < dataBeanItem.getResultList().size(); k++) {
                    FundCompareChartResultItem resultItem = dataBeanItem.getResultList().get(k);
                    //Entry(x,y)，x为数据下标，日期由x轴格式化器给出
                    values.add(new Entry(k, (float) resultItem.getResult()));
                }

                // Each line is labeled with the fund name, which is also the key the cards are
                // matched by in onChartValue.
                LineDataSet iLineDataSet = new LineDataSet(values, dataBeanItem.getFundName());
                // Color slot i % 20 of CHART_COLOR_POOL. The cards use their adapter position %
                // 20, so a fund's line and its card dot match. Passing -1 means no fill, and the
                // line width is 1.
                initLineDataSet(iLineDataSet, ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)), -1, 1);
                iLineDataSets.add(iLineDataSet);
            }
        }
        // An empty line list still gives a LineData, so the chart is reset even when every fund
        // has an empty result list.
        LineData lineData = new LineData(iLineDataSets);
        mLcChartLine.setData(lineData);
    }


    /**
     * drawableId is a drawable resource id for the fill, or -1 for no fill.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, int drawableId, float lineWidth) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(lineWidth);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        //设置折线图填充
        lineDataSet.setDrawFilled(drawableId != -1);
        lineDataSet.setFormLineWidth(lineWidth);
        lineDataSet.setFormSize(15.f);
        if (drawableId != -1) {
            Drawable drawable = getResources().getDrawable(drawableId);
            lineDataSet.setFillDrawable(drawable);
        }
        // Circles and value labels are hidden, so only the smoothed cubic lines are drawn.
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);//是否显示折线图上的值
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }


    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // A drag or long touch drops its highlight when the finger lifts, while a single
                // tap keeps the tapped point highlighted.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }
                if (mChartValueCallBack != null) {
                    // Ends the cards' finger mode after every gesture, including a single tap.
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
        // Starts at -100, so with no results, or with all results below -100, this returns -100.
        double max = -100;
        if (!CollectionUtils.isEmpty(myData)) {
            for (FundCompareChartDataBeanItem item : myData) {
                if (!CollectionUtils.isEmpty(item.getResultList())) {
                    for (FundCompareChartResultItem resultItem : item.getResultList()) {
                        try {
                            // The try keeps one bad result from stopping the scan; that item is
                            // simply skipped.
                            max = Math.max(max, resultItem.getResult());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (max == -10000) {
            max = 0;
        }
        return (float) max;
    }

    /**
     * Seeded with the 10000 sentinel, which gives 0 when there is no data.
     */
    private float getListMinValue() {
        double min = 10000;
        if (!CollectionUtils.isEmpty(myData)) {
            for (FundCompareChartDataBeanItem item : myData) {
                if (!CollectionUtils.isEmpty(item.getResultList())) {
                    for (FundCompareChartResultItem resultItem : item.getResultList()) {
                        try {
                            // Same scan as getListMaxValue, but keeping the smallest result.
                            min = Math.min(min, resultItem.getResult());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (min == 10000) {
            min = 0;
        }
        return (float) min;
    }

    private void showOptionsBottomDialog(int index, FundCompareChartDataBeanItem bean) {
        // Bottom-sheet dialog style for the picker below, set before it is built;
        // showMoreTimeBottomDialog does the same.
        DialogConfig.setDialogStyle(1);

        OptionPicker picker = new OptionPicker(mActivity);
        picker.setData(CollectionUtils.newArrayList("上证50", "沪深300", "中证500", "中证1000"));
        picker.setOnOptionPickedListener((position, item) -> {
            // Renames the clicked card in the adapter's copy only, refreshes that card, and
            // requests again for the current range.
            bean.setFundName(item.toString());
            mFundListAdapter.notifyItemChanged(index);
            httpGetFundCompareChartData(getTimeDuration(), getType());
        });
        picker.show();
    }


    private void showMoreTimeBottomDialog(TextView textView) {
        DialogConfig.setDialogStyle(1);

        OptionPicker picker = new OptionPicker(mActivity);
        picker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR));
        // Picking an option selects only the established tab and shows the picked label on it.
        picker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);
            textView.setText(item.toString());
            // Maps the label to the duration code that getTimeDuration returns for this tab. "EST"
            // covers any other value.
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                textView.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                textView.setTag("3Y");
            } else {
                textView.setTag("EST");
            }
            httpGetFundCompareChartData(getTimeDuration(), getType());
        });
        picker.show();
    }

    /**
     * Always asks for return-rate data.
     */
    private String getType() {
        return "returnRate";
    }

    private String getTimeDuration() {
        // Checked in tab order. When no tab is selected the code is "EST". The established tab's
        // tag is read only when it is selected, which happens only after the picker has set the
        // tag.
        if (mTvOneMonth.isSelected())
            return "1M";
        else if (mTvThreeMonth.isSelected())
            return "3M";
        else if (mTvSixMonth.isSelected())
            return "6M";
        else if (mTvOneYear.isSelected())
            return "1Y";
        else if (mTvEstablished.isSelected())
            return mTvEstablished.getTag().toString();
        else
            return "EST";
    }

    /**
     * Finds the first card whose custom type is 1 and maps its index name to a code, or "28" for
     * other names or when no such card exists.
     */
    private String getIndicatorCode() {
        for (FundCompareChartDataBeanItem item : mFundListAdapter.getData()) {
            if (item.getCustom_itemType() == 1) {
                switch (item.getFundName()) {
                    case "中证500":
                        return "2103";
                    case "中证1000":
                        return "33736";
                    case "沪深300":
                        return "1782";
                    default:
                        return "28";
                }
            }
        }
        return "28";
    }


    private void httpGetFundCompareChartData(String timeDuration, String type) {
        // Captures the sequence number for this request. Example: tapping 1M then 3M quickly makes
        // it 1 then 2, and the late 1M reply is ignored.
        final int seq = ++mRequestSeq;
        GetFundCompareChartDataReqBody body = new GetFundCompareChartDataReqBody(timeDuration, mReqFundList, type);
        // The request is bound to the activity's lifecycle, so mActivity must already be set.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetFundCompareChartData(body), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<FundCompareChartDataBeanItem>>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<FundCompareChartDataBeanItem>> response) {
                        // A newer request has been sent, so this response is out of date and is
                        // dropped.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        maxLengthList.clear();
                        // Keeps the first longest list, because replacement needs a strictly
                        // larger size. Example: sizes 3, 5, 5 keep the second fund's list.
                        for (FundCompareChartDataBeanItem item : response.getData()) {
                            if (maxLengthList.size() < item.getResultList().size()) {
                                maxLengthList.clear();
                                maxLengthList.addAll(item.getResultList());
                            }
                        }
                        // maxLengthList is filled before setData, because the x formatter built in
                        // showLineChart reads it.
                        setData(response.getData());
                    }
                });
    }

    /**
     * Card adapter: shows the name, a colored dot and either the range return or the value under
     * the finger, and sends index-card clicks to mCallBack.
     */
    private static class FundListRecyAdapter extends BaseQuickAdapter<FundCompareChartDataBeanItem, BaseViewHolder> {
        private OnItemClickCallBack mCallBack;


        public FundListRecyAdapter(List<FundCompareChartDataBeanItem> data) {
            super(R.layout.item_fund_comparison_income_comparison_chart_view_item_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FundCompareChartDataBeanItem bean) {
            CardView mCPoint = helper.getView(R.id.mCPoint);
            // Cards of custom type 1 get a fixed grey dot; all others use the chart pool slot of
            // their position.
            if (bean.getCustom_itemType() == 1) {
                mCPoint.setCardBackgroundColor(ColorUtils.string2Int("#D1D1D5"));
            } else {
                mCPoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20)));
            }

            helper.setText(R.id.mTvFundName, bean.getFundName());

            TextView mTvIncrease = helper.getView(R.id.mTvIncrease);
            // Finger mode shows the value reported for the touched point; otherwise the fund's own
            // perf value for the range is shown.
            if (!bean.getCustom_showFingerPerf()) {
                updateIncomeTrendTopU(mTvIncrease, String.valueOf(bean.getPerf()));
            } else {
                updateIncomeTrendTopU(mTvIncrease, bean.getCustom_fingerPerf());
            }

            // Only custom type 1 cards show the expand icon that opens the index picker.
            if (bean.getCustom_itemType() == 1) {
                mTvIncrease.setCompoundDrawablesWithIntrinsicBounds(null, null, helper.itemView.getResources().getDrawable(R.drawable.icon_product_list_page_zhankai), null);
            } else {
                mTvIncrease.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            helper.itemView.setOnClickListener(v -> {
                // Forwards only when a callback is set and the item's getItemType() is 1.
                if (mCallBack == null || bean.getItemType() != 1) {
                    return;
                }

                // The position is read at click time, so it matches the card's current place in
                // the list.
                mCallBack.onIdxCodeClick(helper.getBindingAdapterPosition(), bean);
            });
        }

        public void setOnItemClickCallBack(OnItemClickCallBack callBack) {
            mCallBack = callBack;
        }

        public interface OnItemClickCallBack {
            void onIdxCodeClick(int index, FundCompareChartDataBeanItem bean);
        }


        /**
         * Formats a percent string. Empty input shows "--" in color_333333. A value of 0 or above
         * gets a "+" and color_e44b57, a negative value gets color_52C41A, and both are formatted
         * to two decimals.
         */
        private void updateIncomeTrendTopU(TextView textView, String temp) {
            try {
                if (TextUtils.isEmpty(temp)) {
                    textView.setText("--");
                    textView.setTextColor(ColorUtils.getColor(R.color.color_333333));
                    return;
                }
                double value = Double.parseDouble(temp);

                if (value >= 0) {
                    textView.setText("+" + NumberUtils.format(value, 2) + "%");
                    textView.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                } else {
                    textView.setText(NumberUtils.format(value, 2) + "%");
                    textView.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
                }
            } catch (Exception e) {
                // Text that cannot be parsed as a number is shown as is between "+" and "%", in
                // the positive color.
                textView.setText("+" + temp + "%");
                textView.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            }
        }
    }
}

/*
 * A line chart card for private strategy indices, with time-range tabs, a series grid and start,
 * middle and end date labels. setReqData stores the host activity and clicks the one-year tab.
 * Each tab, or a choice in the bottom picker, sends a duration code to httpGetIdxMarketChartData.
 * On success, the fetch keeps the longest series in maxLengthList and hands the whole list to
 * setData. setData rebuilds the grid, axes, date labels and line data sets. The dates along the X
 * axis and the marker view both resolve positions through maxLengthList, so it must be filled
 * before setData runs.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.graphics.Color;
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
import com.RalteNex.ebay.model.bean.ATrendBody;
import com.RalteNex.ebay.model.bean.IdxData;
import com.RalteNex.ebay.model.bean.MarketTrendBean;
import com.RalteNex.ebay.view.weight.callback.OnFundPkChartValueCallBack;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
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
 * 私募策略指数折线图View
 */
public class MarketPrivateChartView extends FrameLayout {

    /**
     * Picker labels for the "more" range: last two years, last three years and since inception.
     * showMoreTimeBottomDialog turns each one into the tag "2Y", "3Y" or "EST", which
     * getTimeDuration then reads.
     */
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";
    private static final String MORE_CONDITION_EST = "成立以来";

    private LineChart mLcChartLine;

    private TextView mTvStartTime;
    private TextView mTvMidTime;
    private TextView mTvEndTime;

    private TextView mTvOneMonth;
    private TextView mTvThreeMonth;
    private TextView mTvSixMonth;
    private TextView mTvOneYear;
    private TextView mTvEstablished;

    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private Legend legend;

    /**
     * Grid of series names with colored dots; it stands in for the chart legend, which initLegend
     * turns off.
     */
    private TrendTypeAdapter mTrendTypeAdapter;
    /**
     * Host activity, set only by setReqData. Both the picker dialog and the request's lifecycle
     * binding depend on it.
     */
    private BaseActivity mActivity;
    private TextView mTvEmptyData;//图表暂无数据提示
    private RecyclerView mRlvFundList;
    /**
     * The series list from the latest response, shared with the axis range and date label methods
     * that setData calls after assigning it.
     */
    private List<MarketTrendBean> myData;
    /**
     * Maps an X index to a date through maxLengthList; it is shared by the X axis and the marker
     * view built in showLineChart.
     */
    private ValueFormatter mXValueFormatter;

    /**
     * The longest IdxData series of the last response. X index t of every line is looked up here,
     * so shorter series line up with its first dates.
     */
    private List<IdxData> maxLengthList = new ArrayList<>();
    /**
     * Passed into each new marker view. Replacing it only reaches the chart after the next setData
     * builds a new marker.
     */
    private OnFundPkChartValueCallBack mChartValueCallBack;

    public void setOnChartValueCallback(OnFundPkChartValueCallBack callback){
        mChartValueCallBack = callback;
    }

    public MarketPrivateChartView(@NonNull Context context) {
        super(context);
        init();
    }

    public MarketPrivateChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarketPrivateChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and then added with addView, so the layout becomes the
        // only child of this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_market_trend_chart_view, this, false);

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

        initView();

        initEvent();
    }

    private void initView() {
        // Three columns, so series names wrap into rows of three under the chart.
        mRlvFundList.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mRlvFundList.setItemAnimator(new DefaultItemAnimator());
        mTrendTypeAdapter = new MarketPrivateChartView.TrendTypeAdapter(new ArrayList<>());
        mRlvFundList.setAdapter(mTrendTypeAdapter);

    }

    /**
     * The four fixed tabs each select themselves, clear the others and fetch at once. The
     * "established" tab only opens a picker, so its selection and tag change only after the user
     * picks an item.
     */
    private void initEvent() {
        mTvOneMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);

            httpGetIdxMarketChartData(getTimeDuration());
        });

        mTvThreeMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);

            httpGetIdxMarketChartData(getTimeDuration());
        });

        mTvSixMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);

            httpGetIdxMarketChartData(getTimeDuration());
        });

        mTvOneYear.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);

            httpGetIdxMarketChartData(getTimeDuration());
        });

        mTvEstablished.setOnClickListener(v -> showMoreTimeBottomDialog(mTvEstablished));

        // When the marker reports a value map, every row of the grid is rebound; a null map causes
        // no refresh.
        setOnChartValueCallback(new OnFundPkChartValueCallBack() {
            @Override
            public void onChartValue(Map<String, String> valueMap) {
                if (valueMap != null) {
                    for (MarketTrendBean marketTrendBean : mTrendTypeAdapter.getData()) {
                        if (valueMap.containsKey(marketTrendBean.getFundName())){
                            String value = valueMap.get(marketTrendBean.getFundName());
                        }
                    }

                    mTrendTypeAdapter.notifyItemRangeChanged(0, mTrendTypeAdapter.getData().size());
                }
            }

            @Override
            public void onActionUp() {

            }
        });
    }

    /**
     * The picker is built on mActivity, so this needs setReqData to have run first. Picking an
     * item selects tvCondition, shows the label on it and stores the matching duration code as its
     * tag before fetching.
     */
    private void showMoreTimeBottomDialog(TextView tvCondition) {
        DialogConfig.setDialogStyle(1);
        OptionPicker optionPicker = new OptionPicker(mActivity);
        optionPicker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR, MORE_CONDITION_EST));
        optionPicker.setOnOptionPickedListener((position, item) -> {

            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);
            tvCondition.setText(item.toString());
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                tvCondition.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                tvCondition.setTag("3Y");
            } else {
                tvCondition.setTag("EST");
            }

            httpGetIdxMarketChartData(getTimeDuration());
        });
        optionPicker.show();
    }


    /**
     * 获取筛选的时间段
     */
    private String getTimeDuration() {
        // "EST" is returned when no tab is selected. Checks run in tab order, so the first
        // selected tab wins.
        String time = "EST";
        if (mTvOneMonth.isSelected()) {
            time = "1M";
        } else if (mTvThreeMonth.isSelected()) {
            time = "3M";
        } else if (mTvSixMonth.isSelected()) {
            time = "6M";
        } else if (mTvOneYear.isSelected()) {
            time = "1Y";
        } else if (mTvEstablished.isSelected()) {
            // Reads the tag set by the picker; the tab becomes selected only in that same
            // listener, after its tag is set.
            time = mTvEstablished.getTag().toString();
        }
        return time;
    }

    /**
     * Entry point for callers and it must be called before any fetch, because the request binds to
     * this activity's lifecycle. The click is posted to the view's queue, so the default one-year
     * fetch runs on the UI thread after the current work finishes.
     */
    public void setReqData(BaseActivity activity) {
        mActivity = activity;
        mTvOneYear.post(() -> mTvOneYear.performClick());
    }

    /**
     * Order matters: myData is assigned before the axis range and date label steps that read it.
     * clear() drops the old data, so an empty list leaves only the no-data text. showLineChart
     * comes last because it needs xAxis from initX.
     */
    private void setData(List<MarketTrendBean> mMarketTrendList) {

        myData = mMarketTrendList;

        mTrendTypeAdapter.setNewData(myData);

        mLcChartLine.clear();

        initChartEvent();

        initChartView();

        initLeftY();

        initRightY();

        initX();

        initLegend();

        initStart_Mid_End_Time();

        showLineChart(myData);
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
        mLcChartLine.setScaleEnabled(false);
        mLcChartLine.setDoubleTapToZoomEnabled(false);
        // Both axes animate over 1000 ms each time setData rebuilds the chart.
        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);
    }

    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();

        float lineChartMin;
        float lineChartMax;

        // The range pads the data by 20 percentage points on each side. For example, points
        // between -5.3 and 12.1 give an axis from -25.3 to 32.1. With no series at all, the axis
        // is fixed at 0 to 1.
        if (!CollectionUtils.isEmpty(myData)) {
            lineChartMin = getListMinValue() - 20.0f;
            lineChartMax = getListMaxValue() + 20.0f;
            if (lineChartMin == 0.0f && lineChartMax == 0.0f) lineChartMax = 1.0f;
            leftYAxis.setAxisMinimum(lineChartMin);
            leftYAxis.setAxisMaximum(lineChartMax);
        } else {
            leftYAxis.setAxisMinimum(0.0f);
            leftYAxis.setAxisMaximum(1.0f);
        }

        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are rounded to whole numbers with a percent sign, so 12.4 shows as "12%".
                return NumberUtils.format(value, 0) + "%";
            }
        });
        leftYAxis.setLabelCount(8);
    }

    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        // Only the left axis is shown; the right axis settings have no visible effect while it is
        // disabled.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        // Dates are not drawn under the axis; the three text views from initStart_Mid_End_Time
        // show them instead, and the formatter is still used by the marker.
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    private void initLegend() {
        legend = mLcChartLine.getLegend();
        // The chart legend is hidden because the grid adapter shows each series name and color.
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    /**
     * 设置Start_Mid_End_Time
     */
    private void initStart_Mid_End_Time() {
        // Picks the longest non-empty series of myData; on equal lengths the first one is kept, as
        // in the fetch callback.
        List<IdxData> maxDataList = null;
        int maxLength = 0;
        for (MarketTrendBean trendBean : myData) {
            if (!CollectionUtils.isEmpty(trendBean.getIdxData()) && trendBean.getIdxData().size() > maxLength) {
                maxLength = trendBean.getIdxData().size();
                maxDataList = trendBean.getIdxData();
            }
        }
        if (!CollectionUtils.isEmpty(maxDataList)) {
            mTvStartTime.setText(maxDataList.get(0).getEndDate());
            // size / 2 picks the middle entry by integer division. Seven dates give index 3 (the
            // exact middle), and six dates also give index 3 (the later of the two middle dates).
            mTvMidTime.setText(maxDataList.get(maxDataList.size() / 2).getEndDate());
            mTvEndTime.setText(maxDataList.get(maxDataList.size() - 1).getEndDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }

    }

    /**
     * 显示折线图
     */
    public void showLineChart(List<MarketTrendBean> list) {
        // An X value is an index into maxLengthList. An index outside it, or an empty list, makes
        // get() throw, and the catch falls back to the default number formatting.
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
        xAxis.setLabelCount(6, false);

        mLcChartLine.setDrawMarkers(true);
        // A new marker is created on every call, so it always holds the current formatter and
        // mChartValueCallBack.
        FundComparisonIncomeComparisonChartMarkView fundPkChartMarkView = new FundComparisonIncomeComparisonChartMarkView(getContext(), mXValueFormatter, mChartValueCallBack);
        fundPkChartMarkView.setChartView(mLcChartLine);
        mLcChartLine.setMarker(fundPkChartMarkView);

        // The formatter and marker are set before this check, so they are in place even when the
        // list is empty and the empty-data text is shown.
        if (CollectionUtils.isEmpty(list)) {
            mTvEmptyData.setVisibility(VISIBLE);
            return;
        } else {
            mTvEmptyData.setVisibility(GONE);
        }

        List<ILineDataSet> mIlLineDataSets = new ArrayList<>();
        // i counts every list entry, including skipped empty series. Line k therefore takes color
        // pool entry k % 20, the same as row k's dot in the adapter. The 21st series reuses the
        // first color.
        for (int i = 0; i < list.size(); i++) {
            MarketTrendBean trendBean = list.get(i);
            if (CollectionUtils.isEmpty(trendBean.getIdxData())) continue;
            List<Entry> mLineDatasA = new ArrayList<>();
            for (int t = 0; t < trendBean.getIdxData().size(); t++) {
                IdxData idxData = trendBean.getIdxData().get(t);
                // X is the point's index within its own series, not a date, which is why
                // maxLengthList is needed to label it.
                mLineDatasA.add(new Entry(t, (float) idxData.getResult()));
            }
            LineDataSet lineDataSetA = new LineDataSet(mLineDatasA, trendBean.getFundName());
            // -1 means no fill drawable, so these lines are drawn unfilled at width 1.
            initLineDataSet(lineDataSetA, ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)), -1, 1f);
            mIlLineDataSets.add(lineDataSetA);
        }
        LineData mLineData = new LineData(mIlLineDataSets);
        mLcChartLine.setData(mLineData);
    }

    /**
     * 初始化ILineDataSet
     *
     * @param lineDataSet LineDataSet对象
     * @param color       线和圆点颜色
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, int drawableId, float lineWidth) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(lineWidth);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        // drawableId == -1 is the no-fill marker; any other value is loaded as the fill drawable
        // below.
        lineDataSet.setDrawFilled(drawableId != -1);
        lineDataSet.setFormLineWidth(lineWidth);
        lineDataSet.setFormSize(15.f);
        if (drawableId != -1) {
            lineDataSet.setFillDrawable(getResources().getDrawable(drawableId));
        }
        // Circles and values are turned off last, so the circle settings above have no visible
        // effect. The line is smoothed with cubic Bézier curves.
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    private void initChartEvent() {
        // The listener is replaced on every setData, so only one is active at a time.
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // After a drag, or any gesture other than a single tap, the highlight and its
                // marker are removed; a tap leaves them in place. The callback's onActionUp fires
                // in every case.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }
                if (mChartValueCallBack!=null){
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
     * 获取列表相关最大值
     */
    private float getListMaxValue() {
        // -10000 is a sentinel. If it survives the loop, there were no points and the method
        // returns 0. For example, values 3, -2 and 8 give 8.
        double listMax = -10000d;
        if (!CollectionUtils.isEmpty(myData)) {
            for (MarketTrendBean trendModel : myData) {
                if (CollectionUtils.isEmpty(trendModel.getIdxData())) {
                    continue;
                }
                for (IdxData idxData : trendModel.getIdxData()) {
                    try {
                        listMax = Math.max(listMax, idxData.getResult());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (listMax == -10000d) {
            listMax = 0d;
        }
        return (float) listMax;
    }

    /**
     * 获取列表相关最小值
     */
    private float getListMinValue() {
        // Mirrors getListMaxValue with 10000 as the sentinel. Values 3, -2 and 8 give -2, and no
        // points gives 0.
        double listMin = 10000d;
        if (!CollectionUtils.isEmpty(myData)) {
            for (MarketTrendBean trendModel : myData) {
                if (CollectionUtils.isEmpty(trendModel.getIdxData())) {
                    continue;
                }
                for (IdxData idxData : trendModel.getIdxData()) {
                    try {
                        listMin = Math.min(listMin, idxData.getResult());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (listMin == 10000d) {
            listMin = 0d;
        }
        return (float) listMin;
    }


    /**
     * 根据指数type获取对应的颜色值
     */
    private static String getTypeColor(String type) {
        // Returns the fixed color string for each listed type code, or this default for any other
        // code. type must not be null, because a switch on a null String throws
        // NullPointerException.
        String color = "#FF1D67FC";
        switch (type) {
            case "1":
                color = "#FF1F67FC";
                break;
            case "6":
                color = "#FF1E67FC";
                break;
            case "20":
                color = "#FF1DD7FC";
                break;
            case "28":
                color = "#4DA3BDC2";
                break;
            case "552":
                color = "#FFF1D141";
                break;
            case "1782":
                color = "#4DCDCDDB";
                break;
            case "2103":
                color = "#FF1D37FC";
                break;
            case "2535":
                color = "#FFD94D49";
                break;
            case "3326":
                color = "#FF30B0C7";
                break;
            case "33736":
                color = "#FF1D67CC";
                break;
            default:
                break;
        }
        return color;
    }


    /**
     * 获取私募策略指数折线图数据
     */
    private void httpGetIdxMarketChartData(String duration) {
        ATrendBody aTrendBody = new ATrendBody(duration);

        // The request is tied to mActivity's lifecycle through bindToLifecycle. A response that
        // completes is delivered to _onSuccess below.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetPrivateStrategyIdxData(aTrendBody),
                        mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<MarketTrendBean>>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<MarketTrendBean>> response) {
                        // 获取最长数据
                        maxLengthList.clear();
                        // The list is replaced only when a strictly longer series arrives, so it
                        // ends up holding the longest series in this response.
                        for (MarketTrendBean marketTrendBean : response.getData()) {
                            // The list is replaced only when a strictly longer series arrives, so
                            // it keeps the longest series in this response.
                            // When two series are equally long, the first one is kept.
                            if (!CollectionUtils.isEmpty(marketTrendBean.getIdxData()) && maxLengthList.size() < marketTrendBean.getIdxData().size()) {
                                maxLengthList.clear();
                                maxLengthList.addAll(marketTrendBean.getIdxData());
                            }
                        }

                        // Runs after maxLengthList is filled, so the X formatter and marker built
                        // in setData resolve indexes against this response.
                        setData(response.getData());
                    }
                });
    }

    /**
     * Binds each series to a grid row. Because the layout manager has three columns, the grid acts
     * as the chart legend.
     */
    private static class TrendTypeAdapter extends BaseQuickAdapter<MarketTrendBean, BaseViewHolder> {
        private TrendTypeAdapter.OnItemClickCallBack mCallBack;

        public interface OnItemClickCallBack {
            void onIdxCodeClick(int position, MarketTrendBean trendBean);
        }

        public TrendTypeAdapter(@Nullable List<MarketTrendBean> data) {
            super(R.layout.item_fund_comparison_income_comparison_chart_view_item_list, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MarketTrendBean item) {
            CardView mCPoint = helper.getView(R.id.mCPoint);
            // Uses the same pool index as showLineChart's position % 20, so each dot matches its
            // line's color.
            mCPoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20)));
            helper.setText(R.id.mTvTitle, item.getFundName());
            TextView mTvIncrease = helper.getView(R.id.mTvIncrease);
            // Removes any compound drawables from the change-percentage view on every bind.
            mTvIncrease.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        public void setOnItemClickCallBack(TrendTypeAdapter.OnItemClickCallBack callBack) {
            mCallBack = callBack;
        }

        /**
         * 更新涨跌幅
         */
        private void updateIncomeTrendTopU(TextView tvIncrease, String incomeTrendTop) {
            // Empty text shows "--" in the neutral color. A parsed value of zero or more gets a
            // "+" and two decimals, so "1.5" shows as "+1.50%"; a negative value such as "-0.5"
            // shows as "-0.50%" in the other color.
            try {
                if (TextUtils.isEmpty(incomeTrendTop)) {
                    tvIncrease.setText("--");
                    tvIncrease.setTextColor(ColorUtils.getColor(R.color.color_333333));
                    return;
                }
                double increase = Double.parseDouble(incomeTrendTop);
                if (increase >= 0) {
                    tvIncrease.setText("+" + NumberUtils.format(increase, 2) + "%");
                    tvIncrease.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                } else {
                    tvIncrease.setText(NumberUtils.format(increase, 2) + "%");
                    tvIncrease.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
                }
            } catch (Exception e) {
                // When the text does not parse as a number, it is shown as given, wrapped in "+"
                // and "%", in the positive color.
                tvIncrease.setText("+" + incomeTrendTop + "%");
                tvIncrease.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            }
        }
    }

}

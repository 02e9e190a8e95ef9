/*
 * Shows a line chart comparing several market series over a chosen period, with a three-column
 * grid naming each series beside its chart color. Tapping a period view marks it as the only
 * selected one, and getTimeDuration turns that selection into a duration code.
 * httpGetIdxMarketChartData then requests the data, and its success handler records the longest
 * series before setData rebuilds the list and the chart. The selected flags of the period views
 * are the only record of the current period. maxLengthList is shared by the response handler and
 * the x-axis formatter. setReqData must run before any period tap or picker, because both the
 * request and the picker use mActivity.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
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
 * Custom view that inflates its own layout in every constructor; the host only hands it an
 * activity through setReqData to start loading.
 */
@SuppressLint("NonConstantResourceId")
public class MarketTrendChartView extends FrameLayout {

    private TextView mTvEmptyData;
    private TextView mTvStartTime;
    private TextView mTvMidTime;
    private TextView mTvEndTime;
    /**
     * Period selector views; exactly one is set selected by each tap or pick, and getTimeDuration
     * reads those flags in this order.
     */
    private TextView mTvOneMonth;
    private TextView mTvThreeMonth;
    private TextView mTvSixMonth;
    private TextView mTvOneYear;
    private TextView mTvEstablished;
    private LineChart mLcChartLine;
    private Legend legend;
    /**
     * Kept in a field so the marker view built in showLineChart can format an x position the same
     * way the axis does.
     */
    private ValueFormatter mXValueFormatter;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private XAxis xAxis;
    /**
     * Null until setReqData runs; the picker and the network request both dereference it.
     */
    private BaseActivity mActivity;
    private RecyclerView mRlvFundList;
    /**
     * initEvent installs an internal callback here, so a later call to setOnChartValueCallback
     * replaces it; the marker gets whichever instance is set when showLineChart runs.
     */
    private OnFundPkChartValueCallBack mChartValueCallBack;
    public void setOnChartValueCallback(OnFundPkChartValueCallBack mChartValueCallBack) {
        this.mChartValueCallBack = mChartValueCallBack;
    }

    public MarketTrendChartView(@NonNull Context context) {
        super(context);
        init();
    }

    public MarketTrendChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarketTrendChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * These labels are the picker's options and are also matched by text in the pick listener, so
     * each label and its comparison must stay identical.
     */
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";
    private static final String MORE_CONDITION_EST = "成立以来";
    private TrendTypeAdapter mTrendTypeAdapter;
    @SuppressLint("NonConstantResourceId")
    private void init() {
        // Inflated without attaching, then added with addView below, so the inflated root becomes
        // this FrameLayout's single child.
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
        mRlvFundList.setLayoutManager(new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false));
        mRlvFundList.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; setData swaps in each response's list.
        mTrendTypeAdapter = new TrendTypeAdapter(new ArrayList<>());
        mRlvFundList.setAdapter(mTrendTypeAdapter);
    }

    private void initEvent() {
        // Each of these four handlers clears the other selections first, so getTimeDuration sees
        // only this view selected; for example a three-month tap yields "3M".
        mTvOneMonth.setOnClickListener((v) -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetIdxMarketChartData(getTimeDuration());
        });
        mTvThreeMonth.setOnClickListener((v) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetIdxMarketChartData(getTimeDuration());
        });
        mTvSixMonth.setOnClickListener((v) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetIdxMarketChartData(getTimeDuration());
        });
        mTvOneYear.setOnClickListener((v) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetIdxMarketChartData(getTimeDuration());
        });
        // This view opens a picker instead of requesting directly; its selection and the request
        // change only after an option is picked, so dismissing the picker keeps the previous
        // period.
        mTvEstablished.setOnClickListener(v -> showMoreTimeBottomDialog(mTvEstablished));
        setOnChartValueCallback(new OnFundPkChartValueCallBack() {
            @Override
            public void onChartValue(Map<String, String> map) {
                // A null map is ignored; otherwise every row of the list is rebound below.
                if (map != null) {
                    for (MarketTrendBean marketTrendBean : mTrendTypeAdapter.getData()) {
                        if (map.containsKey(marketTrendBean.getFundName())) {
                            String v = map.get(marketTrendBean.getFundName());
                        }
                    }
                      mTrendTypeAdapter.notifyItemRangeChanged(0, mTrendTypeAdapter.getData().size());
                }
            }

            // Nothing to do when a touch on the chart ends.
            @Override
            public void onActionUp() {

            }
        });
    }

    private void showMoreTimeBottomDialog(TextView textView) {
        // Static dialog setting, applied before the picker is built.
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mActivity);
        picker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR, MORE_CONDITION_EST));
        picker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);
            // The picked label replaces this view's text, and the tag set below is what
            // getTimeDuration returns for this view.
            textView.setText(item.toString());
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                textView.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                textView.setTag("3Y");
            } else {
                // Any label other than the first two, which here means MORE_CONDITION_EST, maps to
                // "EST".
                textView.setTag("EST");
            }
            httpGetIdxMarketChartData(getTimeDuration());
        });
        picker.show();
    }

    /**
     * Returns the code of the first selected view in field order. The established view is selected
     * only inside the pick listener, right after its tag is set, so its tag is present whenever it
     * is read. With nothing selected, "EST" is returned.
     */
    private String getTimeDuration() {
        if (mTvOneMonth.isSelected()) return "1M";
        if (mTvThreeMonth.isSelected()) return "3M";
        if (mTvSixMonth.isSelected()) return "6M";
        if (mTvOneYear.isSelected()) return "1Y";
        if (mTvEstablished.isSelected()) return mTvEstablished.getTag().toString();
        return "EST";
    }

    /**
     * Posting the click defers the first request until the queued UI work has run; the simulated
     * tap selects one year and sends a "1Y" request.
     */
    public void setReqData(BaseActivity mActivity) {
        this.mActivity = mActivity;
        mTvOneYear.post(() -> mTvOneYear.performClick());
    }

    private List<MarketTrendBean> myData;
    /**
     * Order matters: myData must be set before initLeftY and initStart_Mid_End_Time read it, and
     * the axes must be configured before showLineChart adds data. clear() drops the previous
     * period's data first.
     */
    private void setData(List<MarketTrendBean> myData) {
        this.myData = myData;
        mTrendTypeAdapter.setNewData(this.myData);
        mLcChartLine.clear();
        initChartEvent();
        initChartView();
        initLeftY();
        initRightY();
        initX();
        initLegend();
        initStart_Mid_End_Time();
        showLineChart(this.myData);
    }

    /**
     * Dragging and touch stay on so the marker can follow a finger, while pinch and double-tap
     * zoom are off; both axes animate over 1000 ms on each rebuild.
     */
    private void initChartView() {
        Description description = new Description();
        description.setEnabled(false);
        mLcChartLine.setNoDataText("暂无数据");//没有数据时显示的文字
        mLcChartLine.setDescription(description);//图表右下角的描述
        mLcChartLine.setBackgroundColor(Color.TRANSPARENT);//图表背景色
        // enable / disable grid background
        mLcChartLine.setDrawGridBackground(false);
        mLcChartLine.setDrawBorders(false); //折线图外部的边框
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));
        mLcChartLine.setDragEnabled(true);
        mLcChartLine.setTouchEnabled(true);
        mLcChartLine.setScaleEnabled(false);
        mLcChartLine.setDoubleTapToZoomEnabled(false);
        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);
    }

    /**
     * The axis range is the lowest and highest point across all series, padded by 20 each side;
     * for example values from -3.5 to 12 give -23.5 to 32. Empty data gives a fixed 0 to 1.
     */
    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();
        if (CollectionUtils.isEmpty(myData)) {
            leftYAxis.setAxisMinimum(0f);
            leftYAxis.setAxisMaximum(1f);
        } else {
            float axisMinValue = getListMinValue() - 20f;
            float axisMaxValue = getListMaxValue() + 20f;
            leftYAxis.setAxisMinimum(axisMinValue);
            leftYAxis.setAxisMaximum(axisMinValue == 0 && axisMaxValue == 0 ? 1f : axisMaxValue);
        }
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are shown with no decimal places and a percent sign.
                return NumberUtils.format(value, 0) + "%";
            }
        });
        // Requests eight labels on the left axis.
        leftYAxis.setLabelCount(8);
    }

    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        // The right axis is hidden, so the left axis alone labels values.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Entries use their index as x, so the axis starts at 0 with one step per point; labels
        // are hidden because the three date views show dates instead.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);//间隔
        xAxis.setDrawLabels(false);//绘制标签
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    private void initLegend() {
        legend = mLcChartLine.getLegend();
        // The legend is off because the list above the chart already pairs each series name with
        // its color.
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0f);//文字大小
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);//垂直底部对齐
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);//水平左对齐
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL); ///显示的方向
        legend.setDrawInside(false);//是在MPAndroidChart内部（true）还是外部（false）
    }

    /**
     * Uses the longest series so the dates span the most points; a strictly longer size is needed
     * to win, so ties keep the earlier series. With 5 points the views show indices 0, 2 and 4.
     * With no points anywhere all three are blanked.
     */
    private void initStart_Mid_End_Time() {
        List<IdxData> idxData = null;
        int mLength = 0;
        for (MarketTrendBean datum : myData) {
            if (!CollectionUtils.isEmpty(datum.getIdxData()) && datum.getIdxData().size() > mLength) {
                mLength = datum.getIdxData().size();
                idxData = datum.getIdxData();
            }
        }
        if (!CollectionUtils.isEmpty(idxData)) {
            mTvStartTime.setText(idxData.get(0).getEndDate());
            mTvMidTime.setText(idxData.get(idxData.size() / 2).getEndDate());
            mTvEndTime.setText(idxData.get(idxData.size() - 1).getEndDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }

    /**
     * Filled in the response handler before setData; the x formatter and the marker look dates up
     * in it by x index.
     */
    private List<IdxData> maxLengthList = new ArrayList<>();
    public void showLineChart(List<MarketTrendBean> dataList) {
        //X轴数据转换
        xAxis.setValueFormatter(mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    return maxLengthList.get((int) value).getEndDate();
                } catch (Exception e) {
                    e.printStackTrace();
                    return super.getFormattedValue(value);
                }
            }
        });
        xAxis.setLabelCount(6, false);
        mLcChartLine.setDrawMarkers(true);
        // The marker shares the x formatter and the current callback, which is how values under
        // the finger reach onChartValue.
        FundComparisonIncomeComparisonChartMarkView myMarkView = new FundComparisonIncomeComparisonChartMarkView(getContext(), mXValueFormatter, mChartValueCallBack);
        myMarkView.setChartView(mLcChartLine);
        mLcChartLine.setMarker(myMarkView); // 设置标记视图
        // With no series the empty-state text is shown and no data is set, so the chart stays
        // cleared from setData.
        if (CollectionUtils.isEmpty(dataList)) {
            mTvEmptyData.setVisibility(View.VISIBLE);
            return;
        }
        mTvEmptyData.setVisibility(View.GONE);
        List<ILineDataSet> sets = new ArrayList<>();
        // Series without points are skipped, but i still counts them, so each line's color index
        // matches the adapter position used for its dot in convert.
        for (int i = 0; i < dataList.size(); i++) {
            MarketTrendBean incomeTrendChartBean = dataList.get(i);
            if (!CollectionUtils.isEmpty(incomeTrendChartBean.getIdxData())) {
                List<Entry> values = new ArrayList<>();
                for (int i1 = 0; i1 < incomeTrendChartBean.getIdxData().size(); i1++) {
                    IdxData incomeTrendChartBeanResult = incomeTrendChartBean.getIdxData().get(i1);
                    // x is the index inside this series, so all series start at x = 0 and line up
                    // by position rather than by date.
                    values.add(new Entry(i1, (float) incomeTrendChartBeanResult.getResult()));
                }
                LineDataSet lineDataSet = new LineDataSet(values, incomeTrendChartBean.getFundName());
                // The index wraps by 20, so the series at index 20 reuses the color of index 0.
                int color = ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20));
                // -1 means no fill, and every line is 1 wide.
                initLineDataSet(lineDataSet, color, -1, 1f);
                sets.add(lineDataSet);
            }
        }
        LineData lineData = new LineData(sets);
        mLcChartLine.setData(lineData);
    }

    /**
     * A drawableId of -1 means no fill. Any other value is treated as a drawable resource ID.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, int drawableId, float lineWidth) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(lineWidth);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(drawableId != -1);

        lineDataSet.setFormLineWidth(lineWidth);
        lineDataSet.setFormSize(15.f);
        if (drawableId != -1) {
            Drawable drawable = getResources().getDrawable(drawableId);
            lineDataSet.setFillDrawable(drawable);
        }
        // Point circles and value texts are off, leaving only the smoothed cubic line.
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    /**
     * When a gesture ends, the highlight is cleared unless it was a single tap, so the marker
     * disappears after a drag but stays after a tap; the callback, if any, is then told the touch
     * ended.
     */
    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
                    mLcChartLine.highlightValues(null);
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
     * Starts from -10000 so any larger point replaces it; if no series has points the start value
     * survives and 0 is returned. Errors while reading a point are printed and that point is
     * skipped.
     */
    private float getListMaxValue() {//给10000.0是为了去除干扰
        double mIncomeIndex = -10000.0;
        if (!CollectionUtils.isEmpty(myData)) {
            for (MarketTrendBean marketTrendBean : myData) {
                if (!CollectionUtils.isEmpty(marketTrendBean.getIdxData())) {
                    for (IdxData incomeTrendChartBeanResult : marketTrendBean.getIdxData()) {
                        try {
                            mIncomeIndex = Math.max(mIncomeIndex, incomeTrendChartBeanResult.getResult());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return (float) (mIncomeIndex == -10000.0 ? 0f : mIncomeIndex);
    }

    /**
     * Mirror of getListMaxValue: starts from 10000, keeps the smallest point, and returns 0 when
     * no point was read.
     */
    private float getListMinValue() {//给10000.0是为了去除干扰
        double mIncomeIndex = 10000.0;
        if (!CollectionUtils.isEmpty(myData)) {
            for (MarketTrendBean marketTrendBean : myData) {
                if (!CollectionUtils.isEmpty(marketTrendBean.getIdxData())) {
                    for (IdxData incomeTrendChartBeanResult : marketTrendBean.getIdxData()) {
                        try {
                            mIncomeIndex = Math.min(mIncomeIndex, incomeTrendChartBeanResult.getResult());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return (float) (mIncomeIndex == 10000.0 ? 0f : mIncomeIndex);
    }

    /**
     * Maps a type code to an ARGB hex string; codes not listed in the switch keep the default
     * "#FF1D67FC".
     */
    private static String getTypeColor(String trendType) {
        String color = "#FF1D67FC";
        switch (trendType) {
            case "20":
                color = "#FF1DD7FC";
                break;
            case "1":
                color = "#FF1F67FC";
                break;
            case "6":
                color = "#FF1E67FC";
                break;
            case "552":
                color = "#FFF1D141";
                break;
            case "28":
                color = "#4DA3BDC2";
                break;
            case "33736":
                color = "#FF1D67CC";
                break;
            case "2103":
                color = "#FF1D37FC";
                break;
            case "1782":
                color = "#4DCDCDDB";
                break;
            case "2535":
                color = "#FFD94D49";
                break;
            case "3326":
                color = "#FF30B0C7";
                break;
        }
        return color;
    }

    /**
     * The request body carries only the duration code, and the call is composed with
     * mActivity.bindToLifecycle(). Only the success case is overridden here.
     */
    private void httpGetIdxMarketChartData(String duration) {
        ATrendBody body = new ATrendBody(duration);
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetIdxMarketChartData(body), mActivity.bindToLifecycle()).subscribe(new MrytBaseObserver<MrytBaseResponse<List<MarketTrendBean>>>() {
            @Override
            protected void _onSuccess(MrytBaseResponse<List<MarketTrendBean>> response) {
                // the x-axis dates follow the longest series of this response only
                maxLengthList.clear();
                // Keeps the longest series of this response; the strict comparison keeps the first
                // of equal lengths, so sizes 3, 7, 7 keep the second series.
                for (MarketTrendBean datum : response.getData()) {
                    if (!CollectionUtils.isEmpty(datum.getIdxData()) && maxLengthList.size() < datum.getIdxData().size()) {
                        maxLengthList.clear();
                        maxLengthList.addAll(datum.getIdxData());
                    }
                }
                // Called after maxLengthList is filled so the x formatter and the date views read
                // the same response.
                setData(response.getData());
            }
        });
    }

    /**
     * Binds one grid cell per series: a color dot and the series name.
     */
    private static class TrendTypeAdapter extends BaseQuickAdapter<MarketTrendBean, BaseViewHolder> {
        private OnItemClickCallBack mCallBack;

        public TrendTypeAdapter(List<MarketTrendBean> list) {
            super(R.layout.item_fund_comparison_income_comparison_chart_view_item_list, list);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void convert(BaseViewHolder helper, MarketTrendBean item) {
            CardView mCPoint = helper.getView(R.id.mCPoint);
            // Uses the same position modulo 20 into the color pool as showLineChart, so each dot
            // matches its line while both use the same list.
            mCPoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20)));
            helper.setText(R.id.mTvFundName, item.getFundName());
            TextView mTvIncrease = helper.getView(R.id.mTvIncrease);
            // Clears any compound drawables on the increase view each time the row is bound.
            mTvIncrease.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setOnItemClickCallBack(OnItemClickCallBack callBack) {
            this.mCallBack = callBack;
        }

        /**
         * An empty value shows "--" in color_333333. A parsed value is shown with two decimals and
         * a percent sign: zero or more gets a "+" and color_e44b57, for example "1.5" becomes
         * "+1.50%", and a negative gets color_52C41A. Text that fails to parse is shown raw with
         * "+" and "%".
         */
        private void updateIncomeTrendTopU(TextView mTvIncomeTrendTopU, String topValue) {
            try {
                if (TextUtils.isEmpty(topValue)) {
                    mTvIncomeTrendTopU.setText("--");
                    mTvIncomeTrendTopU.setTextColor(ColorUtils.getColor(R.color.color_333333));
                    return;
                }
                double result = Double.parseDouble(topValue);
                if (result >= 0.0) {
                    mTvIncomeTrendTopU.setText("+" + NumberUtils.format(result, 2) + "%");
                    mTvIncomeTrendTopU.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                } else {
                    mTvIncomeTrendTopU.setText(NumberUtils.format(result, 2) + "%");
                    mTvIncomeTrendTopU.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
                }
            } catch (Exception e) {
                mTvIncomeTrendTopU.setText("+" + topValue + "%");
                mTvIncomeTrendTopU.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            }
        }

        /**
         * Callback carrying a row position and its series.
         */
        public interface OnItemClickCallBack {
            void onIdxCodeClick(int position, MarketTrendBean dataBean);
        }
    }
}

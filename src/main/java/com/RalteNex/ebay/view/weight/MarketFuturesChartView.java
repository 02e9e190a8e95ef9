/*
 * Builds a market trend panel with period tabs, a three-column legend list and a line chart of
 * percentage results, one line per series. setReqData stores the hosting activity and taps the
 * one-year tab once the click can run, which starts the first request. Each tab or picker choice
 * makes one tab selected, and getTimeDuration turns that selection into a duration code for
 * httpGetIdxMarketChartData. On success the response's longest point list goes into maxLengthList,
 * then setData refreshes the legend adapter and rebuilds the axes, the date labels and the line
 * data. The x value formatter and the marker read maxLengthList, and mActivity must be set before
 * any request or picker runs.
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

public class MarketFuturesChartView extends FrameLayout {
    /**
     * Labels offered by the extra-period picker; its listener matches the chosen text against
     * these constants to pick the tag "2Y", "3Y" or "EST".
     */
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";
    private static final String MORE_CONDITION_EST = "成立以来";
    private RecyclerView mRlvFundList;
    private TextView mTvOneMonth;
    private TextView mTvThreeMonth;
    private TextView mTvSixMonth;
    private TextView mTvOneYear;
    private TextView mTvEstablished;
    private LineChart mLcChartLine;
    /**
     * mTvEmptyData is shown only when a response has no series; the other three show the first,
     * middle and last dates of the longest series.
     */
    private TextView mTvEmptyData, mTvStartTime, mTvMidTime, mTvEndTime;

    /**
     * Kept as a field so the same formatter that labels the x axis can be handed to the marker
     * view, which then shows dates for highlighted indices.
     */
    private ValueFormatter mXValueFormatter;

    /**
     * Set in initEvent and handed to each new marker view; the gesture listener also calls its
     * onActionUp when a chart gesture ends.
     */
    private OnFundPkChartValueCallBack mChartValueCallBack;

    public void setOnChartValueCallback(OnFundPkChartValueCallBack chartValueCallBack) {
        mChartValueCallBack = chartValueCallBack;
    }

    public MarketFuturesChartView(@NonNull Context context) {
        super(context);
        init();
    }

    public MarketFuturesChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarketFuturesChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates without attaching and then adds the view, so this FrameLayout holds one child;
     * every view is looked up before initView and initEvent touch it.
     */
    private void init() {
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

    private TrendTypeAdapter mTrendTypeAdapter;

    private void initView() {
        // Three columns, so legend rows wrap three series per line in adapter order.
        mRlvFundList.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mRlvFundList.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; each successful response replaces the list through setNewData in setData.
        mTrendTypeAdapter = new TrendTypeAdapter(new ArrayList<>());
        mRlvFundList.setAdapter(mTrendTypeAdapter);
    }

    private void initEvent() {
        // Each of the four fixed tabs clears the others before selecting itself; getTimeDuration
        // returns the first selected tab in a fixed order, so two selected tabs would hide the
        // later one.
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
        // This tab is not selected on click; selection, label, tag and request all wait for a
        // picker choice, so dismissing the picker keeps the previous period.
        mTvEstablished.setOnClickListener(v -> {
            showMoreTimeBottomDialog(mTvEstablished);
        });

        // Registers the value callback used by the marker; for each legend row whose fund name is
        // a key of the map it looks up that entry, then notifies every row so the list rebinds.
        setOnChartValueCallback(new OnFundPkChartValueCallBack() {
            @Override
            public void onChartValue(Map<String, String> map) {
                if (map != null) {
                    for (MarketTrendBean trendBean : mTrendTypeAdapter.getData()) {
                        if (map.containsKey(trendBean.getFundName())) {
                            String value = map.get(trendBean.getFundName());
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

    /*
     * more time
     * */
    private void showMoreTimeBottomDialog(TextView view) {
        // The dialog style is set globally before the picker is built, and the picker is built on
        // mActivity, so setReqData must have run first.
        DialogConfig.setDialogStyle(1);
        OptionPicker optionPicker = new OptionPicker(mActivity);
        optionPicker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR, MORE_CONDITION_EST));
        optionPicker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);

            // The tab's label becomes the chosen option, so it names the current extra period
            // until another choice is made.
            view.setText(item.toString());
            // Choosing MORE_CONDITION_THREE_YEAR sets the tag "3Y", so the request below sends
            // "3Y"; any text other than the two year options maps to "EST".
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                view.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                view.setTag("3Y");
            } else {//"成立以来"
                view.setTag("EST");
            }
            httpGetIdxMarketChartData(getTimeDuration());
        });
        optionPicker.show();
    }

    /**
     * Turns the single selected tab into a duration code; for example, with only the six-month tab
     * selected it returns "6M", and with none selected it falls back to "EST".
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
            // The tag is always set by the picker listener before this tab becomes selected, so it
            // is present whenever this branch runs.
            return mTvEstablished.getTag().toString();
        } else {
            return "EST";
        }
    }

    private BaseActivity mActivity;

    /**
     * Must be called before any tab is tapped, because requests bind to this activity's lifecycle
     * and the picker is built on it.
     */
    public void setReqData(BaseActivity activity) {
        // The click is posted so it runs after the view can process it; performClick runs the
        // one-year listener, which selects that tab and sends "1Y".
        mActivity = activity;
        //auto select 1Y
        mTvOneYear.post(() -> mTvOneYear.performClick());
    }

    /*fund trend start*/

    private List<MarketTrendBean> myData;

    /**
     * myData is assigned first because initLeftY and initStart_Mid_End_Time read it; clearing the
     * chart drops the previous lines before the axes are reset and showLineChart adds the new
     * ones.
     */
    private void setData(List<MarketTrendBean> data) {
        myData = data;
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

    private YAxis rightYaxis;
    private YAxis leftYAxis;
    private XAxis xAxis;
    private Legend legend;

    /**
     * Dragging stays on so the marker can follow a finger, while pinch and double-tap zoom are
     * off; both axes animate over 1000 ms.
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
     * The axis pads the data range by 20 units on each side: with a minimum of -5.3 and a maximum
     * of 12.1 it spans -25.3 to 32.1. With no points in any series both helpers return 0, giving
     * -20 to 20; with a null or empty list it spans 0 to 1.
     */
    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();
        float minY;
        float maxY;
        if (!CollectionUtils.isEmpty(myData)) {
            minY = getListMinValue() - 20f;
            maxY = getListMaxValue() + 20f;
            if (minY == 0 && maxY == 0) {
                maxY = 1;
            }
            leftYAxis.setAxisMinimum(minY);
            leftYAxis.setAxisMaximum(maxY);
        } else {
            minY = 0f;
            maxY = 1f;
            leftYAxis.setAxisMinimum(minY);
            leftYAxis.setAxisMaximum(maxY);
        }
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are rounded to whole numbers with a percent sign, so 12.6 shows as "13%".
                return NumberUtils.format(value, 0) + "%";
            }
        });
        leftYAxis.setLabelCount(8);
    }

    private void initRightY() {
        // The right axis is disabled; the settings after that only matter if it is enabled again.
        rightYaxis = mLcChartLine.getAxisRight();
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    /**
     * X values are point indices starting at 0, and granularity 1 keeps steps whole; labels are
     * hidden, so dates appear only in the three TextViews and the marker.
     */
    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);//x轴竖线
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    /**
     * The chart legend is disabled, so the adapter list acts as the legend and its dots use the
     * same color pool as the lines.
     */
    private void initLegend() {
        legend = mLcChartLine.getLegend();
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    /**
     * Uses the longest series, and a later series of equal length does not replace an earlier one.
     * For 5 points the labels come from indices 0, 2 and 4; for a single point all three show the
     * same date.
     */
    private void initStart_Mid_End_Time() {
        List<IdxData> dataMaxX = null;
        int maxLength = 0;
        for (MarketTrendBean trendBean : myData) {
            if (!CollectionUtils.isEmpty(trendBean.getIdxData())) {
                if (trendBean.getIdxData().size() > maxLength) {
                    maxLength = trendBean.getIdxData().size();
                    dataMaxX = trendBean.getIdxData();
                }
            }
        }

        if (!CollectionUtils.isEmpty(dataMaxX)) {
            mTvStartTime.setText(dataMaxX.get(0).getEndDate());
            mTvMidTime.setText(dataMaxX.get(dataMaxX.size() / 2).getEndDate());
            mTvEndTime.setText(dataMaxX.get(dataMaxX.size() - 1).getEndDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }

    /**
     * The formatter maps an x index to the date at that index of maxLengthList; an index outside
     * the list throws, the exception is caught, and the default formatting is returned.
     */
    public void showLineChart(List<MarketTrendBean> list) {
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
        }); // 日期
        xAxis.setLabelCount(6, false); //屏幕显示x轴个数
        mLcChartLine.setDrawMarkers(true);
        // A new marker is built on every call, so it always holds the current formatter and
        // callback.
        FundComparisonIncomeComparisonChartMarkView markView = new FundComparisonIncomeComparisonChartMarkView(getContext(),
                mXValueFormatter, mChartValueCallBack);
        markView.setChartView(mLcChartLine);
        mLcChartLine.setMarker(markView);
        // After setData has cleared the chart, an empty list leaves it without data and shows the
        // empty-data text instead.
        if (CollectionUtils.isEmpty(list)) {
            mTvEmptyData.setVisibility(VISIBLE);
            return;
        }
        mTvEmptyData.setVisibility(GONE);
        List<ILineDataSet> iLineDataSets = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MarketTrendBean trendBean = list.get(i);
            if (!CollectionUtils.isEmpty(trendBean.getIdxData())) {
                List<Entry> entryList = new ArrayList<>();
                for (int j = 0; j < trendBean.getIdxData().size(); j++) {
                    IdxData idxData = trendBean.getIdxData().get(j);
                    // X is the index j, so every series starts at 0 and lines up with
                    // maxLengthList by position, not by date.
                    entryList.add(new Entry(j, (float) idxData.getResult()));
                }
                LineDataSet set = new LineDataSet(entryList, trendBean.getFundName());
                initLineDataSet(set, ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)), -1, 1f);
                iLineDataSets.add(set);
            }
        }
        LineData data = new LineData(iLineDataSets);
        mLcChartLine.setData(data);

    }

    /**
     * Filled in _onSuccess before setData runs, and read by the x formatter when the chart draws
     * labels or the marker.
     */
    private List<IdxData> maxLengthList = new ArrayList<>();

    /**
     * A drawableId of -1 turns filling off and skips loading a drawable; circles and point values
     * are hidden, and lines are drawn as cubic Bezier curves.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, int drawableId, float value) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(value);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(drawableId != -1);
        lineDataSet.setFormLineWidth(value);
        lineDataSet.setFormSize(15.f);
        if (drawableId != -1) {
            Drawable drawable = getResources().getDrawable(drawableId);
            lineDataSet.setFillDrawable(drawable);
        }
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    private void initChartEvent(){
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // When a drag or any gesture other than a single tap ends, the highlight is
                // cleared so the marker disappears; a single tap leaves it showing.
                if(lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP){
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
     * Starts at -10000 and takes the largest result over all points of all series; if no point
     * changed it, or the result is exactly -10000, it returns 0.
     */
    private float getListMaxValue() {
        double max = -10000;
        if (!CollectionUtils.isEmpty(myData)) {
            for (MarketTrendBean trendBean : myData) {
                if (!CollectionUtils.isEmpty(trendBean.getIdxData())) {
                    for (IdxData idxData : trendBean.getIdxData()) {
                        try {
                            max = Math.max(max, idxData.getResult());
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
     * Mirror of getListMaxValue: starts at 10000, takes the smallest result, and returns 0 when no
     * point changed it.
     */
    private float getListMinValue() {
        double min = 10000;
        if (!CollectionUtils.isEmpty(myData)) {
            for (MarketTrendBean trendBean : myData) {
                if (!CollectionUtils.isEmpty(trendBean.getIdxData())) {
                    for (IdxData idxData : trendBean.getIdxData()) {
                        try {
                            min = Math.min(min, idxData.getResult());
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

    /**
     * Legend rows: each shows a series name and a colored dot indexed by binding position modulo
     * 20, which matches the line color chosen by list index in showLineChart.
     */
    private static class TrendTypeAdapter extends BaseQuickAdapter<MarketTrendBean, BaseViewHolder> {
        private OnItemClickCallBack mCallBack;

        public TrendTypeAdapter(List<MarketTrendBean> data) {
            super(R.layout.item_fund_comparison_income_comparison_chart_view_item_list, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, MarketTrendBean item) {
            CardView cardView = holder.getView(R.id.mCPoint);
            cardView.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(holder.getBindingAdapterPosition() % 20)));
            holder.setText(R.id.mTvFundName, item.getFundName());
            TextView mTvIncrease = holder.getView(R.id.mTvIncrease);
            // Drawables are cleared on every bind so a recycled row shows none.
            mTvIncrease.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        public void setOnItemClickCallBack(OnItemClickCallBack callBack) {
            mCallBack = callBack;
        }

        /**
         * Formats a percentage change to two decimals: "3.456" shows "+3.46%" and "-1.2" shows
         * "-1.20%". Zero counts as non-negative and gets a plus sign, an empty value shows "--",
         * and text that cannot be parsed is shown as it is with "+" and "%" around it.
         */
        private void updateIncomeTrendTopU(TextView textView, String increaseValue) {
            try {
                if (TextUtils.isEmpty(increaseValue)) {
                    textView.setText("--");
                    textView.setTextColor(ColorUtils.getColor(R.color.color_333333));
                    return;
                }
                double increaseValueDouble = Double.parseDouble(increaseValue);
                if (increaseValueDouble >= 0) {
                    increaseValue = "+" + NumberUtils.format(increaseValueDouble, 2) + "%";
                    textView.setText(increaseValue);
                    textView.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                } else {
                    increaseValue = NumberUtils.format(increaseValueDouble, 2) + "%";
                    textView.setText(increaseValue);
                    textView.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
                }
            } catch (Exception e) {
                increaseValue = "+" + increaseValue + "%";
                textView.setText(increaseValue);
                textView.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            }
        }

        /**
         * Callback type held by setOnItemClickCallBack, carrying an int code and the row's item.
         */
        public interface OnItemClickCallBack {
            void onIdxCodeClick(int code, MarketTrendBean item);
        }
    }

    /**
     * Maps a type code to an ARGB hex color string, and any code not listed gets the default; a
     * null type throws a NullPointerException in the switch.
     */
    private static String getTypeColor(String type) {
        String color;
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
                color = "#FF1D67FC";
                break;
        }
        return color;
    }


    /*fund trend end*/
    private void httpGetIdxMarketChartData(String time_duration) {
        // The duration code, such as "1Y" or "2Y", is sent in the request body. Binding to
        // mActivity's lifecycle ends the subscription with the activity, and a null mActivity
        // would throw here.
        ATrendBody aTrendBody = new ATrendBody(time_duration);
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetFutureMarketChartData(aTrendBody),
                        mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<MarketTrendBean>>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<MarketTrendBean>> listMrytBaseResponse) {
                        // Cleared first so that dates from an earlier response never remain; a
                        // response with no series leaves the list empty.
                        maxLengthList.clear();
                        for (MarketTrendBean marketTrendBean1 : listMrytBaseResponse.getData()) {
                            // maxLengthList is replaced only when a strictly longer series
                            // arrives. It holds the longest point list in this response, and
                            // the x formatter reads its dates.
                            if (!CollectionUtils.isEmpty(marketTrendBean1.getIdxData())
                                    && maxLengthList.size() < marketTrendBean1.getIdxData().size()) {
                                maxLengthList.clear();
                                maxLengthList.addAll(marketTrendBean1.getIdxData());
                            }
                        }
                        // Runs after maxLengthList is filled, because showLineChart installs the
                        // formatter and marker that read it.
                        setData(listMrytBaseResponse.getData());

                    }
                });

    }
}

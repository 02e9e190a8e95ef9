/*
 * Shows a fund yield comparison panel: a line chart with one return-rate series per fund plus an
 * optional index series, above a two-column list of fund names and rates. Tapping a period tab, or
 * picking a longer period or an index from a bottom picker, sends a request built from the
 * selected tab and the index row's name. Only the newest response is applied: it sets myData,
 * rebuilds the list from a copy of it, then reconfigures and redraws the chart. Touching the chart
 * feeds per-fund values at the touched point back into the list rows, and lifting the finger
 * restores the period rates. setReqData must run first because every request uses the fragment and
 * account id it stores.
 */
package com.RalteNex.ebay.view.weight.clientinfo;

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
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.ChartLineItem;
import com.RalteNex.ebay.model.bean.GetProductPositionYieldChartListBean;
import com.RalteNex.ebay.model.bean.PositionYieldVosItem;
import com.RalteNex.ebay.view.weight.FundComparisonIncomeComparisonChartMarkView;
import com.RalteNex.ebay.view.weight.callback.OnFundPkChartValueCallBack;
import com.blankj.utilcode.util.CloneUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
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

public class ClientInfoAnalysisComponentFundYieldCurveView extends FrameLayout {

    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";

    private TextView mTvDataDeadline;
    private RecyclerView mRlvFundList;
    /**
     * Longest non-empty fund series in the latest response; the x-axis formatter maps an entry's x
     * index into this list to get its date, and the last element supplies the data-deadline text.
     */
    private List<ChartLineItem> maxLengthList = new ArrayList<>();

    private TextView mTvEmptyData;

    private BaseFragment mBaseFragment;
    private FundListRecyAdapter mFundListAdapter;

    private LineChart mLcChartLine;
    private Legend legend;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private XAxis xAxis;

    private ValueFormatter mXValueFormatter;

    private OnFundPkChartValueCallBack mChartValueCallBack;

    public void setOnChartValueCallback(OnFundPkChartValueCallBack chartValueCallBack) {
        mChartValueCallBack = chartValueCallBack;
    }

    private TextView mTvStartTime;
    private TextView mTvMidTime;
    private TextView mTvEndTime;

    private TextView mTvOneMonth;
    private TextView mTvThreeMonth;
    private TextView mTvSixMonth;
    private TextView mTvOneYear;
    private TextView mTvEstablished;

    /**
     * Latest applied response; the chart, the axis bounds and the start/mid/end dates are all read
     * from it. The list shows a deep copy, so edits made through the list never reach this object.
     */
    private GetProductPositionYieldChartListBean myData;
    /**
     * Incremented for each request; a response whose captured number no longer equals this value
     * is dropped, so only the most recently started request updates the view.
     */
    private int mRequestSeq;
    private String mAccountBookId;

    public ClientInfoAnalysisComponentFundYieldCurveView(Context context) {
        super(context);
        init();
    }

    public ClientInfoAnalysisComponentFundYieldCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoAnalysisComponentFundYieldCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates without attaching and then adds the root view as the single child; the views are
     * looked up on it before initEvent wires their listeners.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_analysis_component_fund_yield_curve_view, this, false);
        mRlvFundList = view.findViewById(R.id.mRlvFundList);
        mTvDataDeadline = view.findViewById(R.id.mTvDataDeadline);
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
        // Two columns, so list rows pair up side by side.
        mRlvFundList.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        mRlvFundList.setItemAnimator(new DefaultItemAnimator());
        mFundListAdapter = new FundListRecyAdapter(new ArrayList<>());
        mRlvFundList.setAdapter(mFundListAdapter);
    }

    /**
     * The four fixed tabs clear the others' selected flag and set their own, because
     * getTimeDuration reads the period from whichever tab is selected. The last tab only opens a
     * picker and is marked selected once an option is picked.
     */
    private void initEvent() {
        mTvOneMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            //获取数据
            httpGetProductPositionYieldChartList();
        });
        mTvThreeMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetProductPositionYieldChartList();
        });
        mTvSixMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetProductPositionYieldChartList();
        });
        mTvOneYear.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetProductPositionYieldChartList();
        });
        mTvEstablished.setOnClickListener(v -> {
            showMoreTimeBottomDialog(mTvEstablished);
        });
        // Tapping the index row opens the index picker; the adapter only forwards clicks for items
        // of type 1.
        mFundListAdapter.setOnItemClickCallBack(this::showOptionsBottomDialog);
        setOnChartValueCallback(new OnFundPkChartValueCallBack() {

            // Receives a map from fund name to the value at the touched chart point. Every row is
            // switched to show that value; a row whose name is missing from the map keeps its
            // previous finger value, which is null after a finger lift and then shows as "--".
            @Override
            public void onChartValue(Map<String, String> stringFloatMap) {
                if (stringFloatMap != null) {
                    for (PositionYieldVosItem fundListItem : mFundListAdapter.getData()) {
                        if (stringFloatMap.containsKey(fundListItem.getFundName())) {
                            fundListItem.setCustom_fingerPerf(stringFloatMap.get(fundListItem.getFundName()));
                        }
                        fundListItem.setCustom_showFingerPerf(true);
                    }
                    mFundListAdapter.notifyItemRangeChanged(0, mFundListAdapter.getData().size());
                }
            }

            // Called when a chart gesture ends; clearing the finger values and flags makes each
            // row show its period rate again.
            @Override
            public void onActionUp() {
                for (PositionYieldVosItem fundListItem : mFundListAdapter.getData()) {
                    fundListItem.setCustom_fingerPerf(null);
                    fundListItem.setCustom_showFingerPerf(false);
                }
                mFundListAdapter.notifyItemRangeChanged(0, mFundListAdapter.getData().size());
            }

        });
    }

    /**
     * Stores the lifecycle owner and account id the request needs, then clicks the one-year tab on
     * the next message-loop pass, which selects that period and fires the first request.
     */
    public void setReqData(BaseFragment baseFragment, String accountId) {
        mBaseFragment = baseFragment;
        mAccountBookId = accountId;
        post(() -> {
            //点击默认选中近1年
            mTvOneYear.performClick();
        });
    }

    /**
     * Rebuilds list and chart from a response. The chart setup must run after myData is set,
     * because the axis bounds and time labels are computed from it.
     */
    private void setData(GetProductPositionYieldChartListBean bean) {
        myData = bean;
        // Each fund's displayed rate is its last return rate, for example [1.2, 3.5] gives "3.5";
        // a fund with no points gets "--".
        for (PositionYieldVosItem fundInfo : myData.getPositionYieldVos()) {
            if (!CollectionUtils.isEmpty(fundInfo.getPositionYieldVos())) {
                fundInfo.setCustom_rate(String.valueOf(fundInfo.getPositionYieldVos().get(fundInfo.getPositionYieldVos().size() - 1).getReturnRate()));
            } else {
                fundInfo.setCustom_rate("--");
            }
        }
        // The list gets a deep copy so that renaming the index row or setting finger values does
        // not alter myData, which the chart is drawn from.
        mFundListAdapter.setNewData(CloneUtils.deepClone(myData.getPositionYieldVos(), GsonUtils.getListType(PositionYieldVosItem.class)));

        // The index row is appended after all funds, so fund rows keep the same positions as their
        // chart series and their colors line up.
        if (!CollectionUtils.isEmpty(myData.getIdxData())) {
            PositionYieldVosItem itemIndex = new PositionYieldVosItem(myData.getIdxName(),
                    myData.getIdxData(), 1, String.valueOf(myData.getIdxData().get(myData.getIdxData().size() - 1).getResult()), "0.00", false);
            mFundListAdapter.addData(itemIndex);
        }

        // Clears the previous data before the axes and series are rebuilt for the new response.
        mLcChartLine.clear();

        initChartEvent();
        initChartView();
        initLeftY();
        initRightY();
        initX();
        initLegend();
        initStart_Mid_End_Time();

        // 展示折线图
        showLineChart();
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

        // Y and X animations run together over one second each on every redraw.
        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);
    }

    /**
     * Pads the data range by 20 on each side. Example: data from -5 to 12 gives an axis from -25
     * to 32; with no data both helpers return 0, giving -20 to 20.
     */
    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();
        float minValue = getListMinValue() - 20.0f;
        float maxValue = getListMaxValue() + 20.0f;

        if(minValue == 0 && maxValue == 0){
            maxValue = 1.0f;
        }

        leftYAxis.setAxisMinimum(minValue);
        leftYAxis.setAxisMaximum(maxValue);

        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));

        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        // Labels show two decimals and a percent sign, for example 12.5 becomes "12.50%".
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                LogUtils.dTag("fanlei", value);
                return NumberUtils.format(value, 2) + "%";
            }
        });
        leftYAxis.setLabelCount(8);
    }

    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        // Only the left axis is shown, so the right axis is disabled and its remaining settings
        // have no visible effect.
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
        // X labels are hidden; dates appear instead in the three time labels below the chart and
        // in the marker, which formats through mXValueFormatter.
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }


    private void initLegend() {
        legend = mLcChartLine.getLegend();
        // The legend is off; fund names and colors are shown in the list instead.
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    /**
     * Dates come from the index series only. With 5 index points the labels read points 0, 2 and
     * 4; with 1 point all three show the same date; with no index data they are blanked.
     */
    private void initStart_Mid_End_Time() {
        if (!CollectionUtils.isEmpty(myData.getIdxData())) {
            mTvStartTime.setText(myData.getIdxData().get(0).getEndDate());
            mTvMidTime.setText(myData.getIdxData().get(myData.getIdxData().size() / 2).getEndDate());
            mTvEndTime.setText(myData.getIdxData().get(myData.getIdxData().size() - 1).getEndDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }

    public void showLineChart() {
        // With no funds the chart keeps its cleared state and the empty label is shown; the index
        // series is not drawn in this case even if index data exists.
        if (CollectionUtils.isEmpty(myData.getPositionYieldVos())) {
            mTvEmptyData.setVisibility(View.VISIBLE);
            return;
        } else {
            mTvEmptyData.setVisibility(View.GONE);
        }

        // Maps an x index to the date of that position in maxLengthList. An index outside that
        // list, for example from an index series longer than every fund series, falls back to the
        // default formatting.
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
        xAxis.setLabelCount(6, false);

        mLcChartLine.setDrawMarkers(true);
        // The marker gets the same formatter and the list callback, so a highlighted point both
        // shows its date and pushes per-fund values into the list.
        FundComparisonIncomeComparisonChartMarkView mv = new FundComparisonIncomeComparisonChartMarkView(getContext(), mXValueFormatter, mChartValueCallBack);
        mv.setChartView(mLcChartLine);
        mLcChartLine.setMarker(mv);
        List<ILineDataSet> dataSets = new ArrayList<>();
        // The color index is the fund's position in the response list, not its position among the
        // series drawn, so a fund with no points still uses up its color and later funds keep the
        // same colors as their list rows.
        for (int i = 0; i < myData.getPositionYieldVos().size(); i++) {
            PositionYieldVosItem fundInfo = myData.getPositionYieldVos().get(i);

            if (!CollectionUtils.isEmpty(fundInfo.getPositionYieldVos())) {
                List<Entry> entryList = new ArrayList<>();
                int iSize = fundInfo.getPositionYieldVos().size();
                for (int j = 0; j < iSize; j++) {
                    ChartLineItem yieldVo = fundInfo.getPositionYieldVos().get(j);
                    // X is the point's position in its own series, not a date, so series are
                    // aligned by position; the ChartLineItem is kept as entry data for the marker.
                    entryList.add(new Entry(j, (float) yieldVo.getReturnRate(), yieldVo));
                }
                LineDataSet dataSet = new LineDataSet(entryList, fundInfo.getFundName());
                initLineDataSet(dataSet, ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)), -1, 1);
                dataSets.add(dataSet);
            }
        }

        // The index series uses a fixed grey and its result values rather than return rates.
        if (!CollectionUtils.isEmpty(myData.getIdxData())) {
            List<Entry> indexEntryList = new ArrayList<>();
            for (int i = 0; i < myData.getIdxData().size(); i++) {
                ChartLineItem indexVo = myData.getIdxData().get(i);
                indexEntryList.add(new Entry(i, (float) indexVo.getResult(), indexVo));
            }
            LineDataSet indexDataSet = new LineDataSet(indexEntryList, myData.getIdxName());
            initLineDataSet(indexDataSet, ColorUtils.string2Int("#99999E"), -1, 1);
            dataSets.add(indexDataSet);
        }

        //在MPAndroidChart中使用LineData
        LineData lineData = new LineData(dataSets);
        mLcChartLine.setData(lineData);

    }

    /**
     * drawableId 为填充用的 drawable 资源 id，-1 表示不填充
     */
    private void initLineDataSet(LineDataSet dataSet, int color, int drawableId, float width) {
        // Circles and value labels are turned off further down, so the circle and text settings
        // only matter if those are switched back on.
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        dataSet.setLineWidth(width);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(10f);
        // Fill is enabled only when a drawable id is given; both calls in this class pass -1, so
        // lines are never filled.
        dataSet.setDrawFilled(drawableId != -1);
        dataSet.setFormLineWidth(width);
        dataSet.setFormSize(15f);
        if (drawableId != -1) {
            Drawable drawable = getResources().getDrawable(drawableId);
            dataSet.setFillDrawable(drawable);
        }
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setMode(LineDataSet.Mode.LINEAR);
    }

    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            // A single tap keeps the highlight and its marker on screen, while drags and other
            // gestures clear it when they end. Either way the list is told to revert to the period
            // rates.
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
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
     * Scans both the index results and every fund's return rates, so the bound covers all drawn
     * series.
     */
    private float getListMaxValue() {
        // The seed of -100 is left when there is no data and is then reset to 0. It also floors
        // the result at -100.
        double maxValue = -100.0;
        if (!CollectionUtils.isEmpty(myData.getIdxData())) {
            for (ChartLineItem data : myData.getIdxData()) {
                try {
                    maxValue = Math.max(maxValue, data.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!CollectionUtils.isEmpty(myData.getPositionYieldVos())) {
            for (PositionYieldVosItem yieldVoItem : myData.getPositionYieldVos()) {
                if (!CollectionUtils.isEmpty(yieldVoItem.getPositionYieldVos())) {
                    for (ChartLineItem yieldVo : yieldVoItem.getPositionYieldVos()) {
                        try {
                            maxValue = Math.max(maxValue, yieldVo.getReturnRate());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // A true maximum of exactly -100 is also turned into 0, because it cannot be told apart
        // from the untouched seed.
        maxValue = maxValue == -100.0 ? 0 : maxValue;
        return (float) maxValue;
    }

    private float getListMinValue() {
        // The seed of 100 is left when there is no data and is then reset to 0. It also caps the
        // result at 100.
        double minValue = 100.0;
        if (!CollectionUtils.isEmpty(myData.getIdxData())) {
            for (ChartLineItem data : myData.getIdxData()) {
                try {
                    minValue = Math.min(minValue, data.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!CollectionUtils.isEmpty(myData.getPositionYieldVos())) {
            for (PositionYieldVosItem yieldVoItem : myData.getPositionYieldVos()) {
                if (!CollectionUtils.isEmpty(yieldVoItem.getPositionYieldVos())) {
                    for (ChartLineItem yieldVo : yieldVoItem.getPositionYieldVos()) {
                        try {
                            minValue = Math.min(minValue, yieldVo.getReturnRate());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Likewise a true minimum of exactly 100 becomes 0.
        minValue = minValue == 100.0 ? 0 : minValue;
        return (float) minValue;
    }

    /**
     * 展示 选择指数 底部弹窗
     */
    private void showOptionsBottomDialog(int pos, PositionYieldVosItem fundListItem) {
        DialogConfig.setDialogStyle(1);
        // mBaseFragment must already be set by setReqData, since the picker needs its activity.
        OptionPicker optionPicker = new OptionPicker(mBaseFragment.requireActivity());
        optionPicker.setData(CollectionUtils.newArrayList("上证50", "沪深300", "中证500", "中证1000", "上证综指", "中小100", "创业板指", "上证基金", "上证B股", "深证成指"));

        optionPicker.setOnOptionPickedListener((position, item) -> {
            fundListItem.setFundName(item.toString());
            mFundListAdapter.notifyItemChanged(pos);
            httpGetProductPositionYieldChartList();
        });
        optionPicker.show();
    }

    /**
     * 展示更多时间区间底部弹窗
     */
    private void showMoreTimeBottomDialog(TextView textView) {
        DialogConfig.setDialogStyle(1);
        OptionPicker optionPicker = new OptionPicker(mBaseFragment.requireActivity());
        optionPicker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR));

        optionPicker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);
            textView.setText(item.toString());
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                textView.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                textView.setTag("3Y");
            } else {
                // Only the two listed options are offered, so in practice the tag is "2Y" or "3Y".
                textView.setTag("EST");
            }
            httpGetProductPositionYieldChartList();
        });
        optionPicker.show();
    }

    /**
     * 获取周期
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
            // The tag is only set by the picker, which is also the only place this tab becomes
            // selected, so the tag exists here.
            return mTvEstablished.getTag().toString();
        }
        return "EST";
    }

    /**
     * 获取指数代码（取列表中第一个指数项）
     */
    private String getIndicatorCode() {
        for (PositionYieldVosItem data : mFundListAdapter.getData()) {
            if (data.getCustom_itemType() == 1) {
                switch (data.getFundName()) {
                    case "中证500":
                        return "2103";
                    case "中证1000":
                        return "33736";
                    case "上证B股":
                        return "6";
                    case "上证基金":
                        return "20";
                    case "上证综指":
                        return "1";
                    case "创业板指":
                        return "3326";
                    case "沪深300":
                        return "1782";
                    case "深证成指":
                        return "552";
                    case "中小100":
                        return "2535";
                    default:
                        return "28";
                }
            }
        }
        return "28";
    }

    /**
     * 请求数据
     */
    private void httpGetProductPositionYieldChartList() {
        // Captures this request's number for the stale-response check in the callback.
        final int seq = ++mRequestSeq;
        RxObservable
                .getObservable(
                        RxObservable.createService(HttpApi.class)
                                .httpGetProductPositionYieldChartList(
                                        mAccountBookId,
                                        getTimeDuration(),
                                        getIndicatorCode()
                                ),
                        mBaseFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<GetProductPositionYieldChartListBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<GetProductPositionYieldChartListBean> response) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        if (response.getData() != null) {
                            //找到本次数据中折线图X轴长度最长的数据
                            maxLengthList.clear();
                            // Keeps the first series of greatest length: a later series replaces
                            // it only if strictly longer. Example: lengths 20, 30, 30 select the
                            // first 30-point series. Index data is not considered.
                            for (PositionYieldVosItem fundListItem : response.getData().getPositionYieldVos()) {
                                if (!CollectionUtils.isEmpty(fundListItem.getPositionYieldVos())) {
                                    if (maxLengthList.size() < fundListItem.getPositionYieldVos().size()) {
                                        maxLengthList.clear();
                                        maxLengthList.addAll(fundListItem.getPositionYieldVos());
                                    }
                                }
                            }
                            // If every fund series is empty, the deadline text keeps its previous
                            // value.
                            if (!CollectionUtils.isEmpty(maxLengthList)) {
                                mTvDataDeadline.setText("数据截止：" + maxLengthList.get(maxLengthList.size() - 1).getEndDate());
                            }
                            // A response with null data changes nothing, including the chart.
                            setData(response.getData());
                        }
                    }
                });
    }

    /**
     * 基金列表 适配器
     */
    private static class FundListRecyAdapter extends BaseQuickAdapter<PositionYieldVosItem, BaseViewHolder> {

        public FundListRecyAdapter(List<PositionYieldVosItem> data) {
            super(R.layout.item_fund_comparison_income_comparison_chart_view_item_list, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PositionYieldVosItem fundListItem) {
            CardView cardView = holder.getView(R.id.mCPoint);
            if (fundListItem.getCustom_itemType() == 1) {
                cardView.setCardBackgroundColor(ColorUtils.string2Int("#D1D1D5"));
            } else {
                // Uses color slot position % 20, the same slot the chart uses for the fund at that
                // position, so each dot matches its line.
                cardView.setCardBackgroundColor(ColorUtils.string2Int(
                                ConstantKt.getCHART_COLOR_POOL().get(
                                        holder.getBindingAdapterPosition() % 20
                                )
                        )
                );
            }

            holder.setText(R.id.mTvProductsName, fundListItem.getFundName());
            TextView textView = holder.getView(R.id.mTvIncrease);
            // Shows the period rate normally and the touched-point value while the finger is on
            // the chart.
            if (!fundListItem.getCustom_showFingerPerf()) {
                updateIncomeTrendTopU(textView, fundListItem.getCustom_rate());
            } else {
                updateIncomeTrendTopU(textView, fundListItem.getCustom_fingerPerf());
            }

            if (fundListItem.getCustom_itemType() == 1) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, holder.itemView.getResources().getDrawable(R.drawable.icon_product_list_page_zhankai), null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // The click reads the binding position when tapped, so it is still correct after items
            // move.
            holder.itemView.setOnClickListener(v -> {
                if (mCallBack != null && fundListItem.getItemType() == 1) {
                    mCallBack.onIdxCodeClick(holder.getBindingAdapterPosition(), fundListItem);
                }
            });
        }

        //收益率 展示颜色
        private void updateIncomeTrendTopU(TextView rateView, String rateValue) {
            try {
                if (TextUtils.isEmpty(rateValue)) {
                    rateView.setText("--");
                    rateView.setTextColor(ColorUtils.getColor(R.color.color_333333));
                    return;
                }
                double rate = Double.parseDouble(rateValue);
                if (rate >= 0) {
                    rateView.setText("+" + NumberUtils.format(rate, 2) + "%");
                    rateView.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                } else {
                    rateView.setText(NumberUtils.format(rate, 2) + "%");
                    rateView.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
                }
            } catch (Exception e) {
                rateView.setText("+" + rateValue + "%");
                rateView.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            }
        }

        /**
         * Callback used by the host view to open the index picker for the tapped row.
         */
        public interface OnItemClickCallBack {
            public void onIdxCodeClick(int pos, PositionYieldVosItem fundListItem);
        }

        private OnItemClickCallBack mCallBack;

        public void setOnItemClickCallBack(OnItemClickCallBack callBack) {
            mCallBack = callBack;
        }
    }
}

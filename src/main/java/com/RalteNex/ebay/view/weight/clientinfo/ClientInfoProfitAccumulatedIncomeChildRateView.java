/*
 * Shows a client's accumulated yield curve next to a market index curve in one line chart, with
 * period tabs and an index picker. setHttpData must run first: it stores the fragment and account
 * id, then posts a click on the one-year tab. Each tab, the more-periods picker and the index
 * picker update selection state and call httpGetAccumulatedIncomeTotalYieldCurve, which reads the
 * period from the tabs' selected flags and the index code from mSelectMarketCode. A response that
 * is still current replaces myData, and setData rebuilds the header percentages, date labels, axes
 * and both line data sets. The marker callback and the gesture listener switch the header
 * percentages between the touched point and the latest point.
 */
package com.RalteNex.ebay.view.weight.clientinfo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.IdxData;
import com.RalteNex.ebay.model.bean.TongLianFundChartDataBean;
import com.RalteNex.ebay.model.bean.TongLianIndexItem;
import com.RalteNex.ebay.view.weight.ProfitAccumulatedIncomeChildRateMarkView;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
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
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 累计收益子项
 */

public class ClientInfoProfitAccumulatedIncomeChildRateView extends FrameLayout {

    private String mAccountBookId;
    private BaseFragment mBaseFragment;
    private LineChart mLcChartLine;
    private YAxis leftYAxis, rightYaxis;
    private XAxis xAxis;
    private Legend legend;
    private TextView mTvOneMonth, mTvThreeMonth, mTvSixMonth, mTvOneYear, mTvEstablished, mTvStartTime,
            mTvMidTime, mTvEndTime, mTvIdxName, mTvScale, mTvIdxChartScale;

    /**
     * Index code sent with each request. The index picker replaces it, and it starts at a code
     * that picker also lists.
     */
    private String mSelectMarketCode = "28";
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";
    /**
     * Payload of the last applied response. It is null until the first success, and the chart and
     * header methods read it, so they run only from setData or after showLineChart.
     */
    private TongLianFundChartDataBean myData;

    /**
     * Assigned in showLineChart. The gesture listener checks it for null because a gesture can end
     * before any data has loaded.
     */
    private ProfitAccumulatedIncomeChildRateMarkView.OnChartMarkViewValueCallback mChartValueCallBack;
    /**
     * Kept so that the marker view gets the same index-to-date mapping the X axis holds.
     */
    private ValueFormatter mXValueFormatter;
    /**
     * Incremented by every request. A response is applied only while its captured value still
     * equals this, so only the newest request updates the view.
     */
    private int mRequestSeq;

    /**
     * Each of the three constructors runs init, so the view works the same whether it is created
     * from code or from XML.
     */
    public ClientInfoProfitAccumulatedIncomeChildRateView(Context context) {
        super(context);
        init();
    }

    public ClientInfoProfitAccumulatedIncomeChildRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoProfitAccumulatedIncomeChildRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without attaching and then added with addView, so the layout sits as a child of
        // this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_profit_accumulated_income_child_rate_view, this, false);
        mTvScale = view.findViewById(R.id.mTvScale);
        mTvIdxName = view.findViewById(R.id.mTvIdxName);
        mTvIdxChartScale = view.findViewById(R.id.mTvIdxChartScale);
        mLcChartLine = view.findViewById(R.id.mLcChartLine);
        mTvStartTime = view.findViewById(R.id.mTvStartTime);
        mTvMidTime = view.findViewById(R.id.mTvMidTime);
        mTvEndTime = view.findViewById(R.id.mTvEndTime);
        mTvOneMonth = view.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = view.findViewById(R.id.mTvThreeMonth);
        mTvSixMonth = view.findViewById(R.id.mTvSixMonth);
        mTvOneYear = view.findViewById(R.id.mTvOneYear);
        mTvEstablished = view.findViewById(R.id.mTvEstablished);
        addView(view);

        // Only listeners are wired here. Axes and data wait for the first response, in setData.
        initEvent();
        initChartEvent();
    }

    /**
     * The four fixed tabs act as one radio group: each click selects itself, clears the other
     * four, then requests. getTimeDuration reads these flags while the request is built, so they
     * must be set before the call.
     */
    public void initEvent() {
        mTvOneMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetAccumulatedIncomeTotalYieldCurve();
        });
        mTvThreeMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetAccumulatedIncomeTotalYieldCurve();
        });
        mTvSixMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetAccumulatedIncomeTotalYieldCurve();

        });
        mTvOneYear.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetAccumulatedIncomeTotalYieldCurve();
        });
        // The fifth tab opens a picker instead, and it selects itself only once an option is
        // picked.
        mTvEstablished.setOnClickListener(v -> showMoreTimeBottomDialog(mTvEstablished));
        mTvIdxName.setOnClickListener(v -> showOptionsIdxCodeDialog(mTvIdxName));
    }

    /**
     * Runs on every data load, so the 1000 ms X and Y animation replays each time the curve
     * refreshes.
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
        // Drag stays on for moving the highlight, while pinch scaling and double-tap zoom are off,
        // so the whole period stays in view.
        mLcChartLine.setScaleEnabled(false);
        mLcChartLine.setDoubleTapToZoomEnabled(false);

        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);

    }

    /**
     * 左侧Y轴：收益率曲线和指数曲线共用同一坐标系
     */
    private void initLeftY() {
        // =======================================> 左侧Y轴
        leftYAxis = mLcChartLine.getAxisLeft();
        // 在最大最小值两侧各预留10
        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            // Both series share this axis, padded by 10 on each side. Example: results from -3.2
            // to 12.5 give an axis from -13.2 to 22.5.
            float min = getListMinValue() - 10;
            float max = getListMaxValue() + 10;
            if (min == 0 && max == 0) {
                max = 1;
            }
            leftYAxis.setAxisMinimum(min);
            leftYAxis.setAxisMaximum(max);
        } else {
            // An empty fund series falls back to a range of 0..1, even when the index series has
            // points.
            leftYAxis.setAxisMinimum(0f);
            leftYAxis.setAxisMaximum(1f);
        }

        //是否绘制 Y轴 上网格线
        // 坐标系网络
        leftYAxis.setDrawGridLines(true);
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setLabelCount(7, true);
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Axis labels are percents with no decimal places.
                return NumberUtils.format(value,0)+"%";
            }
        });
        leftYAxis.setLabelCount(8);
    }

    private void initRightY() {
//		 =======================================> 右侧Y轴
        rightYaxis = mLcChartLine.getAxisRight();
        // 关闭右侧Y轴
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    private void initX() {
//		===============================Set x content
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // X values are list positions starting at 0, one per point, hence a minimum of 0 and a
        // granularity of 1.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);

        // 隐藏x坐标系值
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));


    }

    /**
     * 底部图例设置
     */
    private void initLegend() {
        // 底部图例
        legend = mLcChartLine.getLegend();
        //隐藏底部图例
        legend.setEnabled(false);
        //隐藏 圆圈指示
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0f);

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // 非单击手势结束时取消高亮
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    // A drag that ends here removes its highlight, while a single tap keeps its
                    // marker. In both cases the callback resets the headers to the latest values.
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
     * Scans both the fund and index series so that one axis covers both curves. The result is
     * never below -100 because the scan starts there. An item whose getResult throws is logged and
     * skipped.
     */
    private float getListMaxValue() {
        double maxValue = -100;
        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            for (IdxData t : myData.getFundChartData()) {
                try {
                    maxValue = Math.max(maxValue, t.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!CollectionUtils.isEmpty(myData.getIdxChartData())) {
            for (IdxData t : myData.getIdxChartData()) {
                try {
                    maxValue = Math.max(maxValue, t.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (maxValue == -10000) {
            maxValue = 0;
        }
        return (float) maxValue;
    }

    /**
     * Mirrors the maximum scan: both series are included, and an item that throws is logged and
     * skipped.
     */
    private float getListMinValue() {
        // Starting at 10000 acts as a sentinel, which gives 0 when there are no results.
        double minValue = 10000;
        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            for (IdxData t : myData.getFundChartData()) {
                try {
                    minValue = Math.min(minValue, t.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!CollectionUtils.isEmpty(myData.getIdxChartData())) {
            for (IdxData t : myData.getIdxChartData()) {
                try {
                    minValue = Math.min(minValue, t.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (minValue == 10000) {
            minValue = 0;
        }
        return (float) minValue;
    }

    /**
     * Labels come from fund points only. With 5 points they show the dates at positions 0, 2 and
     * 4; with 1 point all three show the same date.
     */
    private void initStart_Mid_End_Time() {
        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            mTvStartTime.setText(myData.getFundChartData().get(0).getEndDate());
            mTvMidTime.setText(myData.getFundChartData().get(myData.getFundChartData().size() / 2).getEndDate());
            mTvEndTime.setText(myData.getFundChartData().get(myData.getFundChartData().size() - 1).getEndDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }

    /**
     * 绘制收益率曲线和指数曲线
     *
     * @param idxName
     */
    public void showLineChart(String idxName) {
        // X labels are hidden, so this formatter mainly serves the marker view it is passed to. It
        // truncates x to a position (2.7 becomes 2) and returns that fund point's end date;
        // outside 0..size-1 it returns the default number text.
        xAxis.setValueFormatter(mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    if (myData.getFundChartData().size() > 0
                            && value < myData.getFundChartData().size()
                            && value >= 0) {
                        return myData.getFundChartData().get((int) value).getEndDate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.getFormattedValue(value);
            }
        });
        xAxis.setLabelCount(6, false);

        mLcChartLine.setDrawMarkers(true);
        ProfitAccumulatedIncomeChildRateMarkView mv = new ProfitAccumulatedIncomeChildRateMarkView(getContext(), mXValueFormatter, mChartValueCallBack = new ProfitAccumulatedIncomeChildRateMarkView.OnChartMarkViewValueCallback() {
            @Override
            public void onChartValue(String endDate, double scale, double idxScale) {
                mTvScale.setText(NumberUtils.format(scale, 2) + "%");
                // Zero or positive values take one color and negative values the other, both for
                // touched points and for the latest values.
                int scaleColorRes = scale >= 0 ? R.color.color_F34C40 : R.color.color_20AC75;
                mTvScale.setTextColor(ColorUtils.getColor(scaleColorRes));
                mTvIdxChartScale.setText(NumberUtils.format(idxScale, 2) + "%");
                int idxScaleColorRes = idxScale >= 0 ? R.color.color_F34C40 : R.color.color_20AC75;
                mTvIdxChartScale.setTextColor(ColorUtils.getColor(idxScaleColorRes));
            }

            @Override
            public void onActionUp() {
                // Puts each header back to its series' last point, the same values setData writes.
                if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
                    double result = myData.getFundChartData().get(myData.getFundChartData().size() - 1).getResult();
                    mTvScale.setText(NumberUtils.format(result, 2) + "%");
                    int scaleColorRes = result >= 0 ? R.color.color_F34C40 : R.color.color_20AC75;
                    mTvScale.setTextColor(ColorUtils.getColor(scaleColorRes));
                }
                if (!CollectionUtils.isEmpty(myData.getIdxChartData())) {
                    double result = myData.getIdxChartData().get(myData.getIdxChartData().size() - 1).getResult();
                    mTvIdxChartScale.setText(NumberUtils.format(result, 2) + "%");
                    int scaleColorRes = result >= 0 ? R.color.color_F34C40 : R.color.color_20AC75;
                    mTvIdxChartScale.setTextColor(ColorUtils.getColor(scaleColorRes));
                }
            }
        });
        mv.setChartView(mLcChartLine); // For bounds control

        mLcChartLine.setMarker(mv);


        List<Entry> fundEntries = new ArrayList<>();
        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            for (int i = 0; i < myData.getFundChartData().size(); i++) {
                IdxData entity = myData.getFundChartData().get(i);
                // Each series uses positions in its own list as x, so the two curves line up by
                // index, not by matching dates. Each entry carries its IdxData for the marker.
                fundEntries.add(new Entry(i, (float) entity.getResult(), entity));
            }
        }
        LineDataSet fundLineDataSet = new LineDataSet(fundEntries, "收益率");
        initLineDataSet(fundLineDataSet, ColorUtils.getColor(R.color.app_main_color), R.drawable.shape_line_chart_blue_color, 1.5f);


        List<Entry> idxEntries = new ArrayList<>();
        if (!CollectionUtils.isEmpty(myData.getIdxChartData())) {
            for (int i = 0; i < myData.getIdxChartData().size(); i++) {
                IdxData entity = myData.getIdxChartData().get(i);
                idxEntries.add(new Entry(i, (float) entity.getResult(), entity));
            }
        }
        // The index curve is labelled with whatever the index picker's text currently shows.
        LineDataSet idxLineDataSet = new LineDataSet(idxEntries, idxName);
        initLineDataSet(idxLineDataSet, ColorUtils.string2Int("#FFC763"), R.drawable.shape_line_chart_yellow_color, 1.5f);

        // The fund set is added first, at data set index 0, and the index set second.
        LineData lineData = new LineData(fundLineDataSet, idxLineDataSet);
        mLcChartLine.setData(lineData);
    }

    private void initLineDataSet(LineDataSet lineDataSet, int color, int bgRes, float lineWidth) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(lineWidth);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        // A bgRes of -1 turns the gradient fill off; both callers here pass a drawable.
        lineDataSet.setDrawFilled(bgRes != -1);
        lineDataSet.setFormLineWidth(lineWidth);
        lineDataSet.setFormSize(15.f);
        if (bgRes != -1) {
            lineDataSet.setFillDrawable(getResources().getDrawable(bgRes));
        }

        //不绘制圆点
        lineDataSet.setDrawCircles(false);
        //不显示数值
        lineDataSet.setDrawValues(false);
        //折线模式
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
    }

    /**
     * Must run before any tab is tapped, because every request uses mBaseFragment for lifecycle
     * binding and sends mAccountBookId.
     */
    public void setHttpData(BaseFragment baseFragment, String accountBookId) {
        mBaseFragment = baseFragment;
        mAccountBookId = accountBookId;

        // Queued on the view's message queue. performClick selects the one-year tab and starts the
        // first request.
        post(() -> mTvOneYear.performClick());
    }

    private void setData() {
        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            // Headers show the last result of each series. A series with no points leaves its
            // header text unchanged.
            double result = myData.getFundChartData().get(myData.getFundChartData().size() - 1).getResult();
            mTvScale.setText(NumberUtils.format(result, 2) + "%");
            int scaleColorRes = result >= 0 ? R.color.color_F34C40 : R.color.color_20AC75;
            mTvScale.setTextColor(ColorUtils.getColor(scaleColorRes));
        }
        if (!CollectionUtils.isEmpty(myData.getIdxChartData())) {
            double result = myData.getIdxChartData().get(myData.getIdxChartData().size() - 1).getResult();
            mTvIdxChartScale.setText(NumberUtils.format(result, 2) + "%");
            int scaleColorRes = result >= 0 ? R.color.color_F34C40 : R.color.color_20AC75;
            mTvIdxChartScale.setTextColor(ColorUtils.getColor(scaleColorRes));
        }

        initStart_Mid_End_Time();
        //先清空
        mLcChartLine.clear();
        //每次添加数据时候就需要添加左侧Y轴的数据值
        initChartView();
        // Axis bounds depend on the new myData, so the axes are rebuilt after each response,
        // before the data is set.
        initLeftY();
        initRightY();
        initX();
        initLegend();
        initStart_Mid_End_Time();
        showLineChart(mTvIdxName.getText().toString());
    }

    private void httpGetAccumulatedIncomeTotalYieldCurve() {
        // Example: tapping one month takes seq 1, then tapping three months takes seq 2. If the
        // first response arrives last, 1 no longer equals mRequestSeq and that response is
        // dropped.
        final int seq = ++mRequestSeq;
        // The period comes from the tab flags and the index from mSelectMarketCode, both read when
        // the request is built. The subscription is bound to the fragment's lifecycle.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class)
                .httpGetAccumulatedIncomeTotalYieldCurve(mAccountBookId, getTimeDuration(), mSelectMarketCode), mBaseFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<TongLianFundChartDataBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<TongLianFundChartDataBean> response) {
                        // A response without data, or one a newer request has superseded, keeps
                        // the previous myData and leaves the chart untouched.
                        if (seq == mRequestSeq && response.getData() != null) {
                            myData = response.getData();
                            setData();
                        }
                    }
                });
    }

    /**
     * Picking an index stores its code, shows its name and requests again with the current period.
     */
    private void showOptionsIdxCodeDialog(TextView textView) {
        List<TongLianIndexItem> options1Items = new ArrayList<>();
        options1Items.add(new TongLianIndexItem("上证综指","1"));
        options1Items.add(new TongLianIndexItem("上证50","28"));
        options1Items.add(new TongLianIndexItem("深证成指","552"));
        options1Items.add(new TongLianIndexItem("沪深300","1782"));
        options1Items.add(new TongLianIndexItem("中证500","2103"));
        options1Items.add(new TongLianIndexItem("创业板指","3326"));
        options1Items.add(new TongLianIndexItem("上证中小","2672"));

        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mBaseFragment.requireActivity());
        picker.setData(options1Items);
        picker.setOnOptionPickedListener((position, item) -> {
            TongLianIndexItem it=(TongLianIndexItem)item;
            // This code is sent by the request below and by every later request until another
            // index is picked.
            mSelectMarketCode =it.getIdxCode();
            textView.setText(it.getIdxName());
            //重新请求
            httpGetAccumulatedIncomeTotalYieldCurve();
        });
        picker.show();
    }

    private void showMoreTimeBottomDialog(TextView textView) {
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mBaseFragment.requireActivity());
        picker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR));
        picker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            // Flags change before the request, so getTimeDuration reaches the more tab.
            mTvEstablished.setSelected(true);
            textView.setText(item.toString());
            // The picked label decides the tag that getTimeDuration sends: two years gives 2Y,
            // three years gives 3Y.
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                textView.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                textView.setTag("3Y");
            } else {
                textView.setTag("EST");
            }
            httpGetAccumulatedIncomeTotalYieldCurve();
        });
        picker.show();
    }

    /**
     * Checks the tabs in a fixed order and returns the code of the first selected one. With none
     * selected it sends EST.
     */
    private String getTimeDuration() {
        String timeDuration;
        if (mTvOneMonth.isSelected()) {
            timeDuration = "1M";
        } else if (mTvThreeMonth.isSelected()) {
            timeDuration = "3M";
        } else if (mTvSixMonth.isSelected()) {
            timeDuration = "6M";
        } else if (mTvOneYear.isSelected()){
            timeDuration = "1Y";
        } else if (mTvEstablished.isSelected()) {
            // The more tab's code is its tag, which the picker sets at the same time as the
            // selection.
            timeDuration = mTvEstablished.getTag().toString();
        } else {//默认为成立以来
            timeDuration = "EST";
        }
        return timeDuration;
    }

}

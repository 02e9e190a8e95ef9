/*
 * Shows a fund's return curve against a selectable market index, plus an excess-return curve, in
 * an MPAndroidChart LineChart, with header text views for the date, accumulated NAV and three
 * percentages. The host must call setBaseActivity first: it stores the activity, product id and
 * fund type, then posts a click on the one-year tab, which starts the first request. Period tabs,
 * the longer-period picker and the index picker all lead to httpGetZzFundChartData, which picks
 * the public or private endpoint by fund type and passes a non-null response to setData. setData
 * fills the header, copies the resting values into view tags, rebuilds axes and date labels, then
 * showLineChart draws the fund line and addLine appends the other two. The chart callback writes
 * hovered values into the header, and onActionUp puts the tagged values back.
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

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseActivity;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.IdxData;
import com.RalteNex.ebay.model.bean.TongLianFundChartDataBean;
import com.RalteNex.ebay.model.bean.TongLianIndexItem;
import com.RalteNex.ebay.view.weight.callback.OnChartValueCallback;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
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
 * 自定义图表view(公募私募总的)
 */
public class ZhongZhengProductChartView extends FrameLayout {

    /**
     * Picker labels for the longer periods; showMoreTimeBottomDialog compares the picked text with
     * these to choose the "2Y" or "3Y" tag.
     */
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";

    /**
     * Accumulated NAV from setBaseActivity; setData formats it to four decimals only while mTvLjjz
     * has no tag yet.
     */
    private Double mAccumNav;

    /**
     * Callback passed to each new LineChartMarkView and called on gesture end; initView installs a
     * default that edits the header, and setOnChartValueCallback can replace it.
     */
    private OnChartValueCallback mCallBack;

    private LineChart mLcChartLine;
    private TextView mTvOneMonth, mTvThreeMonth, mTvSixMonth, mTvOneYear, mTvEstablished;
    private TextView mTvStartTime, mTvMidTime, mTvEndTime, mTvRiqi, mTvLjjz, mTvThisFund, mTvOtherFund, mTvExcessIncome;
    private TextView mTvOtherFundTitle;

    /**
     * Last data set passed to setData; axis ranges, date labels and the extra lines all read from
     * it.
     */
    private TongLianFundChartDataBean myData;
    private String mProductId;
    private String mFundType;//产品类型
    /**
     * Index code sent with every request; "28" is the code paired with the second entry in
     * showOptionsBottomDialog's list, and picking an entry changes it.
     */
    private String mSelectMarketCode = "28";
    /**
     * Host activity that supplies pickers, loading indicators and the lifecycle binding; it stays
     * null until setBaseActivity, so taps before then cannot use it.
     */
    private BaseActivity mActivity;

    private Legend legend;
    private YAxis leftYAxis;

    /**
     * Formatter that maps x indices to dates; it is kept so the marker view labels points the same
     * way as the axis.
     */
    private ValueFormatter mXValueFormatter;

    private YAxis rightYaxis;
    private XAxis xAxis;
    private TextView mTvEmptyData;

    /**
     * Every constructor runs initView before initEvent, because initEvent attaches listeners to
     * views that initView looks up.
     */
    public ZhongZhengProductChartView(Context context) {
        super(context);
        initView();
        initEvent();
    }

    public ZhongZhengProductChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initEvent();
    }

    public ZhongZhengProductChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initEvent();
    }

    /**
     * Inflates without attaching so that the fields can be looked up on the inflated tree before
     * addView adds it. After that the chart is styled and a default value callback is installed.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_tong_lian_product_chart_view_layout, this, false);
        mLcChartLine = view.findViewById(R.id.mLcChartLine);
        mTvOneMonth = view.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = view.findViewById(R.id.mTvThreeMonth);
        mTvOneYear = view.findViewById(R.id.mTvOneYear);
        mTvEstablished = view.findViewById(R.id.mTvEstablished);
        mTvSixMonth = view.findViewById(R.id.mTvSixMonth);
        mTvStartTime = view.findViewById(R.id.mTvStartTime);
        mTvMidTime = view.findViewById(R.id.mTvMidTime);
        mTvEndTime = view.findViewById(R.id.mTvEndTime);
        mTvRiqi = view.findViewById(R.id.mTvRiqi);
        mTvLjjz = view.findViewById(R.id.mTvLjjz);
        mTvThisFund = view.findViewById(R.id.mTvThisFund);
        mTvOtherFundTitle = view.findViewById(R.id.mTvOtherFundTitle);
        mTvOtherFund = view.findViewById(R.id.mTvOtherFund);
        mTvExcessIncome = view.findViewById(R.id.mTvExcessIncome);
        mTvEmptyData = view.findViewById(R.id.mTvEmptyData);
        addView(view);
        initChartView();
        initChartEvent();
        setOnChartValueCallback(new OnChartValueCallback() {
            @Override
            public void onChartValue(String date, float thisFundIncome, float otherFundIncome, float excessIncome, String ljjzValue) {
                // Hovered values replace the header text. The floats go through String.valueOf so
                // updateIncomeTrendTopU can parse them again and add sign, percent and colour.
                mTvRiqi.setText(date);
                mTvLjjz.setText(ljjzValue);
                updateIncomeTrendTopU(mTvThisFund, String.valueOf(thisFundIncome));
                updateIncomeTrendTopU(mTvOtherFund, String.valueOf(otherFundIncome));
                updateIncomeTrendTopU(mTvExcessIncome, String.valueOf(excessIncome));
            }

            @Override
            public void onActionUp() {
                //恢复最后一个数据
                if (mTvRiqi.getTag() != null) {
                    mTvRiqi.setText(mTvRiqi.getTag().toString());
                }
                if (mTvLjjz.getTag() != null) {
                    mTvLjjz.setText(mTvLjjz.getTag().toString());
                }
                updateIncomeTrendTopU(mTvThisFund, mTvThisFund.getTag() != null ? mTvThisFund.getTag().toString() : "0.00");
                updateIncomeTrendTopU(mTvOtherFund, mTvOtherFund.getTag() != null ? mTvOtherFund.getTag().toString() : "0.00");
                updateIncomeTrendTopU(mTvExcessIncome, mTvExcessIncome.getTag() != null ? mTvExcessIncome.getTag().toString() : "0.00");
            }
        });
    }

    private void initEvent() {
        // The index title opens the index picker; its text is later used as the name of the index
        // line.
        mTvOtherFundTitle.setOnClickListener(v -> showOptionsBottomDialog(mTvOtherFundTitle));
        // Each fixed-period tab selects only itself so getProductEarningsDateType sees one tab
        // selected, then it refetches with the current index code and shows the loading indicator.
        mTvOneMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetZzFundChartData(getProductEarningsDateType(), mSelectMarketCode, true);
        });
        mTvThreeMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetZzFundChartData(getProductEarningsDateType(), mSelectMarketCode, true);
        });
        mTvSixMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetZzFundChartData(getProductEarningsDateType(), mSelectMarketCode, true);
        });
        mTvOneYear.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetZzFundChartData(getProductEarningsDateType(), mSelectMarketCode, true);
        });
        // The longer-period tab does not change selection on tap; selection, tag and refetch
        // happen only after an option is picked.
        mTvEstablished.setOnClickListener(v -> showMoreTimeBottomDialog(mTvEstablished));
    }

    private void initChartView() {
        Description description = new Description();
        description.setEnabled(false);
        //设置没有数据时显示文字
        mLcChartLine.setNoDataText("");
        mLcChartLine.setDescription(description);
        mLcChartLine.setBackgroundColor(Color.WHITE);
        //设置是否显示表格背景
        mLcChartLine.setDrawGridBackground(false);
        //是否绘制边框
        mLcChartLine.setDrawBorders(false);
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));
        //是否可以拖拽、缩放
        mLcChartLine.setDragEnabled(true);
        mLcChartLine.setTouchEnabled(true);
        // Dragging stays on so a finger can move along the line, while scaling and double-tap zoom
        // are off so the x range always covers the whole series.
        mLcChartLine.setScaleEnabled(false);
        //设置是否支持双击缩放
        mLcChartLine.setDoubleTapToZoomEnabled(false);
        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);
    }

    /**
     * Sets the left axis range from the three series with 30% headroom each way. Example: min -5
     * and max 12 give -5 - 1.5 = -6.5 and 12 + 3.6 = 15.6.
     */
    private void initLeftY() {
        //获取左侧的Y轴
        leftYAxis = mLcChartLine.getAxisLeft();
        // setData calls this only after all three lists are non-empty, so the fixed 0..1 range is
        // only a fallback.
        if (CollectionUtils.isEmpty(myData.getFundChartData()) ||
                CollectionUtils.isEmpty(myData.getIdxChartData()) ||
                CollectionUtils.isEmpty(myData.getOverFundChartData())) {
            leftYAxis.setAxisMinimum(0f);
            leftYAxis.setAxisMaximum(1f);
        } else {
            float minValue = getListMinValue();
            float maxValue = getListMaxValue();
            // Padding uses the absolute value so it always widens the range: a positive min of 2
            // becomes 1.4, a negative min of -2 becomes -2.6.
            float minY = minValue - Math.abs(minValue) * 0.3f;
            float maxY = maxValue + Math.abs(maxValue) * 0.3f;
            //当最大值和最小值都是0的时候,最大值设为1
            if (minY == 0 && maxY == 0) {
                maxY = 1;
            }
            leftYAxis.setAxisMinimum(minY);
            leftYAxis.setAxisMaximum(maxY);
        }
        // 是否绘制Y轴上的网格线
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));

        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels show one decimal plus a percent sign, since the values are already
                // percentages.
                return NumberUtils.format(value, 1) + "%";
            }
        });
        //设置Y轴的刻度个数
        leftYAxis.setLabelCount(6);
    }

    /**
     * The right axis is disabled; only the left axis gives the scale.
     */
    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0f);
        //不绘制网格线
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        //设置X轴的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Entries use their list index as x, so the axis starts at 0 and granularity 1 gives one
        // step per data point.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        //不绘制标签和竖线
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    /**
     * The legend is disabled and sized to zero; the line names appear only in the header and the
     * index title.
     */
    private void initLegend() {
        //获取图例
        legend = mLcChartLine.getLegend();
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);

        legend.setDrawInside(false);
    }

    /**
     * Styles one line. An id of -1 means no fill; any other id is a drawable resource used as the
     * area fill. Circles and value text are off, and lines are drawn as cubic Bezier curves.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, int id, float width) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(width);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(id != -1 ? true : false);
        lineDataSet.setFormLineWidth(width);
        lineDataSet.setFormSize(15.f);
        if (id != -1) {
            Drawable drawable = this.getResources().getDrawable(id);
            lineDataSet.setFillDrawable(drawable);
        }
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    /**
     * Takes dates from the fund series at indices 0, size / 2 and size - 1. Seven points give 0, 3
     * and 6; one point shows the same date three times.
     */
    private void initStart_Mid_End_Time() {
        if (myData.getFundChartData() != null && myData.getFundChartData().size() > 0) {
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
     * Lists index names with their codes. Picking one stores the code, renames the title and
     * refetches with the current period.
     */
    private void showOptionsBottomDialog(TextView textView) {
        List<TongLianIndexItem> data = new ArrayList<>();
        data.add(new TongLianIndexItem("上证综指", "1"));
        data.add(new TongLianIndexItem("上证50", "28"));
        data.add(new TongLianIndexItem("深证成指", "552"));
        data.add(new TongLianIndexItem("沪深300", "1782"));
        data.add(new TongLianIndexItem("中证500", "2103"));
        data.add(new TongLianIndexItem("创业板指", "3326"));
        data.add(new TongLianIndexItem("上证中小", "2672"));
        // Sets the picker's dialog style before the picker is built, because OptionPicker is
        // created right after.
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mActivity);
        picker.setData(data);
        picker.setOnOptionPickedListener((position, item) -> {
            TongLianIndexItem indexItem = (TongLianIndexItem) item;
            mSelectMarketCode = indexItem.getIdxCode();
            textView.setText(indexItem.getIdxName());
            httpGetZzFundChartData(getProductEarningsDateType(), mSelectMarketCode, true);
        });
        picker.show();
    }

    /**
     * Draws the fund series as a red filled line. The x formatter turns an index into that point's
     * end date and falls back to the default text outside 0..size-1. The marker gets the same
     * formatter and the current callback. addLine must come last, because it appends to the
     * LineData set here.
     */
    public void showLineChart(TongLianFundChartDataBean data, String lineName) {
        xAxis.setValueFormatter(mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (data.getFundChartData().size() > 0 && value <= data.getFundChartData().size() - 1 && value >= 0) {
                    return data.getFundChartData().get((int) value).getEndDate();
                }
                return super.getFormattedValue(value);
            }
        });
        xAxis.setLabelCount(6, false);
        //显示折线上的点击报告框
        mLcChartLine.setDrawMarkers(true);
        //显示图标点击点Y轴上的标识
        LineChartMarkView mv = new LineChartMarkView(getContext(), mXValueFormatter, mCallBack);
        mv.setChartView(mLcChartLine);
        mLcChartLine.setMarker(mv);
        //设置数据
        //创建Entry集合
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < data.getFundChartData().size(); i++) {
            IdxData pointValue = data.getFundChartData().get(i);
            try {
                // y is the point's result, and the NAV goes into the entry's data so the marker
                // can reach it. A point that throws is skipped, which shifts no indices because i
                // still counts it.
                Entry entry = new Entry(i, (float) pointValue.getResult());
                entry.setData(pointValue.getNav());
                values.add(entry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LineDataSet lineDataSet = new LineDataSet(values, lineName);
        //设置颜色样式
        initLineDataSet(lineDataSet, getResources().getColor(R.color.color_e44b57), R.drawable.shape_line_chart_red_color, 1.5f);
        LineData lineData = new LineData(lineDataSet);
        mLcChartLine.setData(lineData);
        // addLine reads myData, not data. They are the same object, because setData passes myData
        // here.
        addLine(myData, mTvOtherFundTitle.getText().toString(), getResources().getColor(R.color.purple_200));
    }

    /**
     * @param activity        宿主界面
     * @param productId       产品id
     * @param fundType        产品类型
     * @param mDetailAccumNav 累计净值
     */
    public void setBaseActivity(BaseActivity activity, String productId, String fundType, Double mDetailAccumNav) {
        this.mActivity = activity;
        this.mProductId = productId;
        this.mAccumNav = mDetailAccumNav;
        this.mFundType = fundType;
        //延迟加载
        mTvOneYear.post(() -> {
            //默认近一年
            mTvOneYear.performClick();
        });
        LogUtils.dTag("chartdebug", "mFundType = " + mFundType);
    }

    /**
     * Also stores the date as the tag, so onActionUp can restore it after a touch shows another
     * date.
     */
    public void setTime(String time) {
        mTvRiqi.setText(time);
        mTvRiqi.setTag(time);
    }

    /**
     * A null argument leaves all state alone. An empty fund series hides the chart and shows the
     * empty text. If any of the three series is empty, the method returns after that visibility
     * change, so the header and chart keep their old content.
     */
    public void setData(TongLianFundChartDataBean data) {
        if (data == null) {
            return;
        }
        this.myData = data;
        if (myData == null || CollectionUtils.isEmpty(myData.getFundChartData())) {
            mLcChartLine.setVisibility(View.GONE);
            mTvEmptyData.setVisibility(View.VISIBLE);
        } else {
            mLcChartLine.setVisibility(View.VISIBLE);
            mTvEmptyData.setVisibility(View.GONE);
        }
        if (CollectionUtils.isEmpty(myData.getFundChartData()) ||
                CollectionUtils.isEmpty(myData.getIdxChartData()) ||
                CollectionUtils.isEmpty(myData.getOverFundChartData())) {
            return;
        }
        // The last point of each series gives the resting header values, and their tags let
        // onActionUp restore them after a touch.
        IdxData lastDetailData = myData.getFundChartData().get(myData.getFundChartData().size() - 1);
        IdxData lastBenchmarkData = myData.getIdxChartData().get(myData.getIdxChartData().size() - 1);
        IdxData lastExcessData = myData.getOverFundChartData().get(myData.getOverFundChartData().size() - 1);
        setTime(lastDetailData.getEndDate());
        // The NAV tag is set only the first time, so later loads keep the value from
        // setBaseActivity and never show a per-point NAV at rest.
        if (mTvLjjz.getTag() == null) {
            mTvLjjz.setText(NumberUtils.format(mAccumNav, 4));
            mTvLjjz.setTag(NumberUtils.format(mAccumNav, 4));
        }
        updateIncomeTrendTopU(mTvThisFund, NumberUtils.format(lastDetailData.getResult(), 2));
        mTvThisFund.setTag(NumberUtils.format(lastDetailData.getResult(), 2));
        updateIncomeTrendTopU(mTvOtherFund, NumberUtils.format(lastBenchmarkData.getResult(), 2));
        mTvOtherFund.setTag(NumberUtils.format(lastBenchmarkData.getResult(), 2));
        updateIncomeTrendTopU(mTvExcessIncome, NumberUtils.format(lastExcessData.getResult(), 2));
        mTvExcessIncome.setTag(NumberUtils.format(lastExcessData.getResult(), 2));
        // The chart is cleared before the axes are set up and showLineChart builds a new LineData,
        // so datasets from the last period or index do not pile up.
        mLcChartLine.clear();
        initLeftY();
        initRightY();
        initX();
        initLegend();
        initStart_Mid_End_Time();
        showLineChart(myData, "");
    }

    /**
     * Appends the index line (dark grey, named by the index title) and the excess line (yellow) to
     * the existing LineData, both without fill. Each point's x is its index in its own list, which
     * lines the three series up only when they have equal lengths.
     */
    private void addLine(TongLianFundChartDataBean data, String lineName, int mColor) {
        //第二条数据
        List<Entry> entryList1 = new ArrayList<>();
        for (int i = 0; i < data.getIdxChartData().size(); i++) {
            IdxData pointValue = data.getIdxChartData().get(i);
            entryList1.add(new Entry(i, (float) pointValue.getResult()));
        }
        LineDataSet lineDataSet1 = new LineDataSet(entryList1, lineName);
        initLineDataSet(lineDataSet1, ColorUtils.getColor(R.color.color_333333), -1, 1f);
        mLcChartLine.getLineData().addDataSet(lineDataSet1);
        //超额收益
        List<Entry> overExcessDataList = new ArrayList<>();
        for (int i = 0; i < data.getOverFundChartData().size(); i++) {
            IdxData pointValue = data.getOverFundChartData().get(i);
            overExcessDataList.add(new Entry(i, (float) pointValue.getResult()));
        }
        LineDataSet overExcessDataDataSer = new LineDataSet(overExcessDataList, "超额收益");
        initLineDataSet(overExcessDataDataSer, ColorUtils.getColor(R.color.color_f4ea2a), -1, 1f);
        mLcChartLine.getLineData().addDataSet(overExcessDataDataSer);
        // Redraws the chart, since the datasets were added straight to the LineData after setData.
        mLcChartLine.invalidate();
    }

    /**
     * Scans all three series for the largest result, skipping items that throw. The -10000 seed
     * also marks "nothing found": if it is never raised, 0 is returned.
     */
    private float getListMaxValue() {
        double maxResult = -10000;
        // 明细数据
        if (myData.getFundChartData() != null) {
            for (IdxData item : myData.getFundChartData()) {
                try {
                    maxResult = Math.max(maxResult, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 基准数据
        if (myData.getIdxChartData() != null) {
            for (IdxData item : myData.getIdxChartData()) {
                try {
                    maxResult = Math.max(maxResult, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 超额收益数据
        if (!CollectionUtils.isEmpty(myData.getOverFundChartData())) {
            for (IdxData item : myData.getOverFundChartData()) {
                try {
                    maxResult = Math.max(maxResult, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Example: results 3.2, -1.0 and 7.5 give 7.5, and with no results 0 is returned.
        return (float) (maxResult == -10000 ? 0 : maxResult);
    }

    /**
     * Mirror of getListMaxValue: it seeds with 10000 and returns 0 when nothing lowers that seed.
     */
    private float getListMinValue() {
        double minResult = 10000;
        if (myData.getFundChartData() != null) {
            for (IdxData item : myData.getFundChartData()) {
                try {
                    minResult = Math.min(minResult, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (myData.getIdxChartData() != null) {
            for (IdxData item : myData.getIdxChartData()) {
                try {
                    minResult = Math.min(minResult, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!CollectionUtils.isEmpty(myData.getOverFundChartData())) {
            for (IdxData item : myData.getOverFundChartData()) {
                try {
                    minResult = Math.min(minResult, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return (float) (minResult == 10000 ? 0 : minResult);
    }

    /**
     * Shows a percentage string with a sign and colour. "0" becomes "+0.00%" in red, "-1.5"
     * becomes "-1.50%" in green, and empty or unparsable text becomes "--" in dark grey.
     */
    private void updateIncomeTrendTopU(TextView textView, String trendTopU) {
        try {
            if (TextUtils.isEmpty(trendTopU)) {
                textView.setText("--");
                textView.setTextColor(ColorUtils.getColor(R.color.color_333333));
                return;
            }
            double val = Double.parseDouble(trendTopU);
            if (val >= 0) {
                textView.setText("+" + NumberUtils.format(val, 2) + "%");
                textView.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            } else {
                textView.setText(NumberUtils.format(val, 2) + "%");
                textView.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
            }
        } catch (Exception ex) {
            textView.setText("--");
            textView.setTextColor(ColorUtils.getColor(R.color.color_333333));
        }
    }

    /**
     * Only gesture end is handled; the other callbacks are empty on purpose.
     */
    private void initChartEvent() {
        //图表手势监听
        OnChartGestureListener onChartGestureListener = new OnChartGestureListener() {

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // A single tap keeps its highlight and marker. Any other gesture, such as a drag,
                // clears the highlight when it ends.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }
                // Runs on every gesture end, so the header always goes back to the tagged resting
                // values.
                if (mCallBack != null) {
                    mCallBack.onActionUp();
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
        };
        mLcChartLine.setOnChartGestureListener(onChartGestureListener);
    }

    /**
     * 显示更多时间的底部弹出框
     *
     * @param textView
     */
    private void showMoreTimeBottomDialog(TextView textView) {
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mActivity);
        ArrayList<String> objects = CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR);
        picker.setData(objects);
        picker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            // Only this tab stays selected, so getProductEarningsDateType reads its tag rather
            // than a fixed period.
            mTvEstablished.setSelected(true);
            textView.setText(item.toString());
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                textView.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                textView.setTag("3Y");
            } else {
                textView.setTag("EST");
            }
            httpGetZzFundChartData(getProductEarningsDateType(), mSelectMarketCode, true);
        });
        picker.show();
    }

    public void setOnChartValueCallback(OnChartValueCallback onChartValueCallback) {
        this.mCallBack = onChartValueCallback;
    }

    /**
     * 基金图表(公募/私募)
     *
     * @param reportType 近一个月之类
     */
    private void httpGetZzFundChartData(String reportType, String techCode, boolean isShow) {
        if (TextUtils.equals(mFundType, "公募")) {
            RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetZzPublicFundChartData(mProductId, reportType, techCode), mActivity.bindToLifecycle()).
                    subscribe(new MrytBaseObserver<MrytBaseResponse<TongLianFundChartDataBean>>() {
                        @Override
                        protected void showLoading() {
                            if (isShow) {
                                mActivity.startLoading();
                            }
                        }

                        @Override
                        protected void hideLoading() {
                            if (isShow) {
                                mActivity.endLoading();
                            }
                        }

                        @Override
                        protected void _onSuccess(MrytBaseResponse<TongLianFundChartDataBean> tongLianFundChartDataBeanMrytBaseResponse) {
                            // An empty body leaves the chart as it was; otherwise setData rebuilds
                            // everything.
                            if (tongLianFundChartDataBeanMrytBaseResponse.getData() != null) {
                                setData(tongLianFundChartDataBeanMrytBaseResponse.getData());
                            }
                        }
                    });
        } else {  // 私募
            RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetZzPrivateFundChartData(mProductId, reportType, techCode), mActivity.bindToLifecycle()).
                    subscribe(new MrytBaseObserver<MrytBaseResponse<TongLianFundChartDataBean>>() {
                        @Override
                        protected void showLoading() {
                            if (isShow) {
                                mActivity.startLoading();
                            }
                        }

                        @Override
                        protected void hideLoading() {
                            if (isShow) {
                                mActivity.endLoading();
                            }
                        }

                        @Override
                        protected void _onSuccess(MrytBaseResponse<TongLianFundChartDataBean> tongLianFundChartDataBeanMrytBaseResponse) {
                            if (tongLianFundChartDataBeanMrytBaseResponse.getData() != null) {
                                setData(tongLianFundChartDataBeanMrytBaseResponse.getData());
                            }
                        }
                    });
        }
    }

    /**
     * Turns the selected tab into a request period, checked in tab order. With no tab selected it
     * gives "1Y". The longer-period tab uses its tag, which the picker sets before it selects that
     * tab.
     */
    private String getProductEarningsDateType() {
        String reportType = "1Y";
        if (mTvOneMonth.isSelected()) {//近一个月
            reportType = "1M";
        } else if (mTvThreeMonth.isSelected()) {//近三个月
            reportType = "3M";
        } else if (mTvSixMonth.isSelected()) {//近半年
            reportType = "6M";
        } else if (mTvOneYear.isSelected()) {//近一年
            reportType = "1Y";
        } else if (mTvEstablished.isSelected()) {
            reportType = mTvEstablished.getTag().toString();
        }
        return reportType;
    }
}

/*
 * Shows a fund's return history as a line chart with a comparison index and an excess-return
 * series, plus a header with the latest date, accumulated NAV and three percentages. Tapping a
 * period tab or picking an index calls httpGetTongLianFundChartData, whose success feeds setData.
 * setData updates the header, configures the axes and then builds the chart. The tabs' selected
 * state is the only record of the chosen period; getProductEarningsDateType turns it into a
 * request code. Header values are stored in view tags so the gesture callback can put them back
 * after the user stops scrubbing. setBaseActivity must come before any request, since the picker
 * and network code both use mActivity.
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

public class TongLianProductChartView extends FrameLayout {
    private LineChart mLcChartLine;
    private TextView mTvOneMonth;
    private TextView mTvThreeMonth;
    private TextView mTvOneYear;
    private TextView mTvEstablished;
    private TextView mTvSixMonth;
    private TextView mTvStartTime;
    private TextView mTvMidTime;
    private TextView mTvEndTime;
    private TextView mTvRiqi;
    private TextView mTvLjjz;
    private TextView mTvThisFund;
    private TextView mTvOtherFundTitle;
    private TextView mTvOtherFund;
    private TextView mTvExcessIncome;
    private TextView mTvEmptyData;

    /**
     * Host activity; it supplies the lifecycle binding, the loading indicator and the picker
     * context, so it is null until setBaseActivity runs.
     */
    private BaseActivity mActivity;
    private String mProductId;
    private String mFundType;
    /**
     * Index code sent as the comparison index; "28" is the code the picker pairs with 上证50, and a
     * pick overwrites it.
     */
    private String mSelectMarketCode = "28";
    /**
     * Accumulated NAV from setBaseActivity, shown with four decimals only the first time setData
     * finds mTvLjjz without a tag.
     */
    private Double mAccumNav;
    /**
     * Last non-null response given to setData; the axis, date and min/max helpers read it, so none
     * of them may run before setData.
     */
    private TongLianFundChartDataBean myData;

    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private Legend legend;
    /**
     * Maps x indices to dates; showLineChart rebuilds it per data set and also hands it to the
     * marker view.
     */
    private ValueFormatter mXValueFormatter;
    /**
     * Receives scrub values and the gesture-end signal; initView installs a default that writes
     * into the header views.
     */
    private OnChartValueCallback mCallBack;
    /**
     * Picker labels for the extra periods; showMoreTimeBottomDialog compares the picked text
     * against them to choose the request tag.
     */
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";

    /**
     * Each constructor runs initView before initEvent, because the click listeners are attached to
     * views that initView looks up.
     */
    public TongLianProductChartView(Context context) {
        super(context);
        initView();
        initEvent();
    }

    public TongLianProductChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initEvent();
    }

    public TongLianProductChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initEvent();
    }

    private void initView() {
        // Inflated without attaching so the views can be looked up on the returned root before
        // addView places it in this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_tong_lian_product_chart_view_layout, this, false);
        mLcChartLine = view.findViewById(R.id.lcChartLine);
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
        // Default callback: it shows the values under the finger while scrubbing, and onActionUp
        // puts back the values saved in tags by setData and setTime.
        setOnChartValueCallback(new OnChartValueCallback() {
            @Override
            public void onChartValue(String time, float thisFund, float otherFund, float excess, String ljjz) {
                mTvRiqi.setText(time);
                mTvLjjz.setText(ljjz);
                updateIncomeTrendTopU(mTvThisFund, String.valueOf(thisFund));
                updateIncomeTrendTopU(mTvOtherFund, String.valueOf(otherFund));
                updateIncomeTrendTopU(mTvExcessIncome, String.valueOf(excess));
            }

            @Override
            public void onActionUp() {
                // These two tags are set by setTime and setData; the percentage fields fall back
                // to "0.00" when no tag exists yet.
                mTvRiqi.setText(mTvRiqi.getTag().toString());
                mTvLjjz.setText(mTvLjjz.getTag().toString());
                updateIncomeTrendTopU(mTvThisFund, mTvThisFund.getTag() != null ? mTvThisFund.getTag().toString() : "0.00");
                updateIncomeTrendTopU(mTvOtherFund, mTvOtherFund.getTag() != null ? mTvOtherFund.getTag().toString() : "0.00");
                updateIncomeTrendTopU(mTvExcessIncome, mTvExcessIncome.getTag() != null ? mTvExcessIncome.getTag().toString() : "0.00");
            }
        });
    }


    private void initEvent() {
        // Picking an index here changes mSelectMarketCode and reloads with the current period.
        mTvOtherFundTitle.setOnClickListener(v -> showOptionsBottomDialog(mTvOtherFundTitle));
        // Each period tab selects itself and clears the rest before fetching, because
        // getProductEarningsDateType reads the selection to build the request.
        mTvOneMonth.setOnClickListener(view -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetTongLianFundChartData(getProductEarningsDateType(), mSelectMarketCode, true);
        });
        mTvThreeMonth.setOnClickListener(view -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetTongLianFundChartData(getProductEarningsDateType(), mSelectMarketCode, true);
        });
        mTvSixMonth.setOnClickListener(view -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetTongLianFundChartData(getProductEarningsDateType(), mSelectMarketCode, true);
        });
        mTvOneYear.setOnClickListener(view -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetTongLianFundChartData(getProductEarningsDateType(), mSelectMarketCode, true);
        });
        // This tab doesn't select itself on click; it becomes selected only after a choice in the
        // picker, which also sets the tag it sends.
        mTvEstablished.setOnClickListener(view -> {
            showMoreTimeBottomDialog(mTvEstablished);
        });
    }

    /**
     * 初始化chart视图设置
     */
    private void initChartView() {
        Description desc = new Description();
        desc.setEnabled(false);
        // Empty text so the chart draws nothing when it has no data; setData shows mTvEmptyData in
        // that case instead.
        mLcChartLine.setNoDataText("");
        mLcChartLine.setDescription(desc);
        mLcChartLine.setBackgroundColor(Color.WHITE);
        mLcChartLine.setDrawGridBackground(false); // 是否显示背景色
        mLcChartLine.setDrawBorders(false); //是否绘制边框
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color)); //边框线颜色
        mLcChartLine.setDragEnabled(true);  //是否可以拖动
        mLcChartLine.setTouchEnabled(true); //设置所有的触摸事件
        // With zoom and double-tap zoom off, the chart always shows the full range, and a drag
        // moves the highlight rather than the viewport.
        mLcChartLine.setScaleEnabled(false);//设置缩放
        mLcChartLine.setDoubleTapToZoomEnabled(false);
        mLcChartLine.animateY(1000); //设置Y轴的动画
        mLcChartLine.animateX(1000); //设置x轴的动画
    }

    /**
     * 初始化左侧Y轴
     */
    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();
        // If any of the three series is empty the axis falls back to 0..1; setData returns before
        // calling this in that case.
        if (CollectionUtils.isEmpty(myData.getFundChartData()) || CollectionUtils.isEmpty(myData.getIdxChartData()) || CollectionUtils.isEmpty(myData.getOverFundChartData())) {
            leftYAxis.setAxisMinimum(0);
            leftYAxis.setAxisMaximum(1);
        } else {
            // Each bound is pushed outward by 30% of its magnitude. Example: min -5, max 10 gives
            // an axis of -6.5..13.
            float min = getListMinValue() - Math.abs(getListMinValue()) * 0.3f;
            float max = getListMaxValue() + Math.abs(getListMaxValue()) * 0.3f;
            // All data at zero would give an empty 0..0 range, so the top is lifted to 1.
            if (min == 0 && max == 0) {
                max = 1;
            }
            leftYAxis.setAxisMinimum(min);
            leftYAxis.setAxisMaximum(max);
        }
        leftYAxis.setDrawGridLines(true);    //是否绘制网格线条（Y轴上每个值的位置向左拉长的线条）
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Values are percentages, so a value of 12.345 is labelled as 12.3 with a percent
                // sign at one decimal.
                return NumberUtils.format(value, 1) + "%";
            }
        });
        leftYAxis.setLabelCount(6); //最多几个数值

    }

    /**
     * 初始化右侧Y轴
     */
    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        // The chart is drawn against the left axis only; the right axis is switched off.
        rightYaxis.setEnabled(false); //是否开启或关闭绘制此类中的轴。
        rightYaxis.setAxisMinimum(0);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false); //是否显示零线
    }


    /**
     * 初始化x轴
     */
    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // X values are list indices starting at 0 with step 1; labels are hidden, and the three
        // date TextViews below the chart show dates instead.
        xAxis.setAxisMinimum(0f);                       //设置x轴的最小值
        xAxis.setGranularity(1f);
        xAxis.setDrawLabels(false);                      //设置x轴是否显示文字
        xAxis.setDrawGridLines(false);        //设置x轴是否绘制网格线条
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));                  //设置x轴网格线条颜色
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));


    }

    /**
     * 初始化图例
     */
    private void initLegend() {
        legend = mLcChartLine.getLegend();
        // The legend is hidden; the header TextViews name the series.
        legend.setEnabled(false);                    //是否显示右下脚标
        legend.setForm(Legend.LegendForm.EMPTY);//设置图例的形状
        legend.setTextSize(0f);                  //设置图例的大小
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM); //设置图例垂直对齐
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT); //设置图例水平对齐
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);//设置图例水平展示
        legend.setDrawInside(false);

    }


    /**
     * 初始化数据集
     *
     * @param lineDataSet        LineDataSet
     * @param color              图表的颜色
     * @param gradientBackground 填充用的drawable资源，-1表示不填充
     * @param lineWidth          线条的宽度
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, int gradientBackground, float lineWidth) {
        lineDataSet.setColor(color);                               //设置折线图颜色
        lineDataSet.setCircleColor(color);                         //设置小圆圈颜色
        lineDataSet.setLineWidth(lineWidth);                       //设置线的宽度
        lineDataSet.setCircleRadius(3f);                           //设置小圆圈大小
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);                         //设置折线图上文字的大小
        // A fill is drawn only when a drawable resource is given; the -1 sentinel from addLine
        // leaves the index and excess lines unfilled.
        lineDataSet.setDrawFilled(gradientBackground != -1);              //是否填充颜色
        lineDataSet.setFormLineWidth(lineWidth);
        lineDataSet.setFormSize(15.f);                         //设置Form的大小
        if (gradientBackground != -1) {
            lineDataSet.setFillDrawable(getResources().getDrawable(gradientBackground));   //渐变
        }
        // This turns circle drawing off after the circle color and size are set, so no point
        // markers appear.
        lineDataSet.setDrawCircles(false);                 //设置绘制圆点
        lineDataSet.setDrawValues(false);                  //设置绘制文字
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//设置曲线模式
    }


    private void initStart_Mid_End_Time() {
        // A null or empty fund series clears all three date labels.
        if (myData.getFundChartData() == null || myData.getFundChartData().size() <= 0) {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
            return;
        }
        mTvStartTime.setText(myData.getFundChartData().get(0).getEndDate());
        // The middle label uses index size/2, e.g. point 2 for both 4 and 5 points.
        mTvMidTime.setText(myData.getFundChartData().get(myData.getFundChartData().size() / 2).getEndDate());
        mTvEndTime.setText(myData.getFundChartData().get(myData.getFundChartData().size() - 1).getEndDate());
    }


    private void showOptionsBottomDialog(TextView item) {
        List<TongLianIndexItem> list = new ArrayList<>();
        // Each item pairs a display name with the code sent as comparativeIndex.
        list.add(new TongLianIndexItem("上证综指", "1"));
        list.add(new TongLianIndexItem("上证50", "28"));
        list.add(new TongLianIndexItem("深证成指", "552"));
        list.add(new TongLianIndexItem("沪深300", "1782"));
        list.add(new TongLianIndexItem("中证500", "2103"));
        list.add(new TongLianIndexItem("创业板指", "3326"));
        list.add(new TongLianIndexItem("上证中小", "2672"));
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mActivity);
        picker.setData(list);
        picker.setOnOptionPickedListener((position, data) -> {
            TongLianIndexItem d = (TongLianIndexItem) data;
            // The new code is stored before the fetch so this request and later tab clicks use it.
            mSelectMarketCode = d.getIdxCode();
            item.setText(d.getIdxName());
            httpGetTongLianFundChartData(getProductEarningsDateType(), mSelectMarketCode, true);
        });
        picker.show();
    }


    public void showLineChart(final TongLianFundChartDataBean data, String name) {
        // The formatter captures this data set; an index outside 0..size-1 falls back to the
        // default number formatting.
        xAxis.setValueFormatter(mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (data.getFundChartData().size() > 0 && value <= data.getFundChartData().size() - 1 && value >= 0) {
                    // A fractional value such as 2.7 is cast down to index 2.
                    return data.getFundChartData().get((int) value).getEndDate();
                } else {
                    return super.getFormattedValue(value);
                }
            }
        });
        xAxis.setLabelCount(6, false);
        mLcChartLine.setDrawMarkers(true);
        // The marker gets the date formatter and the callback set at this moment, so a callback
        // set later reaches the marker only after the next load.
        LineChartMarkView markerView = new LineChartMarkView(getContext(), mXValueFormatter, mCallBack);
        markerView.setChartView(mLcChartLine); // 设置chart
        mLcChartLine.setMarker(markerView);

        List<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < data.getFundChartData().size(); i++) {
            IdxData mData = data.getFundChartData().get(i);
            try {
                // Each entry's x is its list index, so all three series line up by position rather
                // than by date.
                Entry mEntry = new Entry(i, (float) mData.getResult());
                // The NAV is kept as the entry's payload, separate from the plotted percentage.
                mEntry.setData(mData.getNav());
                yValues.add(mEntry);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        LineDataSet mSet = new LineDataSet(yValues, name);
        // The fund line is red with a gradient fill and is the first data set, so addLine's two
        // sets come after it.
        initLineDataSet(mSet, getResources().getColor(R.color.color_e44b57), R.drawable.shape_line_chart_red_color, 1.5f);
        LineData linedata = new LineData(mSet);
        mLcChartLine.setData(linedata);
        // addLine appends to the LineData set just above, so it has to run after setData on the
        // chart; the index series is named after the picker's current title text.
        addLine(myData, mTvOtherFundTitle.getText().toString(), getResources().getColor(R.color.purple_200));
    }

    /**
     * Stores the request inputs and triggers the first load; posting the click delays it until the
     * view is in the message loop, and the one-year tab then fetches.
     */
    public void setBaseActivity(BaseActivity activity, String productId, String fundType, Double AccumNav) {
        mActivity = activity;
        mProductId = productId;
        mFundType = fundType;
        this.mAccumNav = AccumNav;
        mTvOneYear.post(() -> mTvOneYear.performClick());

    }

    /**
     * The tag keeps the resting date so onActionUp can restore it after scrubbing.
     */
    public void setTime(String time) {
        mTvRiqi.setText(time);
        mTvRiqi.setTag(time);
    }

    /**
     * Null is ignored and keeps the previous data and chart.
     */
    public void setData(final TongLianFundChartDataBean data) {
        if (data == null) return;
        myData = data;
        // A response with no fund points swaps the chart for the empty-data text.
        if (myData != null && !CollectionUtils.isEmpty(myData.getFundChartData())) {
            mLcChartLine.setVisibility(VISIBLE);
            mTvEmptyData.setVisibility(GONE);
        } else {
            mLcChartLine.setVisibility(GONE);
            mTvEmptyData.setVisibility(VISIBLE);
        }

        // Missing index or excess points leave the header and chart as they were from the last
        // full response.
        if (CollectionUtils.isEmpty(myData.getFundChartData()) || CollectionUtils.isEmpty(myData.getIdxChartData()) || CollectionUtils.isEmpty(myData.getOverFundChartData()))
            return;

        // The header shows the latest value of each series, taken from the last element of each
        // list.
        IdxData myFundData = myData.getFundChartData().get(myData.getFundChartData().size() - 1);
        IdxData idxFundData = myData.getIdxChartData().get(myData.getIdxChartData().size() - 1);
        IdxData overFundData = myData.getOverFundChartData().get(myData.getOverFundChartData().size() - 1);
        setTime(myFundData.getEndDate());
        // The accumulated NAV comes from setBaseActivity, not from the response, so it is written
        // only once per view.
        if (mTvLjjz.getTag() == null) {
            mTvLjjz.setText(NumberUtils.format(mAccumNav, 4));
            mTvLjjz.setTag(NumberUtils.format(mAccumNav, 4));
        }

        // Each percentage is shown and also saved as a tag, e.g. 1.5 becomes "1.50" in the tag and
        // "+1.50%" on screen.
        updateIncomeTrendTopU(mTvThisFund, NumberUtils.format(myFundData.getResult(), 2));
        mTvThisFund.setTag(NumberUtils.format(myFundData.getResult(), 2));
        updateIncomeTrendTopU(mTvOtherFund, NumberUtils.format(idxFundData.getResult(), 2));
        mTvOtherFund.setTag(NumberUtils.format(idxFundData.getResult(), 2));
        updateIncomeTrendTopU(mTvExcessIncome, NumberUtils.format(overFundData.getResult(), 2));
        mTvExcessIncome.setTag(NumberUtils.format(overFundData.getResult(), 2));

        // The chart is cleared before the axes are rebuilt, and initLeftY needs myData for its
        // bounds, so this order must hold.
        mLcChartLine.clear();
        initLeftY();
        initRightY();
        initX();
        initLegend();
        initStart_Mid_End_Time();
        showLineChart(myData, "");
    }


    /**
     * Builds the index and excess series from the same bean, indexed from 0 like the fund line;
     * the color argument is not read, and fixed colors are used.
     */
    private void addLine(TongLianFundChartDataBean tongLianFundChartDataBean, String name, int color) {
        List<Entry> idxList = new ArrayList<>();
        for (int i = 0; i < tongLianFundChartDataBean.getIdxChartData().size(); i++) {
            IdxData idxData = tongLianFundChartDataBean.getIdxChartData().get(i);
            Entry mEntry = new Entry(i, (float) idxData.getResult());
            idxList.add(mEntry);

        }
        LineDataSet idxSet = new LineDataSet(idxList, name);
        initLineDataSet(idxSet, ColorUtils.getColor(R.color.color_333333), -1, 1f);
        // Both sets join the fund set in one LineData, so all three share the left axis bounds
        // from initLeftY.
        mLcChartLine.getLineData().addDataSet(idxSet);
        List<Entry> overList = new ArrayList<>();
        for (int i = 0; i < tongLianFundChartDataBean.getOverFundChartData().size(); i++) {
            IdxData mData = tongLianFundChartDataBean.getOverFundChartData().get(i);
            Entry mEntry = new Entry(i, (float) mData.getResult());
            overList.add(mEntry);
        }
        LineDataSet overSet = new LineDataSet(overList, "超额收益");
        initLineDataSet(overSet, ColorUtils.getColor(R.color.color_f4ea2a), -1, 1f);
        mLcChartLine.getLineData().addDataSet(overSet);
        // The chart is redrawn once, after all three sets are in place.
        mLcChartLine.invalidate();
    }


    /**
     * Scans all three series for the largest result; -10000 is the starting value.
     */
    private float getListMaxValue() {
        double mMax = -10000f;
        if (myData.getFundChartData() != null) {
            for (IdxData mData : myData.getFundChartData()) {
                try {
                    mMax = Math.max(mMax, mData.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (myData.getIdxChartData() != null) {
            for (IdxData mData : myData.getIdxChartData()) {
                try {
                    mMax = Math.max(mMax, mData.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!CollectionUtils.isEmpty(myData.getOverFundChartData())) {
            for (IdxData mData : myData.getOverFundChartData()) {
                try {
                    mMax = Math.max(mMax, mData.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // If the maximum never rises above the start value, e.g. all lists empty, 0 is returned.
        return (float) (mMax == -10000f ? 0 : mMax);
    }

    /**
     * Mirror of getListMaxValue: the smallest result across the three series, starting from 10000.
     */
    private float getListMinValue() {
        double mMin = 10000f;
        if (myData.getFundChartData() != null) {
            for (IdxData mData : myData.getFundChartData()) {
                try {
                    mMin = Math.min(mMin, mData.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (myData.getIdxChartData() != null) {
            for (IdxData mData : myData.getIdxChartData()) {
                try {
                    mMin = Math.min(mMin, mData.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!CollectionUtils.isEmpty(myData.getOverFundChartData())) {
            for (IdxData mData : myData.getOverFundChartData()) {
                try {
                    mMin = Math.min(mMin, mData.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // No value below 10000 found means the result is 0, e.g. when every list is empty.
        return (float) (mMin == 10000f ? 0 : mMin);
    }


    /**
     * Formats a percentage string for the header; empty text or text that won't parse shows "--"
     * in the neutral color.
     */
    private void updateIncomeTrendTopU(TextView tv, String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                tv.setText("--");
                tv.setTextColor(ColorUtils.getColor(R.color.color_333333));
            } else {
                double dataDouble = Double.parseDouble(data);
                // Zero counts as a gain, so "0" shows as "+0.00%" in red; negatives show without a
                // plus in green.
                if (dataDouble >= 0) {
                    tv.setText("+" + NumberUtils.format(dataDouble, 2) + "%");
                    tv.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                } else {
                    tv.setText(NumberUtils.format(dataDouble, 2) + "%");
                    tv.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
                }
            }


        } catch (Exception e) {
            // A NumberFormatException from parseDouble ends up here, e.g. for "abc".
            tv.setText("--");
            tv.setTextColor(ColorUtils.getColor(R.color.color_333333));
        }
    }

    /**
     * 图表手势监听：手势结束时取消高亮并恢复顶部数值
     */
    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // A single tap keeps its highlight; drags and other gestures clear it when they
                // end.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }
                if (mCallBack != null) {
                    // Every gesture end restores the saved header values, including after a single
                    // tap that keeps the highlight.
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

        });
    }


    /**
     * Offers the two longer periods and records the choice as the established tab's tag and text.
     */
    private void showMoreTimeBottomDialog(TextView item) {
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mActivity);
        picker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR));
        picker.setOnOptionPickedListener((position, data) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);
            item.setText(data.toString());
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, data.toString())) {
                // The tag is the period code that getProductEarningsDateType returns while this
                // tab is selected.
                item.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, data.toString())) {
                item.setTag("3Y");
            } else {
                // Any other option text falls back to "EST".
                item.setTag("EST");
            }
            httpGetTongLianFundChartData(getProductEarningsDateType(), mSelectMarketCode, true);
        });
        picker.show();
    }

    /**
     * Replacing the callback drops the default header updates from initView.
     */
    public void setOnChartValueCallback(OnChartValueCallback callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Requests chart data for the current product, fund type, period and index; the subscription
     * is tied to the activity lifecycle.
     */
    private void httpGetTongLianFundChartData(String dateType, String comparativeIndex, final boolean isShowLoading) {
        RxObservable.getObservable(RxObservable.createService(HttpApi.class)
                        .httpGetTongLianFundChartData(mProductId, mFundType, dateType, comparativeIndex),
                        mActivity.bindToLifecycle())//绑定生命周期
                .subscribe(new MrytBaseObserver<MrytBaseResponse<TongLianFundChartDataBean>>() {

                    @Override
                    protected void showLoading() {
                        // Every call in this class passes true, so the activity's loading
                        // indicator is shown for each reload.
                        if (isShowLoading) {
                            mActivity.startLoading();
                        }
                    }

                    @Override
                    protected void hideLoading() {
                        if (isShowLoading) {
                            mActivity.endLoading();
                        }
                    }

                    @Override
                    protected void _onSuccess(MrytBaseResponse<TongLianFundChartDataBean> response) {
                        // A response without data leaves the chart unchanged; otherwise setData
                        // rebuilds everything.
                        if (response.getData() != null) {
                            setData(response.getData());
                        }
                    }
                });
    }

    /**
     * The first selected tab wins in a fixed order, so exactly one tab should be selected at a
     * time.
     */
    private String getProductEarningsDateType() {
        if (mTvOneMonth.isSelected()) {
            return "1M";
        }
        if (mTvThreeMonth.isSelected()) {
            return "3M";
        }
        if (mTvSixMonth.isSelected()) {
            return "6M";
        }
        if (mTvOneYear.isSelected()) {
            return "1Y";
        }
        if (mTvEstablished.isSelected()) {
            // This tab is selected only in the picker callback, which sets the tag in the same
            // step, so the tag exists here.
            return mTvEstablished.getTag().toString();
        }
        // With no tab selected, for example before the first click, the period defaults to one
        // year.
        return "1Y";
    }
}

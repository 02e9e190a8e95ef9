/*
 * Shows a line chart that compares two return-rate series, the original and the optimized
 * combination, over a chosen period, with a header label above the chart for each series.
 * setHttpRequestData stores the activity and fund list and sends the first request. Each period
 * tap or picker choice moves the selection flag and sends another request, and only the newest
 * response reaches setData. setData writes the last rate of each series into the headers and their
 * tags, then rebuilds the axes, legend and date labels from the stored data. showLineChart then
 * draws the original series with a fill, and addLine overlays the optimized series. While the
 * chart is touched, the marker pushes the hovered values into the headers, and lifting the finger
 * restores them from the tags.
 */
package com.RalteNex.ebay.view.weight.warehouseadjustment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseActivity;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.CombineReturnRate;
import com.RalteNex.ebay.model.bean.WhFundAllocationChartDataBean;
import com.RalteNex.ebay.model.body.GetFundCompareChartDataReqBody;
import com.RalteNex.ebay.model.body.ReqFundListItem;
import com.RalteNex.ebay.view.weight.LineChartMarkView;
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

public class WarehouseAdjustmentOldAndNewCombinationsView extends FrameLayout {

    /**
     * Picker labels. showMoreTimeBottomDialog matches the chosen text against these two constants
     * to pick the tag "2Y" or "3Y", so changing a label here changes both what is shown and what
     * is matched.
     */
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";

    private TextView                mTvThisCombination;
    private LinearLayout            mLlOtherCombinationContainer;
    private TextView                mTvOtherFundTitle;
    private TextView                mTvOtherFundRate;
    private LineChart               mLcChartLine;
    private TextView                mTvEmptyData;
    private XAxis                   xAxis;
    private YAxis                   leftYAxis;
    private YAxis                   rightYaxis;
    private Legend                  legend;
    private TextView                mTvStartTime;
    private TextView                mTvMidTime;
    private TextView                mTvEndTime;
    private TextView                mTvOneMonth;
    private TextView                mTvThreeMonth;
    private TextView                mTvSixMonth;
    private TextView                mTvOneYear;
    private TextView                mTvEstablished;
    private ValueFormatter          mXValueFormatter;
    /**
     * Host activity. It is used both for the request's lifecycle binding and as the picker's
     * owner, so it must be set through setHttpRequestData before any period is tapped.
     */
    private BaseActivity            mActivity;
    /**
     * Last successful response. The Y-range, date-label and addLine code read this field rather
     * than a parameter, so setData must assign it before any of them runs.
     */
    private WhFundAllocationChartDataBean myData;
    private List<ReqFundListItem>         reqList;
    /**
     * The marker built in showLineChart captures this value when it is created. Replacing the
     * callback later affects only charts drawn afterwards, but it affects the gesture-end handler
     * at once.
     */
    private OnChartValueCallback          mChartValueCallBack;
    /**
     * Counter bumped by every request. A response is applied only if its captured number still
     * equals this field, so a slow reply for an older period can never overwrite a newer one.
     */
    private int                           mRequestSeq;

    public WarehouseAdjustmentOldAndNewCombinationsView(Context context) {
        super(context);
        init();
    }

    public WarehouseAdjustmentOldAndNewCombinationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WarehouseAdjustmentOldAndNewCombinationsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates with attachToRoot false and then adds the view explicitly, so the layout's root
        // becomes this FrameLayout's single child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_warehouse_adjustment_old_or_new_combinations_view, this, false);
        mTvThisCombination = view.findViewById(R.id.mTvThisCombination);
        mLlOtherCombinationContainer = view.findViewById(R.id.mLlOtherCombinationContainer);
        mTvOtherFundTitle = view.findViewById(R.id.mTvOtherFundTitle);
        mTvOtherFundRate = view.findViewById(R.id.mTvOtherFundRate);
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
        // Marking one year selected does not fire its click listener, so no request is sent here.
        // The first load waits for setHttpRequestData, and getTimeDuration then reports "1Y".
        initEvent();
        //初始化，近一年默认选中
        mTvOneYear.setSelected(true);
    }
    private void initEvent(){
        // Each fixed-period button clears the other four flags before requesting. getTimeDuration
        // checks the flags in order and returns the first one set, so only one may be selected at
        // a time.
        mTvOneMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetFundCombineChartData();
        });
        mTvThreeMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetFundCombineChartData();
        });
        mTvSixMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetFundCombineChartData();
        });
        mTvOneYear.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetFundCombineChartData();
        });
        // This button does not select itself directly. Only the picker's listener selects it,
        // after giving it a tag, which is why getTimeDuration can read its tag without a null
        // check.
        mTvEstablished.setOnClickListener(v -> {
            showMoreTimeBottomDialog(mTvEstablished);
        });
        setOnChartValueCallback(new OnChartValueCallback() {
            @Override
            public void onChartValue(String date, float showValue, float nextShowValue, float cumulativeTotal, String form) {
                // While a point is highlighted, both headers show the hovered rates: showValue is
                // the original series and nextShowValue the optimized one.
                updateIncomeTrendTopU(mTvThisCombination,String.valueOf(showValue));
                updateIncomeTrendTopU(mTvOtherFundRate,String.valueOf(nextShowValue));

            }

            @Override
            public void onActionUp() {
                // When the finger lifts, the headers go back to the last-point values cached in
                // the tags by setData. Before any data has arrived the tags are null, so "0.00" is
                // shown instead, which formats as "+0.00%".
                updateIncomeTrendTopU(mTvThisCombination,mTvThisCombination.getTag() != null ?mTvThisCombination.getTag().toString() : "0.00");
                updateIncomeTrendTopU(mTvOtherFundRate,mTvOtherFundRate.getTag() != null ?mTvOtherFundRate.getTag().toString() : "0.00");
            }
        });
    }
    /**
     * Public entry point. It stores the inputs that every later request reuses and loads the
     * currently selected period.
     */
    public void setHttpRequestData(BaseActivity mActivity, List<ReqFundListItem> reqList){
        this.mActivity = mActivity;
        this.reqList = reqList;
        httpGetFundCombineChartData();
    }

    private void setData(WhFundAllocationChartDataBean myData) {
        this.myData = myData;
        //日期下面的
        if (!CollectionUtils.isEmpty(this.myData.getOriginal().getResultList())){
            String oldVale  = String.valueOf(this.myData.getOriginal().getResultList().get(this.myData.getOriginal().getResultList().size() - 1).getResult());
            updateIncomeTrendTopU(mTvThisCombination,oldVale);
            mTvThisCombination.setTag(oldVale);
        }
        if (!CollectionUtils.isEmpty(this.myData.getOptimized().getResultList())){
            String aNewVale  = String.valueOf(this.myData.getOptimized().getResultList().get(this.myData.getOptimized().getResultList().size() - 1).getResult());
            updateIncomeTrendTopU(mTvOtherFundRate,aNewVale);
            mTvOtherFundRate.setTag(aNewVale);
        }
        //图标部分处理
        mLcChartLine.clear();
        initChartEvent();//手势监听
        initChartView();
        initLeftY();//初始化左边Y轴
        initRightY();//初始化右边Y轴
        // initX must run before showLineChart, because showLineChart sets a formatter on the xAxis
        // field, and that field is only assigned here.
        initX();//初始化底部X轴
        initLegend();//初始化图例
        initStart_Mid_End_Time();
        // 刷新图表, 展示数据
        showLineChart(myData, "");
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
        //设置数据是否可以通过拖动或缩放滚动
        mLcChartLine.setDragEnabled(true);
        //允许在图表上触摸手势
        mLcChartLine.setTouchEnabled(true);
        //禁止缩放整个图表(整个图表X、Y轴均不能缩放)
        mLcChartLine.setScaleEnabled(false);
        //双击是否可以缩放
        mLcChartLine.setDoubleTapToZoomEnabled(false);
        // Both animations replay on every setData, so each period change redraws with a one-second
        // sweep.
        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);
    }

    //初始化左边Y轴
    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();
        if (!CollectionUtils.isEmpty(myData.getOriginal().getResultList())) {
            //根据数据获取当前Y轴的最大最小值
            float min = getListMinValue() - 10;
            float max = getListMaxValue() + 10;
            if (min == 0 && max == 0) {
                max = 1f;
            }
            leftYAxis.setAxisMinimum(min);
            leftYAxis.setAxisMaximum(max);
        } else {
            leftYAxis.setAxisMinimum(0f);
            leftYAxis.setAxisMaximum(1f);
        }
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 0) + "%";
            }
        });

        // Forcing 8 labels spreads them evenly from the minimum to the maximum. For -15 to 22 the
        // step is 37/7, about 5.29, and each label is rounded to a whole number and followed by
        // "%".
        leftYAxis.setLabelCount(8, true);
    }
    //初始化右边Y轴
    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        // The right axis is hidden, so only the left axis scales the lines.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    //初始化X轴
    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        // Dates are not drawn on the axis. They appear in the three TextViews below the chart and
        // in the marker, which reuses mXValueFormatter.
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    //初始化图例，隐藏
    private void initLegend() {
        legend = mLcChartLine.getLegend();
        legend.setEnabled(false);
        //隐藏图例
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    //设置开始，结束时间
    private void initStart_Mid_End_Time() {
        if (!CollectionUtils.isEmpty(myData.getOriginal().getResultList())) {
            mTvStartTime.setText(myData.getOriginal().getResultList().get(0).getEndDate());
            // Shows the first, middle (size / 2) and last end dates of the original series. For
            // example, 7 points show the dates at indexes 0, 3 and 6.
            mTvMidTime.setText(myData.getOriginal().getResultList().get(myData.getOriginal().getResultList().size() / 2).getEndDate());
            mTvEndTime.setText(myData.getOriginal().getResultList().get(myData.getOriginal().getResultList().size() - 1).getEndDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }

    // show chart
    public void showLineChart(WhFundAllocationChartDataBean data, String selectFundCode) {
        // Entry x values are list indexes, so this formatter maps an x back to that point's end
        // date. An x outside 0 to size-1 falls back to the default number formatting. The same
        // instance is given to the marker to label highlighted points.
        xAxis.setValueFormatter(mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (!CollectionUtils.isEmpty(data.getOriginal().getResultList())) {
                    if (data.getOriginal().getResultList().size() > 0 && (value < data.getOriginal().getResultList().size() && value >= 0)) {
                        return data.getOriginal().getResultList().get((int) value).getEndDate();
                    }
                }
                return super.getFormattedValue(value);
            }
        });
        xAxis.setLabelCount(6, false);
        mLcChartLine.setDrawMarkers(true);
        // The marker is installed before the empty check, so it is in place even when no data is
        // set.
        LineChartMarkView mv = new LineChartMarkView(getContext(), mXValueFormatter, mChartValueCallBack, "本组合");
        mv.setChartView(mLcChartLine);
        mLcChartLine.setMarker(mv);
        if (CollectionUtils.isEmpty(data.getOriginal().getResultList())) {
            mTvEmptyData.setVisibility(View.VISIBLE);
            return;
        }
        mTvEmptyData.setVisibility(View.GONE);
        List<Entry> yVals1 = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data.getOriginal().getResultList())) {
            for (int i = 0; i < data.getOriginal().getResultList().size(); i++) {
                CombineReturnRate item = data.getOriginal().getResultList().get(i);
                try {
                    // The raw result is stored as the entry's data alongside its float y value.
                    yVals1.add(new Entry(i, (float) item.getResult(), item.getResult()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals1, selectFundCode);

        // Only the original series gets a fill drawable and the blue colour. addLine passes -1,
        // which turns the fill off for the overlay.
        initLineDataSet(set1, ColorUtils.string2Int("#1D67FC"), R.drawable.shape_line_chart_caolor, 1.5f);

        LineData data1 = new LineData(set1);
        mLcChartLine.setData(data1);
        // The optimized series comes from myData rather than from the data parameter, and it is
        // named after the current title text. Its x values are also list indexes, so the two lines
        // line up by position, not by date.
        addLine(myData.getOptimized().getResultList(), mTvOtherFundTitle.getText().toString(), ColorUtils.string2Int("#30B0C7"));


    }

    private void initLineDataSet(LineDataSet set, int lineColor, int resId, float lineWidth) {
        set.setColor(lineColor);
        set.setCircleColor(lineColor);
        set.setLineWidth(lineWidth);
        set.setCircleRadius(3f);
        set.setDrawCircleHole(false);
        set.setValueTextSize(10f);
        // A resId of -1 means no fill. Any other value is loaded as the fill drawable just below.
        set.setDrawFilled(resId == -1 ? false : true);
        set.setFormLineWidth(lineWidth);
        set.setFormSize(15.f);
        if (resId != -1) {
            set.setFillDrawable(getResources().getDrawable(resId));
        }
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    // 添加数据
    private void addLine(List<CombineReturnRate> yValList, String name, int lineColor) {
        List<Entry> yVals = new ArrayList<>();
        if (!CollectionUtils.isEmpty(yValList)) {
            for (int i = 0; i < yValList.size(); i++) {
                CombineReturnRate item = yValList.get(i);
                yVals.add(new Entry(i, (float) item.getResult()));
            }
        }
        LineDataSet set1 = new LineDataSet(yVals, name);
        initLineDataSet(set1, lineColor, -1, 1.5f);
        // Appends to the LineData set just before in showLineChart, so this must run after setData
        // on the chart. invalidate then redraws both lines together.
        mLcChartLine.getLineData().addDataSet(set1);
        mLcChartLine.invalidate();
    }


    private float getListMaxValue() {
        // Scans both series to find the largest rate, which then becomes the top of the left
        // Y-axis range.
        double maxRate = -100;

        if (!CollectionUtils.isEmpty(myData.getOriginal().getResultList())) {
            for (CombineReturnRate item : myData.getOriginal().getResultList()) {
                try {
                    maxRate = Math.max(maxRate, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        if (!CollectionUtils.isEmpty(myData.getOptimized().getResultList())){
            for (CombineReturnRate item : myData.getOptimized().getResultList()) {
                try {
                    maxRate = Math.max(maxRate, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (maxRate == -10000) {
            maxRate = 0;
        }
        return (float) maxRate;
    }

    private float getListMinValue() {
        // Starting at 10000 acts as a sentinel, which gives 0 when there are no rates.
        double minRate =  10000;

        // Both series feed the minimum, so the Y range covers the original line and the overlay.
        if (!CollectionUtils.isEmpty(myData.getOriginal().getResultList())) {
            for (CombineReturnRate item : myData.getOriginal().getResultList()) {
                try {
                    minRate = Math.min(minRate, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        if (!CollectionUtils.isEmpty(myData.getOptimized().getResultList())){
            for (CombineReturnRate item : myData.getOptimized().getResultList()) {
                try {
                    minRate = Math.min(minRate, item.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        if (minRate == 10000) {
            minRate = 0;
        }
        return (float) minRate;
    }


    //弹出-》近两年，近三年
    private void showMoreTimeBottomDialog(TextView view) {
        // Picks a dialog style through the picker library's global config before the picker is
        // built, so the setting applies to this picker.
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mActivity);
        picker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR));
        picker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            // Choosing either option moves the selection to the established button, relabels it
            // with the chosen text, and records its period code in the tag that getTimeDuration
            // returns. Any text other than the two labels maps to "EST".
            mTvEstablished.setSelected(true);
            view.setText(item.toString());
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR,item.toString())){
                view.setTag("2Y");
            }else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR,item.toString())){
                view.setTag("3Y");
            }else {
                view.setTag("EST");
            }
            httpGetFundCombineChartData();
        });
        picker.show();
    }

    //更新上面百分比
    private void updateIncomeTrendTopU(TextView textview, String count) {
        try {
            // An empty string still gets the positive format and colour, which shows as "+%".
            if (TextUtils.isEmpty(count)) {
                textview.setText("+" + count + "%");
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                return;
            }
            double lastRate = Double.parseDouble(count);
            // Zero and positive rates get a "+" and the color_e44b57 colour, and negative rates
            // get color_52C41A. Both are rounded to two decimals, so "-3.456" becomes "-3.46%".
            if (lastRate >= 0) {
                textview.setText("+" + NumberUtils.format(lastRate, 2) + "%");
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            } else {
                textview.setText(NumberUtils.format(lastRate, 2) + "%");
                textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
            }
        } catch (Exception e) {
            // Text that cannot be parsed is shown as received, with the positive prefix and
            // colour.
            textview.setText("+" + count + "%");
            textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
        }
    }

    private String getTimeDuration() {
        // Returns the code of the first selected button, checked in display order. "EST" is
        // returned only when none is selected.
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
        if (mTvEstablished.isSelected()){
            return mTvEstablished.getTag().toString();
        }
        return "EST";
    }

    /**
     * Maps the comparison title text to an index code. Any title not listed, including an empty
     * one, returns "28".
     */
    public String getIndicatorCode(){
        String select = mTvOtherFundTitle.getText().toString();
        switch (select){
            case "沪深300":
                return "1782";
            case "中证500":
                return "2103";
            case "中证1000":
                return "33736";
            default:
                return "28";
        }
    }

    private void initView() {
    }

    private WareHouseAdjustmentYieldCurveView.OnIndexProxySelectCallBack mCallBack;

    public void setOnIndexProxySelectCallBack(WareHouseAdjustmentYieldCurveView.OnIndexProxySelectCallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface OnIndexProxySelectCallBack {
        void onIndexProxySelect(String name);
    }

    //向外提供长按事件回调（折线对应的返回率，对应的日期）
    public void setOnChartValueCallback(OnChartValueCallback callBack) {
        this.mChartValueCallBack = callBack;
    }

    /**
     * Every period change sends a new request, and the response of the latest request replaces the
     * whole chart through setData. Nothing is rendered until a response succeeds.
     */
    private void httpGetFundCombineChartData() {
        // The number is captured in a local variable so that the callback can compare it with the
        // field once the reply arrives.
        final int seq = ++mRequestSeq;
        GetFundCompareChartDataReqBody reqBody = new GetFundCompareChartDataReqBody(getTimeDuration(),
                reqList, getType());
        // Binding to the activity's lifecycle means the result is tied to mActivity, which must
        // therefore be set first.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class)
                .httpGetWhFundAllocationChartData(reqBody), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<WhFundAllocationChartDataBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<WhFundAllocationChartDataBean> bean) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        setData(bean.getData());
                    }
                });
    }

    /**
     * Data type requested for the chart: return rate (returnRate).
     */
    private String getType() {
        return "returnRate";
    }

    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // After a drag or other non-tap gesture the highlight is cleared, which hides the
                // marker. A single tap keeps its highlight.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }

                // Every gesture end restores the headers through onActionUp, whether or not the
                // highlight was kept.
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
}

/*
 * Shows a product's return chart in a FrameLayout: the product's own return line plus a comparison
 * index line and an excess-return line, period tabs, and a picker that swaps the comparison index.
 * setBaseActivity must run first, since both requests use mActivity; it fetches the index list,
 * takes the first entry and clicks the "established" tab. Each tab click or picker choice sends
 * the selected tab and market code to httpGetProductEarnings, whose result goes through setData
 * into the header values, axes and lines. While the chart is touched the header shows the scrubbed
 * point, and on gesture end it reverts to values kept in the header views' tags.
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
import com.RalteNex.ebay.model.bean.ListMarketOptionsBean;
import com.RalteNex.ebay.model.bean.MarketData;
import com.RalteNex.ebay.model.bean.ProductInfoKLineBean;
import com.RalteNex.ebay.model.bean.ProductNetWorth;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 理财详情 走势图
 */
public class ProductChartView extends FrameLayout {
    /**
     * Supplies lifecycle binding and the loading indicator for both requests; it stays null until
     * setBaseActivity, so a request made earlier throws NullPointerException.
     */
    private BaseActivity mActivity;
    private String mProductId;
    /**
     * Sent as the marketCode request parameter; set from the first list entry on the initial load,
     * or from the picker.
     */
    private String mSelectMarketCode;

    //Data
    private ProductInfoKLineBean myData;
    /**
     * Rebuilt on each showLineChart call so it maps x indexes to the dates of the current data;
     * the marker gets the same instance.
     */
    private ValueFormatter mXValueFormatter;
    /**
     * Set in initView to the callback that updates the header; it is handed to each new marker and
     * read on gesture end, so replacing it through setOnChartValueCallback replaces the header
     * updates too.
     */
    private OnChartValueCallback mCallBack;

    //View
    private LineChart mLcChartLine;
    /**
     * Period tabs; the click listeners keep exactly one selected, and the getProductEarnings
     * helpers turn that selection into request parameters.
     */
    private TextView mTvOneMonth, mTvThreeMonth, mTvOneYear, mTvEstablished, mTvSixMonth;
    private TextView mTvThisFund;
    private TextView mTvOtherFund,mTvOtherFundTitle;
    private TextView mTvExcessIncome;
    private TextView mTvStartTime, mTvMidTime, mTvEndTime;
    /**
     * Their tags hold the resting date and accumulated net that onActionUp restores after a touch.
     */
    private TextView mTvRiqi, mTvLjjz;
    /**
     * Shown instead of the chart when the data has too few points.
     */
    private TextView mTvEmptyData;

    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private XAxis xAxis;
    private Legend legend;

    /**
     * All three constructors run the same setup, so every view and listener exists before any
     * public setter is called.
     */
    public ProductChartView(Context context) {
        super(context);
        initView();
        initEvent();
    }

    public ProductChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initEvent();
    }

    public ProductChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initEvent();
    }

    private void initView() {
        // Inflated with attachToRoot false so the layout params come from this view, then attached
        // explicitly with addView below.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.weight_product_info_kline_layout, this, false);
        mLcChartLine = root.findViewById(R.id.chart1);
        mTvOneMonth = root.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = root.findViewById(R.id.mTvThreeMonth);
        mTvOneYear = root.findViewById(R.id.mTvOneYear);
        mTvEstablished = root.findViewById(R.id.mTvEstablished);
        mTvSixMonth = root.findViewById(R.id.mTvSixMonth);
        mTvStartTime = root.findViewById(R.id.mTvStartTime);
        mTvMidTime = root.findViewById(R.id.mTvMidTime);
        mTvEndTime = root.findViewById(R.id.mTvEndTime);
        mTvRiqi = root.findViewById(R.id.mTvRiqi);
        mTvLjjz = root.findViewById(R.id.mTvLjjz);
        mTvThisFund = root.findViewById(R.id.mTvThisFund);
        mTvOtherFundTitle = root.findViewById(R.id.mTvOtherFundTitle);
        mTvOtherFund = root.findViewById(R.id.mTvOtherFund);
        mTvExcessIncome = root.findViewById(R.id.mTvExcessIncome);

        mTvEmptyData = root.findViewById(R.id.mTvEmptyData);

        addView(root);

        initChartView();
        initChartEvent();
        // Default callback: onChartValue writes the point under the finger into the header, and
        // onActionUp puts back the values saved as tags.
        setOnChartValueCallback(new OnChartValueCallback() {
            @Override
            public void onChartValue(String time, float thisFund, float otherFund, float excessIncome, String ljjz) {
                mTvRiqi.setText(time);
                mTvLjjz.setText(ljjz);
                updateIncomeTrendTopU(mTvThisFund, String.valueOf(thisFund));
                updateIncomeTrendTopU(mTvOtherFund, String.valueOf(otherFund));
                updateIncomeTrendTopU(mTvExcessIncome, String.valueOf(excessIncome));
            }

            @Override
            public void onActionUp() {
                // The date tag is only set by setTime, and the accumulated net tag only by the
                // first setData, so both must have run before a gesture ends; unlike the fund
                // fields below, these two have no fallback.
                mTvRiqi.setText(mTvRiqi.getTag().toString());
                mTvLjjz.setText(mTvLjjz.getTag().toString());
                // The fund tags hold percentage strings already formatted by setData; "0.00" is
                // used when no data has arrived yet.
                updateIncomeTrendTopU(mTvThisFund, mTvThisFund.getTag() != null ? mTvThisFund.getTag().toString() : "0.00");
                updateIncomeTrendTopU(mTvOtherFund,  mTvOtherFund.getTag() != null ? mTvOtherFund.getTag().toString() : "0.00");
                updateIncomeTrendTopU(mTvExcessIncome, mTvExcessIncome.getTag() != null ? mTvExcessIncome.getTag().toString() : "0.00");
            }
        });
    }

    private void initEvent() {
        // Tapping the comparison title fetches the index list again and opens the picker instead
        // of auto-selecting.
        mTvOtherFundTitle.setOnClickListener(v -> {
            httpGetListMarketIndex(mTvOtherFundTitle, true);
        });

        mTvOneMonth.setOnClickListener(v -> {
            // The selected state must be set before the request, because
            // getProductEarningsDateType and getProductEarningsValue read it.
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetProductEarnings(getProductEarningsDateType(), getProductEarningsValue());
        });

        mTvThreeMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);

            httpGetProductEarnings(getProductEarningsDateType(), getProductEarningsValue());
        });

        mTvSixMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetProductEarnings(getProductEarningsDateType(), getProductEarningsValue());
        });

        mTvOneYear.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetProductEarnings(getProductEarningsDateType(), getProductEarningsValue());
        });

        mTvEstablished.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);
            httpGetProductEarnings(getProductEarningsDateType(), getProductEarningsValue());
        });
    }

    private void initChartView() {
        Description description = new Description();
        description.setEnabled(false);//右下角的标签描述信息
        // Empty text because mTvEmptyData is shown instead when there is too little data.
        mLcChartLine.setNoDataText("");

        mLcChartLine.setDescription(description);
        mLcChartLine.setBackgroundColor(Color.WHITE);
        mLcChartLine.setDrawGridBackground(false);
        mLcChartLine.setDrawBorders(false);
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));

        mLcChartLine.setDragEnabled(true);
        mLcChartLine.setTouchEnabled(true);
        // With scaling off the chart cannot zoom, so a horizontal drag moves the highlighted point
        // rather than the viewport.
        mLcChartLine.setScaleEnabled(false);
        mLcChartLine.setDoubleTapToZoomEnabled(false);
        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);
    }

    /**
     * 初始化左侧Y轴
     */
    private void initLeftY() {
        //获取左侧Y
        leftYAxis = mLcChartLine.getAxisLeft();
        // Bounds are fitted to the data only when both lists have entries; otherwise the axis is
        // fixed at 0 to 1.
        if (myData.getProductNetWorth() != null && myData.getProductNetWorth().size() > 0
                && myData.getMarketData() != null && myData.getMarketData().size() > 0) {
            float min = getListMinValue();
            float peak = getListMaxValue();
            // Adds 50% headroom over the peak's magnitude while the minimum gets none; peak 8
            // gives max 12, and peak -4 gives max -2.
            float max = peak + Math.abs(peak) * 0.5F;
            // All-zero data would give an empty range of 0 to 0, so the maximum is raised to 1.
            if (min == 0 && max == 0) {
                max = 1;
            }
            leftYAxis.setAxisMinimum(min);
            leftYAxis.setAxisMaximum(max);
        } else {
            leftYAxis.setAxisMinimum(0);
            leftYAxis.setAxisMaximum(1);
        }

        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));

        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Every plotted value was multiplied by 100, so labels are shown as percentages
                // with one decimal, e.g. 12.34 becomes "12.3%".
                return NumberUtils.format(value, 1) + "%";
            }
        });

        leftYAxis.setLabelCount(6);
    }

    /**
     * 初始化右侧Y轴
     */
    private void initRightY() {
        //获取第二个Y轴
        rightYaxis = mLcChartLine.getAxisRight();
        // Hidden; the data sets stay on the left axis, which is the default dependency for
        // LineDataSet.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0);
        //不显示网格线
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    /**
     * 初始化X轴
     */
    private void initX() {
        //获取X轴
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Entries use list indexes as x, so the axis starts at 0 with steps of 1; its labels are
        // hidden and the dates are shown by the three time text views instead.
        xAxis.setAxisMinimum(0);
        xAxis.setGranularity(1f);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    private void initLegend() {
        //设置比例图标示，就是那个一组y的value的
        legend = mLcChartLine.getLegend();
        // Disabled, so the other legend settings below have no visible effect.
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);//垂直方向上
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);//水平方向上
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);//显示方向
        legend.setDrawInside(false);//是否绘制在图表里面
    }

    /**
     * Styles one line; a drawRid of -1 means no fill, while any other value fills the area under
     * the line with that drawable.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, int drawRid, float lineWidth) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(lineWidth);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(drawRid != -1);
        lineDataSet.setFormLineWidth(lineWidth);
        lineDataSet.setFormSize(15.f);
        if (drawRid != -1) {
            Drawable drawable = getResources().getDrawable(drawRid);
            lineDataSet.setFillDrawable(drawable);
        }
        // Point circles and value labels are turned off, and the line is smoothed as a cubic
        // Bezier curve.
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    /**
     * 初始化 开始 中间 结束时间
     */
    private void initStart_Mid_End_Time() {
        if (myData.getProductNetWorth() != null && myData.getProductNetWorth().size() > 0) {
            mTvStartTime.setText(myData.getProductNetWorth().get(0).getNetWorthDate());
            // Middle index is size / 2, so 5 entries pick index 2 and 4 entries also pick index 2.
            mTvMidTime.setText(myData.getProductNetWorth().get(myData.getProductNetWorth().size() / 2).getNetWorthDate());
            mTvEndTime.setText(myData.getProductNetWorth().get(myData.getProductNetWorth().size() - 1).getNetWorthDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }

    /**
     * 弹出对比基金底部
     * @param rightFundNameTextView
     * @param list
     */
    private void showOptionsBottomDialog(TextView rightFundNameTextView, List<ListMarketOptionsBean> list) {
        DialogConfig.setDialogStyle(1);
        // 创建对象
        OptionPicker picker = new OptionPicker(mActivity);
        // 设置数据
        picker.setData(list);
        // 监听选项
        picker.setOnOptionPickedListener((index, item) -> {
            // The picker returns the item as an untyped object; it is always one of the
            // ListMarketOptionsBean entries passed to setData.
            ListMarketOptionsBean listMarketOptionsBean = (ListMarketOptionsBean) item;
            mSelectMarketCode = listMarketOptionsBean.getMarketCode();
            rightFundNameTextView.setText(listMarketOptionsBean.getMarketName());

            // Re-requests with the current tab and the newly chosen market code.
            httpGetProductEarnings(getProductEarningsDateType(), getProductEarningsValue());
        });
        // 显示
        picker.show();
    }

    public void showLineChart(ProductInfoKLineBean data, String str) {
        // The formatter captures data, and it returns that entry's date only for an x between 0
        // and the last index; e.g. x 3.0 with 10 entries gives entry 3's date, and anything out of
        // range uses the default formatting.
        xAxis.setValueFormatter(mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (data.getProductNetWorth().size() > 0
                        && value <= data.getProductNetWorth().size() - 1
                        && value >= 0) {
                    return data.getProductNetWorth().get((int) value).getNetWorthDate();
                }
                return super.getFormattedValue(value);
            }
        });

        xAxis.setLabelCount(6, false);
        mLcChartLine.setDrawMarkers(true);
        // A new marker is made for every dataset so it gets the current formatter; it also gets
        // the header callback.
        LineChartMarkView marker = new LineChartMarkView(getContext(), mXValueFormatter, mCallBack);
        marker.setChartView(mLcChartLine);
        mLcChartLine.setMarker(marker);

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < data.getProductNetWorth().size(); i++) {
            ProductNetWorth b = data.getProductNetWorth().get(i);
            try {
                // x is the list index and y is the new accumulated net times 100; the raw
                // accumulated net is attached as entry data. If one item fails, only that point is
                // skipped and the later points keep their own index.
                Entry entry = new Entry(i, (float) b.getNewAccumulatedNet() * 100);
                entry.setData(b.getAccumulatedNet());
                entries.add(entry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LineDataSet lineDataSet = new LineDataSet(entries, str);
        // The product line is the only filled one, drawn red with the fill drawable.
        initLineDataSet(lineDataSet, getResources().getColor(R.color.color_e44b57), R.drawable.shape_line_chart_red_color, 1.5f);

        LineData lineData = new LineData(lineDataSet);
        mLcChartLine.setData(lineData);
        //添加收益走势线
        addLine(myData.getMarketData(), mTvOtherFundTitle.getText().toString(), getResources().getColor(R.color.purple_200));
    }

    /**
     * Starts the load chain: fetching the index list on success selects the first index and
     * triggers the first earnings request.
     */
    public void setBaseActivity(BaseActivity mActivity, String productId) {
        this.mActivity = mActivity;
        this.mProductId = productId;

        httpGetListMarketIndex(mTvOtherFundTitle, false);
    }

    /**
     * Does nothing with the value.
     */
    public void setNetWorth(String netWorth) {
    }

    /**
     * 设置 日期
     *
     * @param time
     */
    public void setTime(String time) {
        mTvRiqi.setText(time);
        // The tag holds the resting date that onActionUp restores after a touch.
        mTvRiqi.setTag(time);
    }

    public void setData(ProductInfoKLineBean data) {
        // Null is ignored, so the previous data and chart stay on screen.
        if (data == null) {
            return;
        }
        myData = data;

        //<editor-fold desc="显示隐藏">
        if (myData == null
                || CollectionUtils.isEmpty(myData.getMarketData())
                || CollectionUtils.isEmpty(myData.getProductNetWorth())
                || myData.getProductNetWorth().size() <= 1) {
            mLcChartLine.setVisibility(GONE);
            mTvEmptyData.setVisibility(VISIBLE);
        } else {
            mLcChartLine.setVisibility(VISIBLE);
            mTvEmptyData.setVisibility(GONE);
        }

        if (myData.getProductNetWorth() != null
                && myData.getMarketData() != null
                && myData.getProductNetWorth().size() > 0
                && myData.getMarketData().size() > 0) {
            // The header reads the last net worth entry and market entry 0 before addLine reverses
            // the market list in place, so entry 0 here is the first entry in the order received.
            ProductNetWorth productNetWorth = myData.getProductNetWorth().get(myData.getProductNetWorth().size() - 1);
            MarketData other = myData.getMarketData().get(0);

            //累计净值
            if (mTvLjjz.getTag() == null) {
                mTvLjjz.setText(NumberUtils.format(productNetWorth.getAccumulatedNet(), 4));
                mTvLjjz.setTag(NumberUtils.format(productNetWorth.getAccumulatedNet(), 4));
            }
            //本基金
            updateIncomeTrendTopU(mTvThisFund, NumberUtils.format(productNetWorth.getNewAccumulatedNet() * 100, 2));
            // The tags hold the same formatted percentages so onActionUp can restore them after a
            // touch.
            mTvThisFund.setTag(NumberUtils.format(productNetWorth.getNewAccumulatedNet() * 100, 2));
            //其他基金
            updateIncomeTrendTopU(mTvOtherFund, NumberUtils.format(other.getMarketIndex() * 100, 2));
            mTvOtherFund.setTag(NumberUtils.format(other.getMarketIndex() * 100, 2));
            //超额收益
            updateIncomeTrendTopU(mTvExcessIncome, NumberUtils.format(other.getExcessReturn() * 100, 2));
            mTvExcessIncome.setTag(NumberUtils.format(other.getExcessReturn() * 100, 2));
        }
        //</editor-fold>

        //<editor-fold desc="走势图设置">
        if (myData.getProductNetWorth() != null && myData.getMarketData() != null && myData.getProductNetWorth().size() > 0 && myData.getMarketData().size() > 0) {
            // Clears the old lines, then rebuilds the axes and labels from myData before
            // showLineChart adds new data; initLeftY needs myData already set.
            mLcChartLine.clear();
            initLeftY();
            initRightY();
            initX();
            initLegend();
            initStart_Mid_End_Time();
            showLineChart(myData, "");
        }
        //</editor-fold>
    }

    /**
     * 添加曲线
     */
    private void addLine(List<MarketData> list, String str, int color) {
        // Reverses the list in place, which also changes the list held by myData; for example [a,
        // b, c] becomes [c, b, a], so c is plotted at x 0.
        Collections.reverse(list);
        List<Entry> entries2 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MarketData b = list.get(i);
            entries2.add(new Entry(i, (float) (b.getMarketIndex() * 100)));
        }

        LineDataSet lineDataSet2 = new LineDataSet(entries2, str);
        initLineDataSet(lineDataSet2, ColorUtils.getColor(R.color.color_333333), -1, 1);
        // Added to the LineData that showLineChart set just before, so both lines share the chart
        // with the product line.
        mLcChartLine.getLineData().addDataSet(lineDataSet2);


        List<Entry> entries3 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MarketData b = list.get(i);
            entries3.add(new Entry(i, (float) (b.getExcessReturn() * 100)));
        }

        LineDataSet lineDataSet3 = new LineDataSet(entries3, "超额收益");
        initLineDataSet(lineDataSet3, ColorUtils.getColor(R.color.color_f4ea2a), -1, 1);
        mLcChartLine.getLineData().addDataSet(lineDataSet3);

        mLcChartLine.invalidate();
    }

    /**
     * 从三条曲线中取 最大值
     */
    private float getListMaxValue() {
        // Starts from the sentinel -10000; if no value rises above it, the result is 0. Each
        // item's failure is caught on its own, so one bad entry does not stop the scan.
        double max = -10000;
        if (myData.getProductNetWorth() != null) {
            for (ProductNetWorth b : myData.getProductNetWorth()) {
                try {
                    max = Math.max(max, b.getNewAccumulatedNet() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (myData.getMarketData() != null) {
            for (MarketData b : myData.getMarketData()) {
                try {
                    max = Math.max(max, b.getMarketIndex() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            for (MarketData b : myData.getMarketData()) {
                try {
                    max = Math.max(max, b.getExcessReturn() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Only possible when no value exceeded the sentinel, e.g. when both lists are empty.
        if (max == -10000) {
            max = 0;
        }
        return (float) max;
    }

    /**
     * 从三条曲线中取 最小值
     */
    private float getListMinValue() {
        // Mirror of getListMaxValue with the sentinel 10000; a min still equal to 10000 is
        // reported as 0.
        double min = 10000;
        if (myData.getProductNetWorth() != null) {
            for (ProductNetWorth b : myData.getProductNetWorth()) {
                try {
                    min = Math.min(min, b.getNewAccumulatedNet() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (myData.getMarketData() != null) {
            for (MarketData b : myData.getMarketData()) {
                try {
                    min = Math.min(min, b.getMarketIndex() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            for (MarketData b : myData.getMarketData()) {
                try {
                    min = Math.min(min, b.getExcessReturn() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (min == 10000) {
            min = 0;
        }
        return (float) min;
    }

    /**
     * 更新收益走势 上边值
     *
     * @param view
     * @param value
     */
    private void updateIncomeTrendTopU(TextView view, String value) {
        try {
            // Empty input shows "-" in the neutral color.
            if (TextUtils.isEmpty(value)) {
                view.setText("-");
                view.setTextColor(ColorUtils.getColor(R.color.color_333333));
                return;
            }
            // Zero and positive values get a leading "+" and the red color, and negative values
            // get the green color; e.g. "0" shows "+0.00%". Text that cannot be parsed falls into
            // the catch and shows "-".
            double d = Double.parseDouble(value);
            if (d >= 0) {
                view.setText("+" + NumberUtils.format(d, 2) + "%");
                view.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            } else {
                view.setText(NumberUtils.format(d, 2) + "%");
                view.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
            }
        } catch (Exception ex) {
            view.setText("-");
            view.setTextColor(ColorUtils.getColor(R.color.color_333333));
        }
    }

    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // After a drag or any gesture except a single tap, the highlight is removed; a
                // single tap keeps it.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }
                // Whatever the gesture, the header is then reset through onActionUp.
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
        });
    }

    //<editor-fold desc="滑动处理">
    private float mStartX;//滑动起始点的x坐标
    private float mStartY;//滑动起始点的y坐标
    private float movedX;//滑动时的实时坐标
    private float movedY;
    private float offsetX;//每次中间执行时，坐标的差值
    private float offsetY;
    /**
     * Running totals of movement since ACTION_DOWN, reset on each down.
     */
    private float offsetsByX = 0;//每次滑动的差值
    private float offsetsByY = 0;

    /**
     * 事件分发处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so later moves can be compared with this point,
                // whatever the view's own offset.
                mStartX = ev.getRawX();
                mStartY = ev.getRawY();
                offsetsByX = 0;
                offsetsByY = 0;
                //禁止父容器拦截touch事件
                getParent().requestDisallowInterceptTouchEvent(true);
                //将touch事件传递给ChartView
                mLcChartLine.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                movedX = ev.getRawX();//更新坐标
                movedY = ev.getRawY();
                // The offset is measured from the previous move, not from the down point; e.g. x
                // 100 to 90 and y 200 to 197 give 10 and 3, so the move counts as horizontal and
                // the chart keeps it.
                offsetX = mStartX - movedX;
                offsetY = mStartY - movedY;
                if (Math.abs(offsetX) > Math.abs(offsetY)) {//通过X和Y的坐标差值，来判断左右滑或者上下滑
                    //禁止父容器拦截touch事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    //将touch事件传递给ChartView
                    mLcChartLine.onInterceptTouchEvent(ev);
                } else {
                    //允许父容器拦截touch事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                offsetsByX = offsetsByX + offsetX;
                offsetsByY = offsetsByY + offsetY;
                mStartX = movedX;//使结束坐标等于起始，为下次其offsets做准备
                mStartY = movedY;
                break;
            case MotionEvent.ACTION_UP:
                // After release, the parent is free to intercept again for the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returns the superclass result, so this layout itself does not intercept and the chart
        // still receives the events.
        return super.onInterceptTouchEvent(ev);
    }
    //</editor-fold>

    public void setOnChartValueCallback(OnChartValueCallback callBack) {
        mCallBack = callBack;
    }

    //<editor-fold desc="网络请求">
    private void httpGetListMarketIndex(TextView fundTitle, boolean isShowDialog) {
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetListMarketIndex(), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<ListMarketOptionsBean>>>() {
                    @Override
                    protected void showLoading() {
                        mActivity.startLoading();
                    }

                    @Override
                    protected void hideLoading() {
                        mActivity.endLoading();
                    }

                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<ListMarketOptionsBean>> baseResponse) {
                        // An empty or missing list changes nothing.
                        if (baseResponse.getTable() != null && baseResponse.getTable().size() > 0) {
                            if (isShowDialog) {
                                //显示底部弹窗
                                showOptionsBottomDialog(fundTitle, baseResponse.getTable());
                            } else {
                                // On the initial load, the first index is chosen and the
                                // "established" tab is clicked in code, so its listener requests
                                // the "all" range with value "1".
                                mSelectMarketCode = baseResponse.getTable().get(0).getMarketCode();
                                mTvOtherFundTitle.setText(baseResponse.getTable().get(0).getMarketName());
                                mTvEstablished.performClick();
                            }
                        }
                    }
                });
    }

    private void httpGetProductEarnings(String dateType, String value) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("productId", mProductId);
        stringHashMap.put("marketCode", mSelectMarketCode);
        // Dates are left empty; the range is chosen by dateType and value.
        stringHashMap.put("startDate", "");
        stringHashMap.put("endDate", "");
        stringHashMap.put("dateType", dateType);
        stringHashMap.put("value", value);

        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetProductEarnings(stringHashMap), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<ProductInfoKLineBean>>() {
                    @Override
                    protected void showLoading() {
                        mActivity.startLoading();
                    }

                    @Override
                    protected void hideLoading() {
                        mActivity.endLoading();
                    }

                    @Override
                    protected void _onSuccess(MrytBaseResponse<ProductInfoKLineBean> baseResponse) {
                        if (baseResponse.getData() != null) {
                            // Only non-null data reaches setData, which would also ignore null.
                            setData(baseResponse.getData());
                        }
                    }
                });
    }

    private String getProductEarningsDateType() {
        // The one, three and six month tabs all map to "month", with getProductEarningsValue
        // supplying the count; with no tab selected the range is "all".
        if (mTvOneMonth.isSelected()
                || mTvThreeMonth.isSelected()
                || mTvSixMonth.isSelected()) {
            return "month";
        } else if (mTvOneYear.isSelected()) {
            return "year";
        } else if (mTvEstablished.isSelected()) {
            return "all";
        }
        return "all";
    }

    private String getProductEarningsValue() {
        // Month counts are 1, 3 and 6; the year and "established" tabs and the no-selection case
        // all send "1", so three months gives "month" with "3" and one year gives "year" with "1".
        if (mTvOneMonth.isSelected()) {
            return "1";
        } else if (mTvThreeMonth.isSelected()) {
            return "3";
        } else if (mTvSixMonth.isSelected()) {
            return "6";
        } else if (mTvOneYear.isSelected()) {
            return "1";
        } else if (mTvEstablished.isSelected()) {
            return "1";
        }
        return "1";
    }
    //</editor-fold>

}

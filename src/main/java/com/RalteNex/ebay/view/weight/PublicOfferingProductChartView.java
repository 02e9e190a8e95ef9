/*
 * Draws a fund-detail line chart comparing the product's accumulated return with a selectable
 * market index and the excess return, all shown as percentages over a chosen period.
 * setBaseActivity stores the host activity and product id, then fetches the market list; the first
 * market becomes the comparison market, and a simulated click on the "established" tab starts the
 * earnings request. Every period tab or market pick calls httpGetProductEarnings again, and its
 * response goes to setData, which fills the header values, rebuilds the axes and calls
 * showLineChart, which in turn adds the two market lines through addLine. While the chart is
 * touched, a marker pushes point values through the callback into the header; lifting the finger
 * restores the resting values kept in the header views' tags.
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
 * Des: 公募基金: -基金详情-K线折线图
 */
public class PublicOfferingProductChartView extends FrameLayout {

    /**
     * Host activity used for loading indicators, lifecycle binding of requests and the option
     * picker; it stays null until setBaseActivity is called, so no request may start before that.
     */
    private BaseActivity mActivity;
    private LineChart mLcChartLine;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private XAxis xAxis;
    private Legend legend;
    /**
     * Receives highlighted point values from the marker and finger-up events from the gesture
     * listener; initView installs a default that writes into the header views.
     */
    private OnChartValueCallback mCallBack;
    private ValueFormatter mXValueFormatter;
    private TextView mTvEmptyData;
    /**
     * Latest chart data passed to setData; the axis bounds, the date labels and the extra lines
     * are all read from it.
     */
    private ProductInfoKLineBean myData;
    private TextView mTvOneMonth;
    private TextView mTvThreeMonth;
    private TextView mTvSixMonth;
    private TextView mTvOneYear;
    private TextView mTvEstablished;
    /**
     * Start, middle and end date labels drawn under the chart in place of X-axis labels, which
     * initX turns off.
     */
    private TextView mTvStartTime;
    private TextView mTvMidTime;
    private TextView mTvEndTime;
    private String mProductId;
    /**
     * Market code sent with each earnings request; it is set from the first market in the list, or
     * from the picker when the user chooses one.
     */
    private String mSelectMarketCode;
    private TextView mTvRiqi;
    private TextView mTvLjjz;
    private TextView mTvThisFund;
    private TextView mTvOtherFund;
    private TextView mTvExcessIncome;
    private TextView mTvOtherFundTitle;

    public PublicOfferingProductChartView(@NonNull Context context) {
        super(context);
        initView();
        initEvent();
    }

    public PublicOfferingProductChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initEvent();
    }

    public PublicOfferingProductChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initEvent();
    }

    /**
     * The layout is inflated with attachToRoot false and then added manually, so every
     * findViewById runs on the inflated root before it joins this FrameLayout.
     */
    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.weight_public_office_product_info_kline_layout, this, false);
        mLcChartLine = inflate.findViewById(R.id.mLcChartLine);
        mTvOneMonth = inflate.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = inflate.findViewById(R.id.mTvThreeMonth);
        mTvOneYear = inflate.findViewById(R.id.mTvOneYear);
        mTvEstablished = inflate.findViewById(R.id.mTvEstablished);
        mTvSixMonth = inflate.findViewById(R.id.mTvSixMonth);
        mTvStartTime = inflate.findViewById(R.id.mTvStartTime);
        mTvMidTime = inflate.findViewById(R.id.mTvMidTime);
        mTvEndTime = inflate.findViewById(R.id.mTvEndTime);
        mTvRiqi = inflate.findViewById(R.id.mTvRiqi);
        mTvLjjz = inflate.findViewById(R.id.mTvLjjz);
        mTvThisFund = inflate.findViewById(R.id.mTvThisFund);
        mTvOtherFundTitle = inflate.findViewById(R.id.mTvOtherFundTitle);
        mTvOtherFund = inflate.findViewById(R.id.mTvOtherFund);
        mTvExcessIncome = inflate.findViewById(R.id.mTvExcessIncome);
        mTvEmptyData = inflate.findViewById(R.id.mTvEmptyData);
        addView(inflate);

        // The chart must be styled and its gesture listener attached before any data arrives; the
        // axes themselves are configured later, in setData, once bounds can be computed.
        initChartView();
        initChartEvent();
        // The marker is built in showLineChart with whatever mCallBack holds at that moment, so a
        // callback set later through setOnChartValueCallback only takes effect at the next redraw.
        setOnChartValueCallback(new OnChartValueCallback() {
            @Override
            public void onChartValue(String time, float thisFund, float otherFund, float excessIncome, String netWorth) {
                mTvRiqi.setText(time);
                mTvLjjz.setText(netWorth);
                updateIncomeTrendTopU(mTvThisFund, String.valueOf(thisFund));
                updateIncomeTrendTopU(mTvOtherFund, String.valueOf(otherFund));
                updateIncomeTrendTopU(mTvExcessIncome, String.valueOf(excessIncome));
            }

            // Restores the resting header values kept in each view's tag; the date tag is only
            // written by setTime and the net worth tag by setTime's sibling setNetWorth or
            // setData, so those must have run before the first finger-up.
            @Override
            public void onActionUp() {
                mTvRiqi.setText(mTvRiqi.getTag().toString());
                mTvLjjz.setText(mTvLjjz.getTag().toString());
                // Return tags are set by setData; when it has not run yet, "0.00" is shown as
                // "+0.00%".
                updateIncomeTrendTopU(mTvThisFund, mTvThisFund.getTag() != null ? mTvThisFund.getTag().toString() : "0.00");
                updateIncomeTrendTopU(mTvOtherFund, mTvOtherFund.getTag() != null ? mTvOtherFund.getTag().toString() : "0.00");
                updateIncomeTrendTopU(mTvExcessIncome, mTvExcessIncome.getTag() != null ? mTvExcessIncome.getTag().toString() : "0.00");
            }
        });

    }

    private void initEvent() {
        // Fetches the market list with the dialog flag on, so the user gets a picker instead of an
        // automatic choice of the first market.
        mTvOtherFundTitle.setOnClickListener(v -> {
            //获取超额收益的对比 市场列表数据
            httpGetListMarketIndex(mTvOtherFundTitle, true);
        });


        // Each tab marks itself selected and clears the other four before the request, because
        // getProductEarningsDateType and getProductEarningsValue read these selection flags to
        // build the query.
        mTvOneMonth.setOnClickListener(v -> {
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


    /**
     * 初始化 图表 样式
     */
    private void initChartView() {
        //去掉表格描述
        Description mDescription = new Description();
        // Empty no-data text keeps the chart blank when it has no data; the separate mTvEmptyData
        // view handles the empty state instead.
        mDescription.setEnabled(false);
        mLcChartLine.setNoDataText("");
        mLcChartLine.setDescription(mDescription);
        mLcChartLine.setBackgroundColor(Color.WHITE);            // 设置图表背景颜色
        mLcChartLine.setDrawGridBackground(false);               // 设置是否绘制图表内背景，一般设置为否
        mLcChartLine.setDrawBorders(false);                     // 设置是否绘制图表边框，默认否
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));
        mLcChartLine.setDragEnabled(true);                      // 是否可拖拽
        mLcChartLine.setTouchEnabled(true);                     // 是否触摸，禁止之后，图表的点击、拖拽、缩放等操作都禁止
        // Scaling and double-tap zoom are off, so dragging only moves the highlight marker across
        // points.
        mLcChartLine.setScaleEnabled(false);                     // 是否可缩放
        // 是否双击放大
        mLcChartLine.setDoubleTapToZoomEnabled(false);
        // 添加数据时动画显示
        mLcChartLine.animateY(1000);
        // These animations are set once at construction, not each time new data is loaded.
        mLcChartLine.animateX(1000);

    }

    /**
     * 初始化左Y轴
     */
    private void initLeftY() {
        // 获取左Y轴
        leftYAxis = mLcChartLine.getAxisLeft();

        // Bounds are taken over all three series (product return, market index, excess return) so
        // every line fits; with either list empty the axis falls back to 0..1.
        if (myData.getProductNetWorth() != null && myData.getProductNetWorth().size() > 0 && myData.getMarketData() != null && myData.getMarketData().size() > 0) {
            float listMinValue = getListMinValue();
            float listMaxValue = getListMaxValue();
            // Only the top gets headroom of half the maximum's magnitude: a max of 4.0 becomes
            // 6.0, a max of -2.0 becomes -1.0; the minimum is used without padding.
            listMaxValue += Math.abs(listMaxValue) * 0.5f;

            // When both helpers return 0, which they also do when no value was found, the range
            // would be empty, so the top is raised to 1.
            if (listMinValue == 0 && listMaxValue == 0) {
                listMaxValue = 1f;
            }

            //设置Y轴的最小值 这个值就是刻度数组中的最小值
            leftYAxis.setAxisMinimum(listMinValue);
            //设置Y轴的最大值
            leftYAxis.setAxisMaximum(listMaxValue);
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
                // Chart values are already multiplied by 100, so they are shown with one decimal
                // and a percent sign, e.g. 3.456 as "3.5%".
                return NumberUtils.format(value, 1) + "%";
            }
        });

        //设置Y轴的刻度数量
        leftYAxis.setLabelCount(6);

    }

    /**
     * 初始化右Y轴
     */
    private void initRightY() {
        // 获取右Y轴
        rightYaxis = mLcChartLine.getAxisRight();
        // The right axis is hidden; only the left axis carries the percentage scale.
        rightYaxis.setEnabled(false); //右侧Y轴
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    /**
     * 初始化 X 轴
     */
    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);                  //设置 X轴的位置 默认是在上面，可以设置下方
        xAxis.setAxisMinimum(0f);
        // Granularity 1 matches the X values, which are integer point indexes, so the label
        // formatter always maps to a whole index.
        xAxis.setGranularity(1f);                                     // 设置X轴坐标之间的最小间隔，因为此图有缩放功能，X轴坐标间的间隔默认是会变的，所以要设置最小间距
        //控制x轴上标签文字的显示
        xAxis.setDrawLabels(false);//此处自定义区间标签
        // Dates are shown by the start/middle/end TextViews filled in initStart_Mid_End_Time
        // instead of axis labels.
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        // X轴轴线颜色
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    /**
     * 初始化 图例 标识
     */
    private void initLegend() {
        // 设置折线名字
        legend = mLcChartLine.getLegend();
        // The legend is turned off and given an empty form and zero text size, so it draws nothing
        // even if it were enabled again.
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0);
        // 显示位置 左下方
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        //　是否绘制在图表里面
        legend.setDrawInside(false);
    }

    /**
     * 设置折线样式
     *
     * @param lineDataSet 折线数据集
     * @param color       折线颜色
     * @param drawableId  填充 drawable 资源, -1 表示不填充
     * @param width       线宽
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, int drawableId, float width) {
        // Shared by the product line and both market lines, which differ only in colour, fill
        // drawable and width.
        lineDataSet.setColor(color);  // 折线颜色
        lineDataSet.setCircleColor(color);  //线圆点颜色
        lineDataSet.setLineWidth(width); // 线宽
        lineDataSet.setCircleRadius(3f);// 显示的圆形大小
        lineDataSet.setDrawCircleHole(false);//设置起始点是否实心
        lineDataSet.setValueTextSize(10f);// 数值文字大小
        // -1 means no fill, so both the fill flag and the drawable depend on drawableId.
        lineDataSet.setDrawFilled(drawableId != -1);// 是否填充折线下方区域
        lineDataSet.setFormLineWidth(width);
        lineDataSet.setFormSize(15.f);
        // The fill drawable is loaded only for real resource ids; -1 from addLine skips both the
        // lookup and the fill.
        if (drawableId != -1) {
            Drawable drawable = getResources().getDrawable(drawableId);
            lineDataSet.setFillDrawable(drawable);
        }
        //是否展示圆点
        lineDataSet.setDrawCircles(false);
        //设置折线图上的点数值
        lineDataSet.setDrawValues(false);
        //线模式为圆滑曲线
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    /**
     * 设置 开始时间/中间时间/结束时间
     */
    private void initStart_Mid_End_Time() {
        // The middle label uses index size / 2: with 5 points it is index 2, with 4 points also
        // index 2, so it sits at or just right of the centre.
        if (myData.getProductNetWorth() != null && myData.getProductNetWorth().size() > 0) {
            mTvStartTime.setText(myData.getProductNetWorth().get(0).getEquityDate());
            mTvMidTime.setText(myData.getProductNetWorth().get(myData.getProductNetWorth().size() / 2).getEquityDate());
            mTvEndTime.setText(myData.getProductNetWorth().get(myData.getProductNetWorth().size() - 1).getEquityDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }

    /**
     * 选择 市场 弹出框
     */
    private void showOptionsBottomDialog(TextView textView, List<ListMarketOptionsBean> datas) {
        // The picker's chosen item is cast to ListMarketOptionsBean, so the list passed in must
        // hold only that type.
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mActivity);
        picker.setData(datas);
        // Picking a market stores its code and name and re-requests earnings for the currently
        // selected period, which redraws the chart through setData.
        picker.setOnOptionPickedListener((position, item) -> {
            ListMarketOptionsBean optionBean = (ListMarketOptionsBean) item;
            mSelectMarketCode = optionBean.getMarketCode();
            textView.setText(optionBean.getMarketName());
            httpGetProductEarnings(getProductEarningsDateType(), getProductEarningsValue());
        });
        picker.show();
    }

    /**
     * 展示折线图
     *
     * @param dataBean 折线数据
     * @param textName 折线名称
     */
    public void showLineChart(ProductInfoKLineBean dataBean, String textName) {
        // Maps an X value back to its point date, e.g. 3.7 gives the date at index 3; values
        // outside 0..size-1 fall back to the default formatter. The same formatter is handed to
        // the marker so it can label the highlighted point.
        xAxis.setValueFormatter(mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (dataBean.getProductNetWorth().size() > 0 && value <= (dataBean.getProductNetWorth().size() - 1) && value >= 0) {
                    return dataBean.getProductNetWorth().get((int) value).getEquityDate();
                }
                return super.getFormattedValue(value);
            }
        });
        xAxis.setLabelCount(6, false);
        mLcChartLine.setDrawMarkers(true);
        LineChartMarkView markerView = new LineChartMarkView(this.getContext(), mXValueFormatter, mCallBack);
        //设置MarkerView
        markerView.setChartView(mLcChartLine);
        mLcChartLine.setMarker(markerView);

        //数据源，Entry（x轴坐标，y轴坐标）
        List<Entry> yAxisValues = new ArrayList<>();
        // X is the point index and Y is the accumulated return times 100; the cumulative net worth
        // is attached to each entry as its data payload. Points that throw while being read are
        // skipped, so later points keep their own index and leave a gap in the X values.
        for (int i = 0; i < dataBean.getProductNetWorth().size(); i++) {
            ProductNetWorth productNetWorth = dataBean.getProductNetWorth().get(i);
            try {
                Entry entry = new Entry(i, (float) productNetWorth.getNewAccumulatedNet() * 100);
                entry.setData(productNetWorth.getCumulativeNetWorth());
                yAxisValues.add(entry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LineDataSet lineDataSet = new LineDataSet(yAxisValues, textName);
        // The product line is red, 1.5 wide and filled below with a red gradient drawable; the
        // market lines added next are thinner and unfilled.
        initLineDataSet(lineDataSet, getResources().getColor(R.color.color_e44b57), R.drawable.shape_line_chart_red_color, 1.5f);

        //创建LineData 对象 属于LineChart折线图的数据集合
        LineData data = new LineData(lineDataSet);
        mLcChartLine.setData(data);
        // addLine appends to the LineData just set on the chart, so it must run after setData on
        // the chart and reads the market list from myData, not from dataBean.
        addLine(myData.getMarketData(), mTvOtherFundTitle.getText().toString(), getResources().getColor(R.color.purple_200));


    }

    /**
     * 设置宿主 Activity 与产品 id，并获取市场列表数据
     *
     * @param activity  宿主 Activity
     * @param productId 产品 id
     */
    public void setBaseActivity(BaseActivity activity, String productId) {
        // Must be called before any tab or title click, because every request and the picker use
        // mActivity; the list fetch here ends by clicking the "established" tab, which loads the
        // first chart.
        mActivity = activity;
        mProductId = productId;
        //获取超额收益的对比 市场列表数据
        httpGetListMarketIndex(mTvOtherFundTitle, false);
    }

    /**
     * 设置 日期 ui 展示
     */
    public void setTime(String time) {
        // The tag keeps the resting date that onActionUp restores after a touch ends.
        mTvRiqi.setText(time);
        mTvRiqi.setTag(time);
    }

    /**
     * 设置 累计净值 ui 展示
     */
    public void setNetWorth(String netWorth) {
        mTvLjjz.setText(netWorth);
        mTvLjjz.setTag(netWorth);
    }


    /**
     * Null input is ignored and the previous data stays. The chart is hidden when either list is
     * empty or there is at most one net-worth point; with exactly one point it is still built
     * below while hidden.
     */
    public void setData(ProductInfoKLineBean dataBean) {
        if (dataBean == null) return;
        this.myData = dataBean;
        if (myData == null || CollectionUtils.isEmpty(myData.getMarketData()) || CollectionUtils.isEmpty(myData.getProductNetWorth()) || myData.getProductNetWorth().size() <= 1) {
            mLcChartLine.setVisibility(View.GONE);
            mTvEmptyData.setVisibility(VISIBLE);
        } else {
            mLcChartLine.setVisibility(View.VISIBLE);
            mTvEmptyData.setVisibility(GONE);
        }
        // Header values come from the last net-worth point and the first market point; the net
        // worth text is only filled here when no tag exists yet, so a value set earlier through
        // setNetWorth wins.
        if (myData.getProductNetWorth() != null && myData.getMarketData() != null && myData.getProductNetWorth().size() > 0 && myData.getMarketData().size() > 0) {
            ProductNetWorth productNetWorth = myData.getProductNetWorth().get(myData.getProductNetWorth().size() - 1);
            MarketData marketData = myData.getMarketData().get(0);
            if (mTvLjjz.getTag() == null) {
                mTvLjjz.setText(NumberUtils.format(productNetWorth.getCumulativeNetWorth(), 4));
                mTvLjjz.setTag(NumberUtils.format(productNetWorth.getCumulativeNetWorth(), 4));
            }
            //本基金
            updateIncomeTrendTopU(mTvThisFund, NumberUtils.format(productNetWorth.getNewAccumulatedNet() * 100, 2));
            mTvThisFund.setTag(NumberUtils.format(productNetWorth.getNewAccumulatedNet() * 100, 2));
            //相对比较基金
            updateIncomeTrendTopU(mTvOtherFund, NumberUtils.format(marketData.getMarketIndex() * 100, 2));
            mTvOtherFund.setTag(NumberUtils.format(marketData.getMarketIndex() * 100, 2));
            //超额收益率
            updateIncomeTrendTopU(mTvExcessIncome, NumberUtils.format(marketData.getExcessReturn() * 100, 2));
            mTvExcessIncome.setTag(NumberUtils.format(marketData.getExcessReturn() * 100, 2));

            // Clearing drops the previous LineData before the axes are recomputed from the new
            // data and the lines rebuilt.
            mLcChartLine.clear();
            //更新 左右y轴 刷新显示
            initLeftY();
            initRightY();
            //初始化 x轴
            initX();
            //初始化 图例
            initLegend();
            //初始化 时间
            initStart_Mid_End_Time();
            showLineChart(myData, "");
        }

    }

    /**
     * 添加折线
     */
    private void addLine(List<MarketData> marketDataInfo, String otherName, int otherColor) {
        // The market list is reversed in place, so the list inside myData is reordered; the first
        // market point read in setData comes from the list before this reversal.
        Collections.reverse(marketDataInfo);
        //数据源，Entry（x轴坐标，y轴坐标）
        List<Entry> yAxisValues = new ArrayList<>();
        for (int i = 0; i < marketDataInfo.size(); i++) {
            MarketData marketData = marketDataInfo.get(i);
            // Market points are indexed from 0 just like the product points, so both series line
            // up by position rather than by date.
            Entry entry = new Entry(i, (float) (marketData.getMarketIndex() * 100));
            yAxisValues.add(entry);
        }
        LineDataSet lineDataSet = new LineDataSet(yAxisValues, otherName);
        initLineDataSet(lineDataSet, ColorUtils.getColor(R.color.color_333333), -1, 1.0f);
        // getLineData returns the data set by showLineChart, so this call only works after it; the
        // grey index line and then the yellow excess-return line become the second and third data
        // sets.
        mLcChartLine.getLineData().addDataSet(lineDataSet);
        //添加第二个线条
        List<Entry> yAxisValues2 = new ArrayList<>();
        for (int i = 0; i < marketDataInfo.size(); i++) {
            MarketData marketData = marketDataInfo.get(i);
            Entry entry = new Entry(i, (float) (marketData.getExcessReturn() * 100));
            yAxisValues2.add(entry);
        }
        LineDataSet lineDataSet2 = new LineDataSet(yAxisValues2, "超额收益");
        initLineDataSet(lineDataSet2, ColorUtils.getColor(R.color.color_f4ea2a), -1, 1.0f);
        mLcChartLine.getLineData().addDataSet(lineDataSet2);
        // Invalidation redraws the chart once both extra lines have been added.
        mLcChartLine.invalidate();
    }

    /**
     * 获取数据最大值
     */
    private float getListMaxValue() {
        // -10000 is the starting value for the running maximum; if nothing raised it, 0 is
        // returned, so a real maximum of exactly -10000 would also come back as 0.
        double maxValue = -10000;
        if (myData.getProductNetWorth() != null) {
            for (ProductNetWorth value : myData.getProductNetWorth()) {
                try {
                    // Values are scaled by 100 the same way as the plotted entries, so the bound
                    // matches the Y axis; a value that throws while being read is skipped.
                    maxValue = Math.max(maxValue, value.getNewAccumulatedNet() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (myData.getMarketData() != null) {
            for (MarketData value : myData.getMarketData()) {
                try {
                    maxValue = Math.max(maxValue, value.getMarketIndex() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Excess return is checked too, because it is drawn as the third line and must fit
            // within the axis.
            for (MarketData value : myData.getMarketData()) {
                try {
                    maxValue = Math.max(maxValue, value.getExcessReturn() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        maxValue = maxValue == -10000 ? 0 : maxValue;
        return (float) maxValue;
    }

    /**
     * 获取数据最小值
     */
    private float getListMinValue() {
        // Same scan as getListMaxValue with 10000 as the starting value; with values 2.1, -0.8 and
        // 0.3 the result is -0.8, and with no values it is 0.
        double minValue = 10000;
        if (myData.getProductNetWorth() != null) {
            for (ProductNetWorth value : myData.getProductNetWorth()) {
                try {
                    minValue = Math.min(minValue, value.getNewAccumulatedNet() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (myData.getMarketData() != null) {
            for (MarketData value : myData.getMarketData()) {
                try {
                    minValue = Math.min(minValue, value.getMarketIndex() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (MarketData value : myData.getMarketData()) {
                try {
                    minValue = Math.min(minValue, value.getExcessReturn() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        minValue = minValue == 10000 ? 0 : minValue;
        return (float) minValue;
    }

    /**
     * Formats a return string as a signed percentage with two decimals: "1.2" becomes "+1.20%" in
     * red, "-0.5" becomes "-0.50%" in green. Empty text or text that fails to parse is shown as
     * given with "+" and "%", in red.
     */
    private void updateIncomeTrendTopU(TextView mTvYieldValue, String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                mTvYieldValue.setText("+" + value + "%");
                mTvYieldValue.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            } else {
                double d = Double.parseDouble(value);
                if (d >= 0) {
                    mTvYieldValue.setText("+" + NumberUtils.format(d, 2) + "%");
                    mTvYieldValue.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                } else {
                    mTvYieldValue.setText(NumberUtils.format(d, 2) + "%");
                    mTvYieldValue.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
                }
            }
        } catch (Exception e) {
            mTvYieldValue.setText("+" + value + "%");
            mTvYieldValue.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
        }
    }

    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            //MotionEvent中封装了经过触摸后手指移动过程中的所有坐标点
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // After a drag or other non-tap gesture the highlight is cleared so the marker
                // disappears; a single tap leaves it in place.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
                    mLcChartLine.highlightValues(null);
                // Every gesture end also tells the callback, which puts the resting header values
                // back.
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

    /**
     * Touch tracking for onInterceptTouchEvent: the last raw finger position, the step since then
     * and the running totals since ACTION_DOWN.
     */
    private float mStartX;
    private float mStartY;
    private float offsetX;
    private float offsetY;// 偏移量
    private float movedX;
    private float movedY;// 手指当前坐标
    private float offsetsByX = 0;// 总的偏移量
    private float offsetsByY = 0;// 总的偏移量

    /*
     * 事件拦截：横向滑动时禁止父布局拦截，将滑动事件交给图表处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used so the distances are not affected by this view's own
        // position inside a scrolling parent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                offsetsByX = 0;
                offsetsByY = 0;
                // On touch down the parent is blocked from intercepting at once, so the chart
                // receives the start of a gesture even if the parent scrolls.
                getParent().requestDisallowInterceptTouchEvent(true);//getParent:返回值为ViewParent,即放置此视图的父级
                mLcChartLine.onInterceptTouchEvent(event);// 将event传递到内部子控件
                break;
            case MotionEvent.ACTION_MOVE:
                movedX = event.getRawX();// 滑动过程中手指的原始坐标
                movedY = event.getRawY();
                offsetX = mStartX - movedX;// 求出偏移量
                offsetY = mStartY - movedY;
                // A move counts as horizontal when its X step is larger than its Y step, e.g. dx
                // 12 and dy 5; then the parent stays blocked and the chart keeps the event,
                // otherwise the parent may take over for vertical scrolling.
                if (Math.abs(offsetX) > Math.abs(offsetY)) {// 横向滑动还是纵向滑动的判断
                    getParent().requestDisallowInterceptTouchEvent(true);//requestDisallowInterceptTouchEvent：不允许父类拦截事件（即onInterceptTouchEvent），即只能由当前部件拦截并处理
                    mLcChartLine.onInterceptTouchEvent(event);// 将event传递到内部子控件
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                offsetsByX += offsetX;
                offsetsByY += offsetY;
                // 这里一定要及时更新mStartX、mStartY
                mStartX = movedX;
                mStartY = movedY;
                break;
            case MotionEvent.ACTION_UP:
                // Releasing the finger lets the parent intercept again for the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // The super result is returned, so this view never takes the events itself; they still
        // reach the chart as its child.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Replaces the callback set in initView; the marker in use keeps the old one until
     * showLineChart builds a new marker.
     */
    public void setOnChartValueCallback(OnChartValueCallback cb) {
        mCallBack = cb;
    }

    /**
     * 获取超额收益的对比 市场列表数据
     */
    private void httpGetListMarketIndex(TextView textView, boolean isSHowDialog) {
        // The request is bound to the activity lifecycle, and loading is shown on the activity
        // while it runs.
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
                    protected void _onSuccess(MrytBaseResponse<List<ListMarketOptionsBean>> response) {
                        // An empty or missing market list changes nothing: no picker opens and no
                        // earnings request is made.
                        if (response.getTable() != null && response.getTable().size() > 0) {
                            if (isSHowDialog) {
                                showOptionsBottomDialog(textView, response.getTable());
                            } else {
                                // Without the dialog the first market is chosen and the
                                // "established" tab is clicked, which runs its listener and
                                // requests earnings for that market.
                                mSelectMarketCode = response.getTable().get(0).getMarketCode();
                                mTvOtherFundTitle.setText(response.getTable().get(0).getMarketName());
                                mTvEstablished.performClick();
                            }

                        }
                    }
                });
    }

    /**
     * 公募api 查询id对应产品每日净值列表信息
     */
    private void httpGetProductEarnings(String dateType, String value) {
        // Start and end dates are sent empty; the period is given only by dateType and value.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("productId", mProductId);
        hashMap.put("marketCode", mSelectMarketCode);
        hashMap.put("startDate", "");
        hashMap.put("endDate", "");
        hashMap.put("dateType", dateType);
        hashMap.put("value", value);
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpListOfferingIntervalIncome(hashMap), mActivity.bindToLifecycle())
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
                    protected void _onSuccess(MrytBaseResponse<ProductInfoKLineBean> response) {
                        // A response without data leaves the current chart as it is; otherwise
                        // setData redraws everything.
                        if (response.getData() != null) {
                            setData(response.getData());
                        }
                    }
                });
    }


    /**
     * 获取 时间类型-一个月、三个月、半年、一年、成立以来
     */
    private String getProductEarningsDateType() {
        // One, three and six months all give "month", while one year and "established" give
        // "year"; the number from getProductEarningsValue picks the length.
        if (mTvOneMonth.isSelected() || mTvThreeMonth.isSelected() || mTvSixMonth.isSelected()) {
            return "month";
        } else if (mTvOneYear.isSelected()) {
            return "year";
        } else if (mTvEstablished.isSelected()) {
            return "year";
        } else {
            return "year";
        }
    }

    /**
     * 获取 时间类型-一个月、三个月、半年、一年、成立以来-值
     */
    private String getProductEarningsValue() {
        // Paired with the date type, the tabs give month/1, month/3, month/6, year/1 and year/3
        // for "established"; with no tab selected the request is year/3.
        if (mTvOneMonth.isSelected()) {
            return "1";
        } else if (mTvThreeMonth.isSelected()) {
            return "3";
        } else if (mTvSixMonth.isSelected()) {
            return "6";
        } else if (mTvOneYear.isSelected()) {
            return "1";
        } else if (mTvEstablished.isSelected()) {
            return "3";
        } else {
            return "3";
        }
    }
}

/*
 * Renders a fund company's performance chart with period tabs (one, three and six months, one
 * year, since founded), a line chart and three percentage readouts. setBaseActivity stores the
 * activity, company id and callback, then fetches the market index list; on success the first
 * market is chosen and the since-founded tab is clicked, which requests performance data. setData
 * fills the readouts and rebuilds the axes, and showLineChart draws three lines from it: product
 * accumulated net, market index and excess return, each scaled by 100. The chart's marker is
 * handed mCallBack to update the readouts while touching, and a gesture end restores them from the
 * values saved in the readout tags. setBaseActivity must run before any tab click or picker,
 * because every request uses mActivity.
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
import com.RalteNex.ebay.view.weight.callback.OnSinceFoundedCallBack;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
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

public class FundConpanyPerformanceChartView extends FrameLayout {
    private BaseActivity                mActivity;
    private TextView                    mTvOneMonth;
    private TextView                    mTvThreeMonth;
    private TextView                    mTvSixMonth;
    private TextView                    mTvOneYear;
    private TextView                    mTvEstablished;
    private LineChart                   mLcChartLine;
    private TextView                    mTvThisFund;
    private TextView                    mTvOtherFund;
    private TextView                    mTvExcessIncome;
    private TextView                    mTvStartTime, mTvMidTime, mTvEndTime;
    private TextView                    mTvOtherFundTitle;
    /**
     * Market code sent with each performance request; it holds the first market from the list
     * request or the one picked in the dialog, and is null until one of these has happened.
     */
    private String                      mSelectMarketCode;
    private String                      mCompanyId;
    /**
     * Last non-null response given to setData; the axis range, the date labels and addLine all
     * read from it.
     */
    private ProductInfoKLineBean        myData;
    private YAxis                       leftYAxis;                //左侧Y轴
    private YAxis                       rightYaxis;               //右侧Y轴
    private XAxis                       xAxis;                    //X轴
    private Legend                      legend;                   //图例
    /**
     * Built anew in showLineChart to map an x index back to a product date; the same instance is
     * passed to the marker view.
     */
    private ValueFormatter              mXValueFormatter;
    /**
     * initView installs a callback here that drives the three readouts; the marker only receives
     * it when showLineChart runs, so a replacement takes effect on the next redraw.
     */
    private OnChartValueCallback        mCallBack;
    private OnSinceFoundedCallBack mSinceFoundedCallBack;

    /**
     * Last raw touch position, updated on every move so each move's offset is the step since the
     * previous event, not since the down event.
     */
    private float mStartX;
    private float mStartY;
    private float movedX;
    private float movedY;
    private float offsetX;
    private float offsetY;
    /**
     * Running sum of the move offsets since the last down event, reset on each down.
     */
    private float offsetsByX = 0,offsetsByY = 0;

    /**
     * Every constructor runs initView before initEvent, because the listeners in initEvent attach
     * to views that initView looks up.
     */
    public FundConpanyPerformanceChartView(@NonNull Context context) {
        super(context);
        initView();
        initEvent();
    }

    public FundConpanyPerformanceChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initEvent();
    }

    public FundConpanyPerformanceChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initEvent();
    }

    private void initView(){
        // Inflated with attachToRoot false and then added once by addView below, so the layout's
        // root becomes this view's only direct child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_fund_company_performance_kline_layout,this,false);
        mLcChartLine = view.findViewById(R.id.mLcChartLine);
        mTvOneMonth = view.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = view.findViewById(R.id.mTvThreeMonth);
        mTvOneYear = view.findViewById(R.id.mTvOneYear);
        mTvEstablished = view.findViewById(R.id.mTvEstablished);
        mTvSixMonth = view.findViewById(R.id.mTvSixMonth);

        mTvStartTime = view.findViewById(R.id.mTvStartTime);
        mTvMidTime = view.findViewById(R.id.mTvMidTime);
        mTvEndTime = view.findViewById(R.id.mTvEndTime);
        mTvThisFund = view.findViewById(R.id.mTvThisFund);
        mTvOtherFundTitle = view.findViewById(R.id.mTvOtherFundTitle);
        mTvOtherFund = view.findViewById(R.id.mTvOtherFund);
        mTvExcessIncome = view.findViewById(R.id.mTvExcessIncome);
        addView(view);

        // Sets the chart's static look and its gesture listener once; axes, data and marker are
        // set later, on each setData.
        initChartView();
        initChartEvent();

        // The default callback shows the values of the touched point and, on release, restores the
        // latest values that setData saved as tags, or "0.00" before any data has arrived.
        setOnChartValueCallback(new OnChartValueCallback() {
            @Override
            public void onChartValue(String date,float thisFund, float otherFund, float excessIncome, String dateDetails) {
                // The float is turned into a string and reparsed by updateIncomeTrendTopU, so 3.5f
                // shows as "+3.50%" in red and -1.5f as "-1.50%" in green.
                updateIncomeTrendTopU(mTvThisFund,String.valueOf(thisFund));
                updateIncomeTrendTopU(mTvOtherFund,String.valueOf(otherFund));
                updateIncomeTrendTopU(mTvExcessIncome,String.valueOf(excessIncome));
            }

            @Override
            public void onActionUp() {
                updateIncomeTrendTopU(mTvThisFund, mTvThisFund.getTag() != null ? mTvThisFund.getTag().toString() : "0.00");
                updateIncomeTrendTopU(mTvOtherFund,mTvOtherFund.getTag() != null ? mTvOtherFund.getTag().toString() : "0.00");
                updateIncomeTrendTopU(mTvExcessIncome,mTvExcessIncome.getTag() != null ? mTvExcessIncome.getTag().toString() : "0.00");
            }
        });
    }
    private void initEvent(){
        // Tapping the comparison title fetches the market list again and opens the picker instead
        // of choosing the first entry.
        mTvOtherFundTitle.setOnClickListener(view ->{
            httpGetListMarketIndex(mTvOtherFundTitle,true);
        });
        // Each tab selects itself and clears the other four before the request, because the date
        // type and value getters read the selection state at call time.
        mTvOneMonth.setOnClickListener(view -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetProductEarnings(getProductEarningsDateType(),getProductEarningsValue());
        });
        mTvThreeMonth.setOnClickListener(view -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetProductEarnings(getProductEarningsDateType(),getProductEarningsValue());
        });
        mTvSixMonth.setOnClickListener(view -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetProductEarnings(getProductEarningsDateType(),getProductEarningsValue());
        });
        mTvOneYear.setOnClickListener(view -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetProductEarnings(getProductEarningsDateType(),getProductEarningsValue());
        });
        mTvEstablished.setOnClickListener(view -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);
            httpGetProductEarnings(getProductEarningsDateType(),getProductEarningsValue());
        });
    }
    /**
     * Dragging is on while scaling and double-tap zoom are off, so a drag moves the highlight
     * across points without changing the zoom.
     */
    private void initChartView(){
        Description description = new Description();
        description.setEnabled(false);//是否显示 右下角文字
        mLcChartLine.setNoDataText("");//当没有数据时，替代的文本
        mLcChartLine.setDescription(description);
        mLcChartLine.setBackgroundColor(Color.TRANSPARENT);//LineChart的背景颜色
        mLcChartLine.setDrawGridBackground(false);//是否显示表格颜色
        mLcChartLine.setDrawBorders(false);//是否绘制图表的边框
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));//设置边框颜色
        mLcChartLine.setDragEnabled(true);//设置是否可以拖动图表
        mLcChartLine.setTouchEnabled(true);//设置MPAndroidChart是否可以接收所有的触摸事件
        mLcChartLine.setScaleEnabled(false);//设置是否可以缩放 x和y轴
        mLcChartLine.setDoubleTapToZoomEnabled(false);//设置是否可以通过双击屏幕放大图表。
        mLcChartLine.animateY(1000);//设置Y轴动画
        mLcChartLine.animateX(1000);//设置X轴动画
    }
    /**
     * Empty product or market data gives a fixed 0 to 1 range. Otherwise the minimum is the lowest
     * of all three series, unpadded, and the maximum is the highest plus half its absolute value:
     * values from -2 to 4 give -2 to 6, while a highest value of -3 gives -3 + 1.5 = -1.5. When
     * both come out as 0 the maximum becomes 1 so the axis still has a span.
     */
    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();
        boolean isEmpty = false;
        if (myData.getProductNetWorth() == null || myData.getProductNetWorth().size() <= 0 ||
                myData.getMarketData() == null || myData.getMarketData().size() <= 0) {
            isEmpty = true;
        }
        float min,max;
        if (isEmpty) {
            min = 0;
            max = 1.0f;
        } else {
            min = getListMinValue();
            float listMax = getListMaxValue();
            max = listMax + Math.abs(listMax) * 0.5f;
            if (min == 0 && max == 0) {
                max = 1.0f;
            }
        }
        leftYAxis.setAxisMinimum(min);
        leftYAxis.setAxisMaximum(max);
        leftYAxis.setDrawGridLines(true);//Y轴网格线
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));//Y轴颜色
        // Labels use one decimal place and a percent sign, so 12 shows as "12.0%"; the plotted
        // values are already percentages because every series is multiplied by 100.
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value,1) + "%";
            }
        });
        leftYAxis.setLabelCount(6);
    }
    /**
     * The right axis is hidden, so only the left axis scales the plot.
     */
    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        rightYaxis.setEnabled(false);//是否显示y轴
        rightYaxis.setAxisMinimum(0);//设置y轴的最小值
        rightYaxis.setDrawGridLines(false);//Y轴网格线
        rightYaxis.setDrawZeroLine(false);//绘制0线
    }
    /**
     * Each data point sits at an integer x index starting at 0 with granularity 1; axis labels are
     * off because the dates appear in the three TextViews under the chart.
     */
    private void initX() {
        xAxis = mLcChartLine.getXAxis();//获取x轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);//X轴网格线
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));//X轴颜色
    }

    /**
     * The legend is turned off; the data set labels, including the excess return label, are
     * therefore not drawn.
     */
    private void initLegend() {
        legend = mLcChartLine.getLegend();//图例
        legend.setEnabled(false);//是否显示图例

        //改变图标及字体样式
        legend.setForm(Legend.LegendForm.EMPTY);//图例的样式，正方形，圆形或线
        legend.setTextSize(0f);//图例中文字字体大小
        //设置图表位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);//设置图例显示在Y轴上下左右
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);//设置图例显示在X轴左右居中
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);//图例显示 水平方向、垂直方向
        legend.setDrawInside(false);//图例在矩形内-true 矩形外-false
    }

    /**
     * drawableId is a drawable resource id, and -1 means no fill.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, int drawableId, float lineWidth){
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(lineWidth);//设置线宽
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);//设置显示值的文字大小
        lineDataSet.setDrawFilled(drawableId != -1);
        lineDataSet.setFormLineWidth(lineWidth);//设置格式栏中形状的大小
        lineDataSet.setFormSize(15.f);
        if (drawableId != -1) {
            Drawable drawable = getResources().getDrawable(drawableId);
            lineDataSet.setFillDrawable(drawable);//填充色(设置渐变色)
        }
        lineDataSet.setDrawCircles(false);//不显示圆点
        lineDataSet.setDrawValues(false);//不显示点上的值
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }
    /**
     * Shows the first, middle and last product dates, with the middle at index size / 2: seven
     * points give index 3, two points give index 1 (the same as the end), and one point shows the
     * same date three times.
     */
    private void initStart_Mid_End_Time(){
        if (myData.getProductNetWorth() != null && myData.getProductNetWorth().size() > 0) {
            mTvStartTime.setText(myData.getProductNetWorth().get(0).getNetWorthDate());
            mTvMidTime.setText(myData.getProductNetWorth().get(myData.getProductNetWorth().size() / 2).getNetWorthDate());
            mTvEndTime.setText(myData.getProductNetWorth().get(myData.getProductNetWorth().size() - 1).getNetWorthDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }

    /**
     * The picked market's code becomes mSelectMarketCode and its name replaces the title, then
     * data is requested again for whichever tab is selected.
     */
    private void showOptionsBottomDialog(TextView tvName, List<ListMarketOptionsBean> dataList){
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mActivity);
        picker.setData(dataList);
        picker.setOnOptionPickedListener((position, item) -> {
            ListMarketOptionsBean bean = (ListMarketOptionsBean) item;
            mSelectMarketCode = bean.getMarketCode();
            tvName.setText(bean.getMarketName());
            httpGetProductEarnings(getProductEarningsDateType(),getProductEarningsValue());
        });
        picker.show();
    }

    /**
     * The formatter returns the product date for any x in the range 0 to size - 1, truncating with
     * an int cast so 2.7 maps to index 2; values outside it fall back to the default formatter.
     */
    public void showLineChart(ProductInfoKLineBean lineBean, String fundName) {
        xAxis.setValueFormatter(mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (lineBean.getProductNetWorth().size() > 0 && value <= lineBean.getProductNetWorth().size() - 1 && value >= 0) {
                    return lineBean.getProductNetWorth().get((int) value).getNetWorthDate();
                }
                return super.getFormattedValue(value);
            }
        });
        xAxis.setLabelCount(6, false);

        mLcChartLine.setDrawMarkers(true);//标记点
        // A new marker is built on every call with the current formatter and the current
        // mCallBack.
        FundCompanyPerformanceLineChartMarkView mark = new FundCompanyPerformanceLineChartMarkView(this.getContext(),mXValueFormatter,mCallBack);
        mark.setChartView(mLcChartLine);
        mLcChartLine.setMarker(mark);

        // Each y is the accumulated net times 100, so 0.0523 plots as 5.23. An entry that throws
        // is skipped but later entries keep their own index i, which leaves a gap instead of
        // shifting the line.
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < lineBean.getProductNetWorth().size(); i++) {
            ProductNetWorth dataBean = lineBean.getProductNetWorth().get(i);
            try {
                entries.add(new Entry(i, (float) dataBean.getNewAccumulatedNet() * 100f));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LineDataSet lineDataSet = new LineDataSet(entries, fundName);
        initLineDataSet(lineDataSet,getResources().getColor(R.color.color_e44b57),R.drawable.shape_line_chart_red_color,1.5f);
        LineData lineData = new LineData(lineDataSet);
        // The data must be set before addLine, which appends its two sets to the LineData returned
        // by getLineData.
        mLcChartLine.setData(lineData);

        // addLine reads myData instead of lineBean; setData passes myData as lineBean, so both are
        // the same object on that path.
        addLine(myData.getMarketData(), mTvOtherFundTitle.getText().toString(), getResources().getColor(R.color.purple_200));
    }

    /**
     * Stores what every request needs and starts the market list request without the dialog; its
     * success sets the first market and clicks the since-founded tab.
     */
    public void setBaseActivity(BaseActivity activity, String companyId, OnSinceFoundedCallBack sinceFoundedCallBack) {
        mActivity = activity;
        mCompanyId = companyId;
        mSinceFoundedCallBack = sinceFoundedCallBack;
        httpGetListMarketIndex(mTvOtherFundTitle,false);
    }
    /**
     * A null argument is ignored. A non-null one always replaces myData, but the readouts and the
     * chart only refresh when both the product and market lists are non-empty, so otherwise the
     * previous chart stays.
     */
    public void setData(ProductInfoKLineBean data){
        if (data == null) {
            return;
        }
        myData = data;
        if (myData.getProductNetWorth() != null &&
                myData.getMarketData() != null &&
                myData.getProductNetWorth().size() > 0 &&
                myData.getMarketData().size() > 0) {

            // The product value comes from its last entry and the market values from index 0.
            // Index 0 is read before addLine reverses the market list in place, so it is the entry
            // that ends up last on the chart.
            ProductNetWorth productNetWorth = myData.getProductNetWorth().get(myData.getProductNetWorth().size() - 1);
            MarketData marketData = myData.getMarketData().get(0);
            updateIncomeTrendTopU(mTvThisFund,NumberUtils.format(productNetWorth.getNewAccumulatedNet() * 100,2));
            // Each formatted value is also stored as the view's tag so onActionUp can put it back
            // after the user lets go of the chart.
            mTvThisFund.setTag(NumberUtils.format(productNetWorth.getNewAccumulatedNet() * 100,2));
            updateIncomeTrendTopU(mTvOtherFund,NumberUtils.format(marketData.getMarketIndex() * 100,2));
            mTvOtherFund.setTag(NumberUtils.format(marketData.getMarketIndex() * 100,2));
            updateIncomeTrendTopU(mTvExcessIncome,NumberUtils.format(marketData.getExcessReturn() * 100,2));
            mTvExcessIncome.setTag(NumberUtils.format(marketData.getExcessReturn() * 100,2));


            // The old data is cleared before the axes are rebuilt from the new range;
            // showLineChart comes last because it sets the new data and the marker.
            mLcChartLine.clear();
            initLeftY();
            initRightY();
            initX();
            initLegend();
            initStart_Mid_End_Time();
            showLineChart(myData,"");
        }
    }

    /**
     * The list is reversed in place, so myData's market list keeps the new order afterwards. Both
     * the index line and the excess return line use x = i, lining up with product index i; lists
     * of different lengths produce lines of different widths.
     */
    private void addLine(List<MarketData> lineBeans, String fundName, int color) {
        Collections.reverse(lineBeans); //反转数据顺序
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < lineBeans.size(); i++) {
            final MarketData marketData = lineBeans.get(i);
            entries.add(new Entry(i, (float)(marketData.getMarketIndex() * 100)));
        }

        LineDataSet lineDataSet = new LineDataSet(entries, fundName);
        initLineDataSet(lineDataSet, ColorUtils.getColor(R.color.color_333333), -1, 1.0f);
        mLcChartLine.getLineData().addDataSet(lineDataSet);

        List<Entry> extraEntries = new ArrayList<>();
        for (int i = 0; i < lineBeans.size(); i++) {
            final MarketData marketData = lineBeans.get(i);
            extraEntries.add(new Entry(i, (float)(marketData.getExcessReturn() * 100)));
        }

        LineDataSet extraLineDataSet = new LineDataSet(extraEntries, "超额收益");
        initLineDataSet(extraLineDataSet, ColorUtils.getColor(R.color.color_f4ea2a), -1, 1.0f);
        mLcChartLine.getLineData().addDataSet(extraLineDataSet);
        // Redraws after the two extra data sets are added, because adding them to existing data
        // does not trigger a redraw by itself.
        mLcChartLine.invalidate();
    }

    /**
     * 获取集合的指标最大值，用于Y轴标度
     */
    private float getListMaxValue() {
        double max = -10000;
        if (myData.getProductNetWorth() != null) {
            for (ProductNetWorth productNetWorth : myData.getProductNetWorth()) {
                try {
                    max = Math.max(max, productNetWorth.getNewAccumulatedNet() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (myData.getMarketData() != null) {
            for (MarketData marketData : myData.getMarketData()) {
                try {
                    max = Math.max(max, marketData.getMarketIndex() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (MarketData marketData : myData.getMarketData()) {
                try {
                    max = Math.max(max, marketData.getExcessReturn() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (max == -10000) {
            max = 0;
        }
        return (float) max;
    }
    /**
     * 获取集合的指标最小值
     */
    private float getListMinValue() {
        double min = 10000;
        if (myData.getProductNetWorth() != null) {
            for (ProductNetWorth productNetWorth : myData.getProductNetWorth()) {
                try {
                    min = Math.min(min, productNetWorth.getNewAccumulatedNet() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (myData.getMarketData() != null) {
            for (MarketData marketData : myData.getMarketData()) {
                try {
                    min = Math.min(min, marketData.getMarketIndex() * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (MarketData marketData : myData.getMarketData()) {
                try {
                    min = Math.min(min, marketData.getExcessReturn() * 100);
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
     * A value of zero or more shows as "+x.xx%" in red; a negative one keeps its own minus sign
     * and shows in green. An empty string shows "+%" in red, and text that fails to parse is shown
     * as it is with a leading "+", for example "abc" becomes "+abc%".
     */
    private void updateIncomeTrendTopU(TextView tvMarketIndex, String marketIndex){
        try {
            if (TextUtils.isEmpty(marketIndex)) {
                tvMarketIndex.setText("+" + marketIndex + "%");
                tvMarketIndex.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                return;
            }
            double marketIndexValue = Double.parseDouble(marketIndex);
            if (marketIndexValue >= 0) {
                tvMarketIndex.setText("+" + NumberUtils.format(marketIndexValue, 2) + "%");
                tvMarketIndex.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            } else {
                tvMarketIndex.setText(NumberUtils.format(marketIndexValue, 2) + "%");
                tvMarketIndex.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
            }
        } catch (Exception e) {
            tvMarketIndex.setText("+" + marketIndex + "%");
            tvMarketIndex.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
        }
    }

    /**
     * When a gesture ends, the highlight is cleared unless the gesture was a single tap, which
     * leaves the tapped point marked; onActionUp then restores the readouts.
     */
    private void initChartEvent(){
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }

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
     * On a down event the view claims the touch stream from its parent and passes the event to the
     * chart. On each move it compares the step since the last event: a step of 10 across and 3
     * down counts as horizontal, so the parent stays blocked and the chart gets the event, while a
     * mostly vertical step lets the parent intercept, for example to scroll. The up event releases
     * the parent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                offsetsByX = 0;
                offsetsByY = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                mLcChartLine.onInterceptTouchEvent(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                movedX = event.getRawX();
                movedY = event.getRawY();
                offsetX = mStartX - movedX;
                offsetY = mStartY - movedY;
                if (Math.abs(offsetX) > Math.abs(offsetY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mLcChartLine.onInterceptTouchEvent(event);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                offsetsByX += offsetX;
                offsetsByY += offsetY;
                mStartX = movedX;
                mStartY = movedY;
                break;
            } case MotionEvent.ACTION_UP: {
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Replaces the default callback that drives the readouts; the marker keeps the old callback
     * until showLineChart runs again.
     */
    public void setOnChartValueCallback(OnChartValueCallback callback) {
        mCallBack = callback;
    }


    /**
     * The request is bound to the activity's lifecycle and shows the activity's loading state. An
     * empty or missing table does nothing. Otherwise it either opens the picker or, in silent
     * mode, takes the first market and clicks the since-founded tab, which sets the selection and
     * fetches data.
     */
    private void httpGetListMarketIndex(TextView tvName, boolean isShowDialog){
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetListMarketIndex(),
                mActivity.bindToLifecycle())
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
            protected void _onSuccess(MrytBaseResponse<List<ListMarketOptionsBean>> listMrytBaseResponse) {
                if (listMrytBaseResponse.getTable() != null && listMrytBaseResponse.getTable().size() > 0) {
                    if (isShowDialog) {
                        showOptionsBottomDialog(tvName,listMrytBaseResponse.getTable());
                    }else {
                        mSelectMarketCode = listMrytBaseResponse.getTable().get(0).getMarketCode();
                        mTvOtherFundTitle.setText(listMrytBaseResponse.getTable().get(0).getMarketName());
                        mTvEstablished.performClick();
                    }
                }
            }
        });
    }
    /**
     * startDate and endDate are always sent empty; the period comes only from dateType and value,
     * and the company id, the fixed tab name and the selected market code go as separate
     * arguments.
     */
    private void httpGetProductEarnings(String dateType ,String value){
        HashMap<String,String> params = new HashMap<>();
        params.put("startDate","");
        params.put("endDate","");
        params.put("dateType",dateType);
        params.put("value",value);
        RxObservable.getObservable(RxObservable.createService(HttpApi.class)
                        .httpGetListCompanyTabPerformance(mCompanyId,"performance",mSelectMarketCode,params),
                mActivity.bindToLifecycle())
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
            protected void _onSuccess(MrytBaseResponse<ProductInfoKLineBean> productInfoKLineBeanMrytBaseResponse) {
                if (productInfoKLineBeanMrytBaseResponse.getData() != null){
                    GsonUtils.toJson(productInfoKLineBeanMrytBaseResponse.getData());
                    setData(productInfoKLineBeanMrytBaseResponse.getData());
                    // The since-founded callback runs only when that tab is still selected when
                    // the response arrives, so quicker tab switches do not trigger it.
                    if (mTvEstablished.isSelected() && mSinceFoundedCallBack != null) {
                        mSinceFoundedCallBack.onSinceFounded(productInfoKLineBeanMrytBaseResponse.getData());
                    }
                }
            }
        });
    }

    /**
     * One, three and six months map to "month", one year to "year", and since founded or no
     * selection to "all"; the value getter below completes the pair, for example three months
     * gives "month" with "3".
     */
    private String getProductEarningsDateType(){
        if (mTvOneMonth.isSelected() || mTvThreeMonth.isSelected() || mTvSixMonth.isSelected()) {
            return "month";
        }
        if (mTvOneYear.isSelected()){
            return "year";
        }

        if (mTvEstablished.isSelected()) {
            return "all";
        }
        return "all";
    }
    /**
     * Only the month tabs differ here, with "1", "3" and "6"; one year, since founded and no
     * selection all send "1".
     */
    private String getProductEarningsValue(){
        if (mTvOneMonth.isSelected()) {
            return "1";
        }
        if (mTvThreeMonth.isSelected()){
            return "3";
        }
        if (mTvSixMonth.isSelected()){
            return "6";
        }
        if (mTvOneYear.isSelected()){
            return "1";
        }
        if (mTvEstablished.isSelected()){
            return "1";
        }
        return "1";
    }
}

/*
 * Shows a cumulative-return line chart that compares one security's series with a selectable
 * comparison index series, plus a header with a date and a percentage. setHttpData stores the
 * fragment and security id, then clicks the one-year tab, whose handler starts
 * httpYkfxGetFundPerf; the other range tabs and the index picker do the same. The request takes
 * its parameters from the selected tab and the indicator label text. A successful response becomes
 * myData, from which setData fills the header, the date labels, the axes and both line data sets.
 * The selection state lives only in the views: the selected flags of the four range tabs and the
 * label's text.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.YkfxFundPerf;
import com.RalteNex.ebay.model.bean.YkfxFundPerfBean;
import com.RalteNex.ebay.view.weight.YkfxFundPerfIncomeMarkView;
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
 * 模块：--累计收益
 */
public class PositionAnalysisCumulativeGainView extends FrameLayout {


    /**
     * Its text is the only record of the chosen comparison index; getIndicatorCode maps it to the
     * request code and showLineChart uses it as the second series name.
     */
    private TextView mTvComparisonIndicators;
    /**
     * This and mTvScale form a header with a date and a two-decimal percentage. It is reset to the
     * last fund point after a load or a gesture end, and overwritten by the marker callback while
     * a point is highlighted.
     */
    private TextView mTvDate;
    private TextView mTvScale;
    private LineChart mLcChartLine;

    /**
     * These labels show the first, middle and last fund dates under the chart and are filled by
     * initStart_Mid_End_Time.
     */
    private TextView mTvStartTime;
    private TextView mTvMidTime;
    private TextView mTvEndTime;

    /**
     * The range tabs. Each click handler selects one and clears the rest, and getTimeDuration
     * reads those flags to pick the request period.
     */
    private TextView mTvOneYear;
    private TextView mTvThreeYear;
    private TextView mTvFiveYear;
    private TextView mTvEst;

    private YAxis leftYAxis, rightYaxis;
    private XAxis xAxis;
    /**
     * Kept so the marker view can turn highlighted x positions into dates the same way the axis
     * does.
     */
    private ValueFormatter mXValueFormatter;
    private Legend legend;
    /**
     * Null until showLineChart first runs, which is why the gesture listener checks it before
     * calling onActionUp.
     */
    private YkfxFundPerfIncomeMarkView.OnChartMarkViewValueCallback mChartValueCallBack;


    private String mSecurityId;//证券id
    private YkfxFundPerfBean myData;//接口原始数据
    /**
     * Incremented for each request. A response is applied only while its captured number still
     * equals this field, so an older reply that arrives after a newer request is dropped.
     */
    private int mRequestSeq;

    /**
     * Must be set through setHttpData before any request or picker runs, since both use it for the
     * lifecycle binding and the host activity.
     */
    private BaseFragment mBaseFragment;
    /**
     * Shown instead of the content container when a request fails or returns no data.
     */
    private View mEmptyLayout;
    private LinearLayout mLlContentContainer;

    public PositionAnalysisCumulativeGainView(Context context) {
        super(context);
        init();
    }

    public PositionAnalysisCumulativeGainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisCumulativeGainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates without attaching, wires the fields from the inflated tree, then adds that tree as
     * this view's child. Chart styling and listeners follow, but nothing is requested until
     * setHttpData.
     */
    private void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_cumulative_gain_view, this, false);
        mLlContentContainer = inflate.findViewById(R.id.mLlContentContainer);
        mEmptyLayout = inflate.findViewById(R.id.mEmptyLayout);
        mTvComparisonIndicators = inflate.findViewById(R.id.mTvComparisonIndicators);
        mTvDate = inflate.findViewById(R.id.mTvDate);
        mTvScale = inflate.findViewById(R.id.mTvScale);
        mLcChartLine = inflate.findViewById(R.id.mLcChartLine);
        mTvStartTime = inflate.findViewById(R.id.mTvStartTime);
        mTvMidTime = inflate.findViewById(R.id.mTvMidTime);
        mTvEndTime = inflate.findViewById(R.id.mTvEndTime);
        mTvOneYear = inflate.findViewById(R.id.mTvOneYear);
        mTvThreeYear = inflate.findViewById(R.id.mTvThreeYear);
        mTvFiveYear = inflate.findViewById(R.id.mTvFiveYear);
        mTvEst = inflate.findViewById(R.id.mTvEst);
        addView(inflate);
        initChartView();
        initView();
        initEvent();
        initChartEvent();
    }

    private void initView() {
        // This is the default comparison label, so the first request sends its code.
        mTvComparisonIndicators.setText("沪深300");
    }

    public void initEvent() {
        // Opens the index picker; the chosen label then triggers a reload.
        mTvComparisonIndicators.setOnClickListener(v -> {
            showOptionsBottomDialog(mTvComparisonIndicators);
        });
        // Each tab handler clears the other three flags before requesting, so getTimeDuration sees
        // exactly one selected tab.
        mTvOneYear.setOnClickListener(v -> {
            mTvOneYear.setSelected(true);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(false);

            httpYkfxGetFundPerf();
        });
        mTvThreeYear.setOnClickListener(v -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(true);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(false);

            httpYkfxGetFundPerf();
        });
        mTvFiveYear.setOnClickListener(v -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(true);
            mTvEst.setSelected(false);

            httpYkfxGetFundPerf();
        });
        mTvEst.setOnClickListener(v -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(true);

            httpYkfxGetFundPerf();
        });
    }

    /**
     * Applies only styling that doesn't depend on data; the axis ranges are set later in setData
     * because they need the loaded values.
     */
    private void initChartView() {
        Description description = new Description();
        description.setEnabled(false);
        mLcChartLine.setNoDataText("暂无数据");//折线图无数据时显示的文本
        mLcChartLine.setNoDataTextColor(ColorUtils.getColor(R.color.color_999999));
        mLcChartLine.setDescription(description);
        mLcChartLine.setBackgroundColor(Color.TRANSPARENT);// 背景透明
        mLcChartLine.setDrawGridBackground(false);// 是否显示表格颜色
        mLcChartLine.setDrawBorders(false);// 是否画一个框

        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));// 控件边框颜色
        mLcChartLine.setDragEnabled(true);// 是否可以拖动
        mLcChartLine.setTouchEnabled(true);// 是否有触摸事件
        mLcChartLine.setScaleEnabled(false);// 是否可以缩放
        mLcChartLine.setDoubleTapToZoomEnabled(false);// 是否双击缩放

        // 显示折线图动画
        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);

        initLegend();
    }

    /**
     * Sets the left axis range from both series. The lower bound is the floored minimum and the
     * upper bound the ceiled maximum, each scaled by 1.2 only when that moves it away from zero.
     */
    private void initLeftY() {
        // 左侧Y轴
        leftYAxis = mLcChartLine.getAxisLeft();

        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {

            float listMinValue = getListMinValue();
            float listMaxValue = getListMaxValue();

            // 最小值, 乘以1.2倍
            final float minValue = Math.min(listMinValue * 1.2f, listMinValue);
            // 最大值, 乘以1.2倍
            final float maxValue = Math.max(listMaxValue * 1.2f, listMaxValue);

            // For a minimum of -3 and a maximum of 5 the range becomes -3.6 to 6. A minimum of 2
            // keeps its lower bound at 2, and a maximum of -2 keeps its upper bound at -2.
            float finalMaxValue;
            // When every value is zero both bounds would be 0, so the top is raised to 1 to give
            // the axis a non-empty range.
            if (minValue == 0 && maxValue == 0) {
                finalMaxValue = 1f;
            } else {
                finalMaxValue = maxValue;
            }

            // 设置纵轴显示数值的范围
            leftYAxis.setAxisMinimum(minValue);
            leftYAxis.setAxisMaximum(finalMaxValue);
        } else {
            // Without fund data the axis falls back to the range 0 to 1.
            leftYAxis.setAxisMinimum(0);
            leftYAxis.setAxisMaximum(1f);
        }

        // 设置最小间隔
        leftYAxis.setGranularity(1f);

        // 设置绘制的标签数目
        leftYAxis.setLabelCount(8, true);
        // 绘制网格线
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.color_CCCCCC));
        // 不绘制轴线
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_CCCCCC));
        // 设置左侧y轴数字的颜色
        leftYAxis.setTextColor(ColorUtils.setAlphaComponent(ColorUtils.string2Int("#4A4A4A"), 0.5f));

        leftYAxis.setDrawZeroLine(true); // draw a zero line
        leftYAxis.setZeroLineColor(ColorUtils.getColor(R.color.color_CCCCCC));

        // 设置虚线样式的网格线
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        // Labels show the value as is with two decimals and a percent sign, not multiplied by 100,
        // so 3.5 becomes 3.50%.
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 2) + "%";
            }
        });
    }

    /**
     * 右侧Y轴
     */
    private void initRightY() {
        // 右侧y轴
        rightYaxis = mLcChartLine.getAxisRight();

        // The right axis is turned off, so only the left axis scales and labels the chart.
        rightYaxis.setEnabled(false);

        // 设置纵轴显示数值为从0开始
        rightYaxis.setAxisMinimum(0);

        // 不绘制网格线
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }


    /**
     * X轴
     */
    private void initX() {
        // X轴设定
        xAxis = mLcChartLine.getXAxis();

        // X轴显示的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置横轴显示数值为从0开始
        xAxis.setAxisMinimum(0);

        // 设置最小间隔
        xAxis.setGranularity(1f);
        // Axis labels are hidden, so the dates come from the three time labels. The date formatter
        // that showLineChart sets on this axis is still used by the marker.
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    /**
     * 图例
     */
    private void initLegend() {
        // 设置图例标示
        legend = mLcChartLine.getLegend();
        // 是否显示图例.
        legend.setEnabled(false);
        // 设置图例的形状
        legend.setForm(Legend.LegendForm.EMPTY);
        // 设置图例的文字大小
        legend.setTextSize(0f);
        // 设置图例显示在容器底部
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        // 设置图例居左显示
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        // 水平排列
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 不绘制在图表里面
        legend.setDrawInside(false);
    }

    /**
     * 图表滑动事件
     */
    private void initChartEvent() {
        // Only the end of a gesture is handled here; every other callback is empty.
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // 非单击手势结束时取消高亮
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    // After a drag or any other non-tap gesture, the highlight and its marker are
                    // cleared, while a single tap keeps its highlighted point.
                    mLcChartLine.highlightValues(null);

                }

                // The header is reset to the latest fund value after every gesture, including a
                // tap.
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
     * 数据集合中的最大值
     */
    private float getListMaxValue() {
        //最大值
        double maxY = -100;
        // Scans both series starting from -100 and rounds the result up, so values 1.2 and 4.2
        // give 5. An item whose result throws is logged and skipped.
        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            for (YkfxFundPerf al : myData.getFundChartData()) {
                try {
                    maxY = Math.max(maxY, al.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!CollectionUtils.isEmpty(myData.getIdxChartData())) {
            for (YkfxFundPerf al : myData.getIdxChartData()) {
                try {
                    maxY = Math.max(maxY, al.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (maxY == -10000) {
            maxY = 0;
        }
        return (float) Math.ceil(maxY);
    }

    /**
     * 数据集合中的最小值
     */
    private float getListMinValue() {

        //最小值
        double minY = 10000;

        // Mirrors the maximum scan: it starts at 10000, takes the lowest result of both series and
        // rounds down, so values 1.3 and -2.4 give -3.
        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            for (YkfxFundPerf al : myData.getFundChartData()) {
                try {
                    minY = Math.min(minY, al.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!CollectionUtils.isEmpty(myData.getIdxChartData())) {
            for (YkfxFundPerf al : myData.getIdxChartData()) {
                try {
                    minY = Math.min(minY, al.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // If no value came below the starting 10000, as with both lists empty, the minimum becomes
        // 0.
        if (minY == 10000) {
            minY = 0;
        }

        return (float) Math.floor(minY);
    }


    /**
     * Uses indices 0, size / 2 and size - 1 of the fund series. Five points give indices 0, 2 and
     * 4, and a single point shows the same date three times; empty data blanks all three.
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
     * 显示带两组数据的折线图
     */
    public void showLineChart(String indicatorName) {
        // Maps an x value to the fund series date at that position, truncating, so 3.7 reads item
        // 3. The index series is thus dated by position in the fund series, not by its own dates.
        // Values outside 0 to size - 1 fall back to the default number formatting.
        xAxis.setValueFormatter(mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (!CollectionUtils.isEmpty(myData.getFundChartData()) && myData.getFundChartData().size() > 0 && value < myData.getFundChartData().size() && value >= 0) {
                    return myData.getFundChartData().get((int) value).getEndDate();
                } else {
                    return super.getFormattedValue(value);
                }
            }
        });

        // 设置绘制的标签数目, 不一定生效
        xAxis.setLabelCount(6, false);
        mLcChartLine.setDrawMarkers(true);
        // A new marker and callback are built on each load. The callback updates the header while
        // a point is highlighted and restores the latest fund value in onActionUp.
        YkfxFundPerfIncomeMarkView mk = new YkfxFundPerfIncomeMarkView(getContext(), mXValueFormatter, mChartValueCallBack = new YkfxFundPerfIncomeMarkView.OnChartMarkViewValueCallback() {

            @Override
            public void onChartValue(String date, double value) {
                try {
                    mTvDate.setText(date);
                    mTvScale.setText(NumberUtils.format(value, 2) + "%");
                    // Non-negative values use color_F34C40 and negative ones color_20AC75, the
                    // same rule that setData and onActionUp apply.
                    mTvScale.setTextColor(ColorUtils.getColor(value >= 0 ? R.color.color_F34C40 : R.color.color_20AC75));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActionUp() {
                try {
                    if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
                        mTvDate.setText(myData.getFundChartData().get(myData.getFundChartData().size() - 1).getEndDate());
                        mTvScale.setText(NumberUtils.format(myData.getFundChartData().get(myData.getFundChartData().size() - 1).getResult(), 2) + "%");
                        mTvScale.setTextColor(ColorUtils.getColor(myData.getFundChartData().get(myData.getFundChartData().size() - 1).getResult() >= 0 ? R.color.color_F34C40 : R.color.color_20AC75));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mk.setChartView(mLcChartLine); // For bounds control
        mLcChartLine.setMarker(mk); // Set the marker to the chart

        // Each entry uses the item's position as x and keeps the item itself as entry data.
        List<Entry> entriesLineA = new ArrayList<>();
        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            for (int i = 0; i < myData.getFundChartData().size(); i++) {
                YkfxFundPerf data = myData.getFundChartData().get(i);
                entriesLineA.add(new Entry(i, (float) data.getResult(), data));
            }
        }
        LineDataSet lineDataSetLineA = new LineDataSet(entriesLineA, "本产品");
        initLineDataSet(lineDataSetLineA, ColorUtils.getColor(R.color.app_main_color), R.drawable.shape_line_chart_blue_color, 1.5f);

        List<Entry> entriesLineB = new ArrayList<>();
        // The second series is named by the picker label and is filled from the index data with
        // the same position-based x values.
        LineDataSet lineDataSetLineB = new LineDataSet(entriesLineB, indicatorName);
        //线表的数据处理
        if (!CollectionUtils.isEmpty(myData.getIdxChartData())) {
            for (int i = 0; i < myData.getIdxChartData().size(); i++) {
                YkfxFundPerf data = myData.getIdxChartData().get(i);
                entriesLineB.add(new Entry(i, (float) data.getResult(), data));
            }
        }

        // Passing -1 as the drawable selects a plain fill in the line color instead of a drawable.
        initLineDataSet(lineDataSetLineB, ColorUtils.string2Int("#FFC763"), -1, 1.5f);

        //添加List
        LineData data = new LineData(lineDataSetLineA, lineDataSetLineB);

        // Data is replaced as a whole on a chart that setData has just cleared, then animated and
        // redrawn.
        mLcChartLine.setData(data);
        mLcChartLine.animateXY(1000, 1000);
        mLcChartLine.invalidate();

    }

    /**
     * 初始化曲线数据集
     */
    private void initLineDataSet(LineDataSet lineDataSet, int intColor, int bg, float EntriesLineWidth) {
        // This styling is shared by both series: smooth cubic lines with no point circles or value
        // labels, and an area fill from drawable bg unless bg is -1.
        lineDataSet.setColor(intColor); //设置折线颜色
        lineDataSet.setCircleColor(intColor); //设置点的颜色
        lineDataSet.setLineWidth(EntriesLineWidth);//设置折线线宽
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);//不绘制空心点
        lineDataSet.setValueTextSize(10f); //设置字体大小
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(EntriesLineWidth);
        lineDataSet.setFormSize(15.f);
        if (bg != -1) {
            lineDataSet.setFillDrawable(getResources().getDrawable(bg));
        } else {
            lineDataSet.setFillColor(intColor);
        }
        lineDataSet.setDrawCircles(false);
        //不显示值
        lineDataSet.setDrawValues(false);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

    }

    /**
     * 获取 时间跨度code
     */
    private String getTimeDuration() {
        // Reads the tab flags in a fixed order. With none selected, as before the first click, it
        // returns EST, the same code as mTvEst.
        if (mTvOneYear.isSelected()) {
            return "1Y";
        } else if (mTvThreeYear.isSelected()) {
            return "3Y";
        } else if (mTvFiveYear.isSelected()) {
            return "5Y";
        } else if (mTvEst.isSelected()) {
            return "EST";
        }
        return "EST";
    }

    /**
     * 获取 指标code
     */
    public String getIndicatorCode() {
        // Matches the label text exactly, and any text without a case returns 28. The labels here
        // and in the picker list must stay in step.
        switch (mTvComparisonIndicators.getText().toString()) {
            case "上证综指":
                return "1";
            case "上证B股":
                return "6";

            case "中证1000":
                return "33736";
            case "中证500":
                return "2103";
            case "中小100":
                return "2535";

            case "沪深300":
                return "1782";
            case "创业板指":
                return "3326";
            case "上证中小":
                return "2672";
            case "上证基金":
                return "20";
            case "深证成指":
                return "552";
            default:
                return "28";
        }
    }


    /**
     * 显示 指标底部弹窗
     */
    private void showOptionsBottomDialog(TextView textView) {
        // The picker needs the fragment's activity, so setHttpData must have run first. Picking an
        // item rewrites the label text that getIndicatorCode reads, then reloads.
        DialogConfig.setDialogStyle(1);
        OptionPicker optionPicker = new OptionPicker(mBaseFragment.requireActivity());
        optionPicker.setData(CollectionUtils.newArrayList("上证50", "沪深300", "深证成指", "中证500", "创业板指", "上证中小"));
        optionPicker.setOnOptionPickedListener((position, item) -> {
            textView.setText(item.toString());
            httpYkfxGetFundPerf();
        });
        optionPicker.show();
    }

    /**
     * 设置请求参数并加载近一年数据
     *
     * @param mSecurityId   证券id
     */
    public void setHttpData(BaseFragment mBaseFragment, String mSecurityId) {
        this.mBaseFragment = mBaseFragment;
        this.mSecurityId = mSecurityId;

        // post defers the click until the current UI-thread work finishes; performClick then
        // selects the one-year tab and starts the first request.
        post(() -> {
            mTvOneYear.performClick();
        });
    }

    /**
     * Must run only after myData is replaced, because every step below reads it: the header from
     * the last fund point, the time labels, the axis ranges and the line entries.
     */
    private void setData() {

        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            mTvDate.setText(myData.getFundChartData().get(myData.getFundChartData().size() - 1).getEndDate());
            mTvScale.setText(NumberUtils.format(myData.getFundChartData().get(myData.getFundChartData().size() - 1).getResult(), 2) + "%");
            mTvScale.setTextColor(ColorUtils.getColor(myData.getFundChartData().get(myData.getFundChartData().size() - 1).getResult() >= 0 ? R.color.color_F34C40 : R.color.color_20AC75));
        }

        initStart_Mid_End_Time();
        // Clearing before the axes and lines are rebuilt drops the old data sets, so both series
        // come only from the new response.
        mLcChartLine.clear();

        initLeftY();
        initRightY();
        initX();
        showLineChart(mTvComparisonIndicators.getText().toString());
    }

    /**
     * 调用ykfxGetFundPerf接口，查询列表数据
     */
    private void httpYkfxGetFundPerf() {
        // Takes a new sequence number and reads the current tab and label as request parameters;
        // the subscription is bound to the fragment's lifecycle.
        HttpApi api = RxObservable.createService(HttpApi.class);
        final int requestSeq = ++mRequestSeq;
        RxObservable.getObservable(api.httpYkfxGetFundPerf(mSecurityId, getTimeDuration(), getIndicatorCode()), mBaseFragment.bindToLifecycle()).subscribe(new MrytBaseObserver<MrytBaseResponse<YkfxFundPerfBean>>() {

            @Override
            protected void _onSuccess(MrytBaseResponse<YkfxFundPerfBean> response) {
                if (requestSeq != mRequestSeq) {
                    return;
                }
                // A null payload shows the empty layout and leaves the previous myData in place.
                if (response.getData() != null) {
                    mLlContentContainer.setVisibility(VISIBLE);
                    mEmptyLayout.setVisibility(GONE);
                    myData = response.getData();
                    setData();
                } else {
                    mLlContentContainer.setVisibility(GONE);
                    mEmptyLayout.setVisibility(VISIBLE);
                }
            }

            @Override
            protected void _onError(MrytErrorMsg errorMsg) {
                if (requestSeq != mRequestSeq) {
                    return;
                }
                // An error for the latest request also switches to the empty layout.
                mLlContentContainer.setVisibility(GONE);
                mEmptyLayout.setVisibility(VISIBLE);
            }
        });
    }

}

/*
 * Shows a line chart of accumulated profit and loss for one account over a chosen period, with the
 * latest amount in a header and dates under the chart. setHttpData must be called first: it stores
 * the fragment and account id, then posts a click on the one-year tab. Each tab click leaves only
 * that tab selected and starts a request. getTimeDuration turns the selected tab into a period
 * code for that request. A successful reply for the newest request replaces myData, and setData
 * rebuilds the header, the date labels, the axes and the data set from it.
 */
package com.RalteNex.ebay.view.weight.clientinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.IdxData;
import com.RalteNex.ebay.model.bean.TongLianFundChartDataBean;
import com.RalteNex.ebay.view.weight.ProfitAccumulatedIncomeChildProfitLossMarkView;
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
 * 个人客户--累计收益盈亏金额走势折线图
 */
public class ClientInfoProfitAccumulatedIncomeChildProfitLossView extends FrameLayout {

    /**
     * Shows an amount with the "(万)" suffix, coloured by sign: one colour for values >= 0 and
     * another for negatives.
     */
    private TextView mTvScale;// 顶部盈亏金额
    private TextView mTvStartTime;// 底部开始时间
    private TextView mTvMidTime;// 底部中间时间
    private TextView mTvEndTime;//底部结束时间
    private LineChart mLcChartLine;
    private TextView mTvOneMonth;// 近1月
    private TextView mTvThreeMonth;// 近3月
    private TextView mTvSixMonth;// 近6月
    private TextView mTvOneYear;// 近1年
    /**
     * After a pick in the option dialog, this tab shows the picked label, and its tag holds the
     * period code that getTimeDuration returns while it is selected.
     */
    private TextView mTvEstablished;// 更多时间（近两年/近三年）
    private ValueFormatter mXValueFormatter;
    /**
     * Assigned in showLineChart, so it stays null until the first data arrives; the gesture
     * listener checks for null before calling it.
     */
    private ProfitAccumulatedIncomeChildProfitLossMarkView.OnChartMarkViewValueCallback mChartValueCallBack;

    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";

    /**
     * Null until the first successful response; the chart-building methods read it and are only
     * reached through setData, after it has been set.
     */
    private TongLianFundChartDataBean myData;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private Legend legend;
    /**
     * Set by setHttpData; it supplies the lifecycle binding for requests and the activity for the
     * picker dialog, so a tab click before setHttpData would fail.
     */
    private BaseFragment mBaseFragment;
    private String mAccountBookId;
    /**
     * Increased by each request; a response is applied only if its number still equals this field.
     */
    private int mRequestSeq;

    public ClientInfoProfitAccumulatedIncomeChildProfitLossView(@NonNull Context context) {
        super(context);
        init();
    }

    public ClientInfoProfitAccumulatedIncomeChildProfitLossView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoProfitAccumulatedIncomeChildProfitLossView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without attaching, then added explicitly by addView below.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_profit_accumulated_income_child_profit_loss_view, this, false);
        mTvScale = mView.findViewById(R.id.mTvScale);
        mLcChartLine = mView.findViewById(R.id.mLcChartLine);
        mTvStartTime = mView.findViewById(R.id.mTvStartTime);
        mTvMidTime = mView.findViewById(R.id.mTvMidTime);
        mTvEndTime = mView.findViewById(R.id.mTvEndTime);
        mTvOneMonth = mView.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = mView.findViewById(R.id.mTvThreeMonth);
        mTvSixMonth = mView.findViewById(R.id.mTvSixMonth);
        mTvOneYear = mView.findViewById(R.id.mTvOneYear);
        mTvEstablished = mView.findViewById(R.id.mTvEstablished);
        addView(mView);
        // Only listeners are registered here; the chart itself is configured in setData once data
        // has arrived.
        initEvent();
        initChartEvent();
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "ClickableViewAccessibility"})
    public void initEvent() {
        // Each period tab selects itself and clears the other four, so exactly one is selected
        // when getTimeDuration reads the selection.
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

        // This tab does not request on its own; a request starts only after an option is picked in
        // the dialog.
        mTvEstablished.setOnClickListener(v -> showMoreTimeBottomDialog(mTvEstablished));
    }

    private void showMoreTimeBottomDialog(TextView textView) {
        DialogConfig.setDialogStyle(1);
        // Needs mBaseFragment, so setHttpData must have run first.
        OptionPicker picker = new OptionPicker(mBaseFragment.requireActivity());
        picker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR));
        picker.setOnOptionPickedListener((index, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            // The selection changes before the request below, so getTimeDuration sees this tab as
            // selected and reads its tag.
            mTvEstablished.setSelected(true);
            textView.setText(item.toString());
            // Maps the picked label to a period code: "近两年" gives "2Y" and "近三年" gives "3Y".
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
     * Runs on every load, after the chart has been cleared, so the 1000 ms animations replay for
     * each new data set; touch and drag stay on, while zoom and double-tap zoom are off.
     */
    private void initChartView() {
        Description description = new Description();
        description.setEnabled(false);
        //设置显示文本
        mLcChartLine.setNoDataText("暂无数据");
        //是否绘制描述文字
        mLcChartLine.setDescription(description);
        //表格背景颜色
        mLcChartLine.setBackgroundColor(Color.TRANSPARENT);
        //是否绘制网格背景
        mLcChartLine.setDrawGridBackground(false);
        mLcChartLine.setDrawBorders(false);
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));
        //设置是否可拖动
        mLcChartLine.setDragEnabled(true);
        //所有的触摸事件，可以点击和拖动，也可用于禁用所有的交互作用
        mLcChartLine.setTouchEnabled(true);
        //是否可以缩放
        mLcChartLine.setScaleEnabled(false);
        //去掉双击事件
        mLcChartLine.setDoubleTapToZoomEnabled(false);

        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);
    }

    /**
     * Sets the left axis range from the data; with no points it is 0 to 1.
     */
    private void initLeftY() {
        //获取左边Y轴
        leftYAxis = mLcChartLine.getAxisLeft();

        // 根据数据设置Y轴的最小值和最大值，无数据时使用0到1
        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            // The minimum scan starts at 10, so the result is never above 10. For example, values
            // -3.2, 1.5 and 5.1 give a minimum of -3.2 and a maximum of 5.1 + 10 = 15.1.
            float minValue = getListMinValue();
            float maxValue = getListMaxValue() + 10f;
            if (minValue == 0 && maxValue == 0) {
                maxValue = 1;
            }
            leftYAxis.setAxisMinimum(minValue);
            leftYAxis.setAxisMaximum(maxValue);
        } else {
            leftYAxis.setAxisMinimum(0);
            leftYAxis.setAxisMaximum(1);
        }

        //设置显示网格线
        leftYAxis.setDrawGridLines(true);
        //设置虚线样式
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        leftYAxis.enableAxisLineDashedLine(10, 10, 0);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Axis labels use two decimals followed by "(万)".
                return NumberUtils.format(value, 2) + "(万)";
            }
        });
        // Forces exactly 7 evenly spaced labels between the minimum and the maximum.
        leftYAxis.setLabelCount(7, true);
    }

    private void initRightY() {
        //获取右边的轴线
        rightYaxis = mLcChartLine.getAxisRight();
        //不启用右侧Y轴
        rightYaxis.setEnabled(false);
        //设置最小值
        rightYaxis.setAxisMinimum(0);
        //设置是否不显示网格
        rightYaxis.setDrawGridLines(false);
        //设置是否显示基线
        rightYaxis.setDrawZeroLine(false);
    }

    private void initX() {
        //获取X轴
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The axis starts at 0 with granularity 1 to match the entry indices set in showLineChart.
        // Its labels are hidden because the dates are shown in the three TextViews below the
        // chart.
        xAxis.setAxisMinimum(0);
        xAxis.setGranularity(1f);
        xAxis.setDrawLabels(false);

        //隐藏x轴网格
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }


    private void initLegend() {
        //设置图例
        legend = mLcChartLine.getLegend();
        // The legend is off; the settings below it only shape it.
        legend.setEnabled(false);
        //设置图示
        legend.setForm(Legend.LegendForm.EMPTY);
        //设置图例文字大小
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
                // When a drag or other non-tap gesture ends, the highlight and its marker are
                // cleared, while a single tap keeps them; in both cases the callback then restores
                // the header to the latest value.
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
     * Scans every point for the largest accumulated price, logging and skipping any point whose
     * getter throws. The scan starts at -10, so the result is never below -10, and an exact -10 is
     * returned as 0.
     */
    private float getListMaxValue() {
        double maxValue = -10f;
        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            for (IdxData mData : myData.getFundChartData()) {
                try {
                    maxValue = Math.max(maxValue, mData.getAccumulativePrice());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (maxValue == -10f) {
            maxValue = 0;
        }
        return (float) maxValue;
    }

    /**
     * Mirror of getListMaxValue: the scan starts at 10, and a result of exactly 10 is returned as
     * 0.
     */
    private float getListMinValue() {
        double minValue = 10f;
        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            for (IdxData mData : myData.getFundChartData()) {
                try {
                    minValue = Math.min(minValue, mData.getAccumulativePrice());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (minValue == 10f) {
            minValue = 0;
        }
        return (float) minValue;
    }

    /**
     * Uses the points at indices 0, size/2 and size-1; with 5 points these are 0, 2 and 4, and
     * with a single point all three labels show the same date.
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

    @SuppressLint("SetTextI18n")
    public void showLineChart(String pinFan) {
        //设置x轴的显示
        xAxis.setValueFormatter(mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    // Out-of-range values, or an empty list, fall back to the default numeric
                    // formatting.
                    if (myData.getFundChartData().size() > 0 && value < myData.getFundChartData().size() && value >= 0) {
                        IdxData mData = myData.getFundChartData().get((int) value);
                        return mData.getEndDate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.getFormattedValue(value);
            }
        });

        //设置x轴标签数量
        xAxis.setLabelCount(6, false);
        //绘制标记弹框
        mLcChartLine.setDrawMarkers(true);
        //设置自定义的弹框
        ProfitAccumulatedIncomeChildProfitLossMarkView mv = new ProfitAccumulatedIncomeChildProfitLossMarkView(getContext(), mXValueFormatter, mChartValueCallBack = new ProfitAccumulatedIncomeChildProfitLossMarkView.OnChartMarkViewValueCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onChartValue(String text_X, double text_Y) {
                mTvScale.setText(text_Y + "(万)");
                mTvScale.setTextColor(ColorUtils.getColor(text_Y >= 0d ? R.color.color_F34C40 : R.color.color_20AC75));
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onActionUp() {
                if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
                    // On release, the header returns to the last point's accumulated price and its
                    // sign colour, the same as setData shows.
                    mTvScale.setText(myData.getFundChartData().get(myData.getFundChartData().size() - 1).getAccumulativePrice() + "(万)");
                    mTvScale.setTextColor(ColorUtils.getColor(myData.getFundChartData().get(myData.getFundChartData().size() - 1).getAccumulativePrice() >= 0d ? R.color.color_F34C40 : R.color.color_20AC75));
                }
            }
        });
        // 设置修改自定义的显示样式
        mv.setChartView(mLcChartLine);
        // 设置自定义的标记视图
        mLcChartLine.setMarker(mv);

        // create a dataset and give it a type
        List<Entry> goldLineData = new ArrayList<>();
        // Each entry uses its list index as x and the accumulated price, cast to float, as y, and
        // carries the IdxData object as its data.
        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            for (int j = 0; j < myData.getFundChartData().size(); j++) {
                IdxData mData = myData.getFundChartData().get(j);
                goldLineData.add(new Entry(j, (float) mData.getAccumulativePrice(), mData));
            }
        }
        LineDataSet dataLineSet = new LineDataSet(goldLineData, "盈亏金额");
        // A real drawable id is passed here, so the area under the line is filled with that
        // drawable.
        initLineDataSet(dataLineSet, ColorUtils.getColor(R.color.app_main_color), R.drawable.shape_line_chart_blue_color, 1.5f);

        // create a data object with the data sets
        LineData data = new LineData(dataLineSet);
        //设置数据
        mLcChartLine.setData(data);
    }

    /**
     * Styles the data set. A drawableId of -1 turns off the fill; any other id enables it and uses
     * that drawable. Circles and value labels are always hidden, and points are joined by straight
     * lines.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, int drawableId, float lineWidth) {
        //用y轴的集合来设置参数
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        //线宽
        lineDataSet.setLineWidth(lineWidth);
        //显示的圆形大小
        lineDataSet.setCircleRadius(3f);
        //折线中间是否是空心
        lineDataSet.setDrawCircleHole(false);
        //显示值的字体大小
        lineDataSet.setValueTextSize(10f);
        //显示颜色填充
        lineDataSet.setDrawFilled(drawableId != -1);
        //设置图例线宽
        lineDataSet.setFormLineWidth(lineWidth);
        //设置图例图形的大小
        lineDataSet.setFormSize(15f);

        if (drawableId != -1) {
            //填充背景设置图片
            lineDataSet.setFillDrawable(getResources().getDrawable(drawableId));
        }

        //用来设置是否禁用绘制曲线外围的小圆圈
        lineDataSet.setDrawCircles(false);
        //是否禁用绘制每个Entry的值
        lineDataSet.setDrawValues(false);
        //直线连接各数据点
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
    }

    /**
     * Checks the tabs in a fixed order and returns the code of the first selected one; "EST" is
     * returned when none is selected.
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
            // The tag is read here; the picker listener sets it in the same step that selects this
            // tab.
            return mTvEstablished.getTag().toString();
        }
        return "EST";
    }

    public void setHttpData(BaseFragment mBaseFragment, String mAccountBookId) {
        this.mBaseFragment = mBaseFragment;
        this.mAccountBookId = mAccountBookId;
        // Posted so the click runs from the message queue; it selects the one-year tab and starts
        // the first request.
        post(mTvOneYear::performClick);
    }

    /**
     * Order matters: the header and date labels are set first, then the chart is cleared and its
     * axes rebuilt, because initLeftY needs myData for its range. The data set is attached last by
     * showLineChart.
     */
    private void setData() {
        if (!CollectionUtils.isEmpty(myData.getFundChartData())) {
            mTvScale.setText(myData.getFundChartData().get(myData.getFundChartData().size() - 1).getAccumulativePrice() + "(万)");
            mTvScale.setTextColor(ColorUtils.getColor(myData.getFundChartData().get(myData.getFundChartData().size() - 1).getAccumulativePrice() >= 0d ? R.color.color_F34C40 : R.color.color_20AC75));
        }

        initStart_Mid_End_Time();
        // Removes the previous data set before the axes are reconfigured.
        mLcChartLine.clear();
        initChartView();
        initLeftY();
        initRightY();
        initX();
        initLegend();
        initStart_Mid_End_Time();
        showLineChart("");
    }

    private void httpGetAccumulatedIncomeTotalYieldCurve() {
        // Stale replies are dropped. For example, tapping 1M and then 3M gives seq 1 and 2; if the
        // 1M reply arrives after the 3M request has started, 1 != 2 and that reply is ignored.
        final int seq = ++mRequestSeq;
        // Sends the account id and the current period code. The subscription is tied to the
        // fragment via bindToLifecycle.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetAccumulatedIncomeTotalYieldCurve(mAccountBookId, getTimeDuration(), "28"), mBaseFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<TongLianFundChartDataBean>>() {

                    @Override
                    protected void _onSuccess(MrytBaseResponse<TongLianFundChartDataBean> response) {
                        // With null data, or when a newer request has started, the previous chart
                        // and header stay as they are.
                        if (seq == mRequestSeq && response.getData() != null) {
                            myData = response.getData();
                            setData();
                        }
                    }
                });
    }
}

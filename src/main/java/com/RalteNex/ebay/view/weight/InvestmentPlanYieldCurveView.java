/*
 * Shows a line chart that compares a fund combination's return curve with a market index the user
 * picks, along with the latest returns of both and a table of yearly, annualized, volatility,
 * Sharpe and drawdown figures. A caller passes the host activity and the fund list through
 * setHttpRequestData, which starts a two-step load: an index request, then a combination request
 * for the same period, whose reply goes to setData. setData fills the labels and table, rebuilds
 * the axes, and draws the combination curve first and the index curve second. The period buttons,
 * the index picker and the longer-period picker all reload through the same path, and a shared
 * sequence counter makes replies from superseded loads be ignored.
 */
package com.RalteNex.ebay.view.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.RalteNex.ebay.model.bean.FundCombineChartDataBean;
import com.RalteNex.ebay.model.bean.IdxCodeChartDataBean;
import com.RalteNex.ebay.model.body.FundCombineChartDataBody;
import com.RalteNex.ebay.model.body.FundListBody;
import com.RalteNex.ebay.model.body.GetIdxCodeChartDataBody;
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

/**
 * 评估报告 -- 收益预测曲线 View
 */

public class InvestmentPlanYieldCurveView extends FrameLayout {

    //近两年
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    //近三年
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";
    //上证50
    private static final String SZ_50 = "上证50";
    //沪深300
    private static final String HS_300 = "沪深300";
    //中证500
    private static final String ZZ_500 = "中证500";
    //中证1000
    private static final String ZZ_1000 = "中证1000";

    /**
     * 当前组合 - 最新的收益率
     */
    private TextView mTvThisCombination;
    /**
     * 对标基金 - 最新的收益率
     */
    private TextView mTvOtherFundRate;
    /**
     * 对标基金- 外层容器
     */
    private LinearLayout mLlOtherCombinationContainer;
    /**
     * 对标基金标题
     */
    private TextView mTvOtherFundTitle;
    /**
     * 折线图
     */
    private LineChart mLcChartLine;
    /**
     * 折线图空数据
     */
    private TextView mTvEmptyData;

    /**
     * 开始时间
     */
    private TextView mTvStartTime;
    /**
     * 中间日期
     */
    private TextView mTvMidTime;
    /**
     * 结束时间
     */
    private TextView mTvEndTime;
    /**
     * 1月
     */
    private TextView mTvOneMonth;
    /**
     * 3月
     */
    private TextView mTvThreeMonth;
    /**
     * 6月
     */
    private TextView mTvSixMonth;
    /**
     * 1年
     */
    private TextView mTvOneYear;
    /**
     * 至成立
     */
    private TextView mTvEstablished;


    /**
     * 对应表格 - 最新已 - 组合名称
     */
    private TextView mTvTableCombinationName;
    /**
     * 本组合本年收益率
     */
    private TextView mTvThisIncomeRate;
    /**
     * 其他组合本年收益率
     */
    private TextView mTvOtherIncomeRate;

    /**
     * 本组合年化收益率
     */
    private TextView mTvThisYearIncomeRate;
    /**
     * 其他组合年化收益率
     */
    private TextView mTvOtherYearIncomeRate;

    /**
     * 本组合波动率
     */
    private TextView mTvThisVolatilityRate;
    /**
     * 其他组合波动率
     */
    private TextView mTvOtherVolatilityRate;

    /**
     * 本组合夏普率
     */
    private TextView mTvThisSharpeRate;
    /**
     * 其他组合夏普率
     */
    private TextView mTvOtherSharpeRate;

    /**
     * 本组合最大回撤率
     */
    private TextView mTvThisMaxDrawDownRate;
    /**
     * 其他组合最大回撤率
     */
    private TextView mTvOtherMaxDrawDownRate;
    /**
     * 列表请求基金参数实体类
     */
    private List<FundListBody> reqList;


    //X轴数据格式器
    private ValueFormatter mXValueFormatter;
    /**
     * Axis and legend handles are fetched again from the chart on every setData, so they stay tied
     * to the chart after each clear.
     */
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private XAxis xAxis;
    /**
     * Set only by setHttpRequestData, so both pickers and both requests need that call to have
     * happened first.
     */
    private BaseActivity mActivity;

    private Legend legend;
    /**
     * Latest combination and index beans, kept so the axis range, the date labels and addLine can
     * read both series after setData stores them.
     */
    private FundCombineChartDataBean myData;
    private IdxCodeChartDataBean mIdxChartData;
    /**
     * 标志代理
     */
    private OnIndexProxySelectCallBack mCallBack;
    /**
     * 值回调
     */
    private OnChartValueCallback mChartValueCallBack;
    /**
     * 最新请求序号
     */
    private int mRequestSeq;

    /**
     * Each constructor runs the same initView, so a view built from code or from XML starts in the
     * same state.
     */
    public InvestmentPlanYieldCurveView(Context context) {
        super(context);
        initView();
    }

    public InvestmentPlanYieldCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InvestmentPlanYieldCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated without attaching and then added explicitly through addView,
        // which makes it this FrameLayout's single child.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.weight_investment_plan_yield_curve_view, this, false);
        mTvThisCombination = rootView.findViewById(R.id.mTvThisCombination);
        mLlOtherCombinationContainer = rootView.findViewById(R.id.mLlOtherCombinationContainer);
        mTvOtherFundTitle = rootView.findViewById(R.id.mTvOtherFundTitle);
        mTvOtherFundRate = rootView.findViewById(R.id.mTvOtherFundRate);
        mLcChartLine = rootView.findViewById(R.id.mLcChartLine);
        mTvEmptyData = rootView.findViewById(R.id.mTvEmptyData);
        mTvStartTime = rootView.findViewById(R.id.mTvStartTime);
        mTvMidTime = rootView.findViewById(R.id.mTvMidTime);
        mTvEndTime = rootView.findViewById(R.id.mTvEndTime);
        mTvOneMonth = rootView.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = rootView.findViewById(R.id.mTvThreeMonth);
        mTvSixMonth = rootView.findViewById(R.id.mTvSixMonth);
        mTvOneYear = rootView.findViewById(R.id.mTvOneYear);
        mTvEstablished = rootView.findViewById(R.id.mTvEstablished);
        mTvTableCombinationName = rootView.findViewById(R.id.mTvTableCombinationName);
        mTvThisIncomeRate = rootView.findViewById(R.id.mTvThisIncomeRate);
        mTvOtherIncomeRate = rootView.findViewById(R.id.mTvOtherIncomeRate);
        mTvThisYearIncomeRate = rootView.findViewById(R.id.mTvThisYearIncomeRate);
        mTvOtherYearIncomeRate = rootView.findViewById(R.id.mTvOtherYearIncomeRate);
        mTvThisVolatilityRate = rootView.findViewById(R.id.mTvThisVolatilityRate);
        mTvOtherVolatilityRate = rootView.findViewById(R.id.mTvOtherVolatilityRate);
        mTvThisSharpeRate = rootView.findViewById(R.id.mTvThisSharpeRate);
        mTvOtherSharpeRate = rootView.findViewById(R.id.mTvOtherSharpeRate);
        mTvThisMaxDrawDownRate = rootView.findViewById(R.id.mTvThisMaxDrawDownRate);
        mTvOtherMaxDrawDownRate = rootView.findViewById(R.id.mTvOtherMaxDrawDownRate);
        addView(rootView);
        // Listeners are wired before the default selection is set, so the setSelected call below
        // fires no click and starts no request.
        initEvent();

        // One year is the default period, so getTimeDuration yields "1Y" until the user picks
        // another.
        mTvOneYear.setSelected(true);
        mTvOtherFundTitle.setText(SZ_50);
        // The tag mirrors the index code, but the requests compute the code again from the title
        // text instead of reading this tag.
        mTvOtherFundTitle.setTag(getIndicatorCode(SZ_50));
    }


    private void initEvent() {
        // Tapping the benchmark row opens the index picker; picking an item reloads both series.
        mLlOtherCombinationContainer.setOnClickListener(e -> showOptionsBottomDialog(mTvOtherFundTitle));
        // Each fixed-period button selects itself, clears the other four, then reloads, so exactly
        // one of the five stays selected and getTimeDuration reads it.
        mTvOneMonth.setOnClickListener(e -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetIdxCodeChartData();
        });

        mTvThreeMonth.setOnClickListener(e -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetIdxCodeChartData();
        });

        mTvSixMonth.setOnClickListener(e -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetIdxCodeChartData();
        });

        mTvOneYear.setOnClickListener(e -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetIdxCodeChartData();
        });

        // The longer-period button does not change its selection on tap; only an item picked in
        // its dialog selects it and sets the tag the duration is read from.
        mTvEstablished.setOnClickListener(e -> showMoreTimeBottomDialog(mTvEstablished));

        // This internal callback is what the marker view receives in showLineChart, so a later
        // call to setOnChartValueCallback replaces the headline update as well.
        setOnChartValueCallback(new OnChartValueCallback() {
            @Override
            public void onChartValue(String date, float thisValue, float otherValue, float growthRate, String combCode) {
                // While a point is highlighted, the two headline labels show that point's values
                // instead of the latest ones.
                updateIncomeTrendTopU(mTvThisCombination, String.valueOf(thisValue));
                updateIncomeTrendTopU(mTvOtherFundRate, String.valueOf(otherValue));
            }

            @Override
            public void onActionUp() {
                // After a gesture ends, the headlines go back to the latest values saved as tags
                // in setData; with no tag, "0.00" is shown as "+0.00%".
                updateIncomeTrendTopU(mTvThisCombination, mTvThisCombination.getTag() != null ? mTvThisCombination.getTag().toString() : "0.00");
                updateIncomeTrendTopU(mTvOtherFundRate, mTvOtherFundRate.getTag() != null ? mTvOtherFundRate.getTag().toString() : "0.00");
            }
        });
    }


    /**
     * Entry point for callers: it stores the activity used for lifecycle binding and pickers, and
     * the fund list sent unchanged in each combination request, then starts the first load.
     */
    public void setHttpRequestData(BaseActivity activity, List<FundListBody> reqList) {
        mActivity = activity;
        this.reqList = reqList;
        httpGetIdxCodeChartData();
    }


    /**
     * Runs for each accepted combination reply and expects both beans to be non-null. It stores
     * both beans first because the axis, date and line steps below read the fields instead of the
     * parameters.
     */
    private void setData(FundCombineChartDataBean myData, IdxCodeChartDataBean mIdxChartData) {
        this.myData = myData;
        this.mIdxChartData = mIdxChartData;

        updateIncomeTrendTopU(mTvThisIncomeRate, myData.getPerfCombine()); //本组合本年收益率
        if (!CollectionUtils.isEmpty(this.myData.getResultList())) {
            // The last point of the curve is taken as the latest return; it is shown and also
            // saved as a tag so onActionUp can restore it.
            String combLastUpDown = String.valueOf(this.myData.getResultList().get(this.myData.getResultList().size() - 1).getResult());
            updateIncomeTrendTopU(mTvThisCombination, combLastUpDown);
            mTvThisCombination.setTag(combLastUpDown);
        }
        updateIncomeTrendTopU(mTvThisYearIncomeRate, String.valueOf(this.myData.getPerfAnnualCombine()));   //本组合年化收益率
        // Volatility and drawdown get a "%" suffix and Sharpe does not; all three are formatted to
        // two decimals without a sign or colour, unlike the returns.
        mTvThisVolatilityRate.setText(NumberUtils.format(this.myData.getVolatilityCombine(), 2) + "%");    //本组合波动率
        mTvThisSharpeRate.setText(NumberUtils.format(this.myData.getSharpeRatioCombine(), 2));                 //本组合夏普率
        mTvThisMaxDrawDownRate.setText(NumberUtils.format(this.myData.getMaxDrawDownCombine(), 2) + "%");      //本组合最大回撤率


        mTvTableCombinationName.setText(mIdxChartData.getIdxName());
        updateIncomeTrendTopU(mTvOtherIncomeRate, mIdxChartData.getPerfIdx());              //其他组合本年收益率

        if (!CollectionUtils.isEmpty(mIdxChartData.getResultList())) {
            String fundLastUpDown = String.valueOf(mIdxChartData.getResultList().get(mIdxChartData.getResultList().size() - 1).getResult());
            updateIncomeTrendTopU(mTvOtherFundRate, fundLastUpDown);
            mTvOtherFundRate.setTag(fundLastUpDown);
        }
        updateIncomeTrendTopU(mTvOtherYearIncomeRate, mIdxChartData.getPerfAnnualIdx());    //其他组合年化收益率
        mTvOtherVolatilityRate.setText(NumberUtils.format(mIdxChartData.getVolatilityIdx(), 2) + "%");     //其他组合波动率
        mTvOtherSharpeRate.setText(NumberUtils.format(mIdxChartData.getSharpeRatioIdx(), 2));           //其他组合夏普率
        mTvOtherMaxDrawDownRate.setText(NumberUtils.format(mIdxChartData.getMaxDrawDownIdx(), 2) + "%");  //其他组合最大回撤率

        // The chart is cleared and fully configured again on every reply, so older data sets and
        // settings do not carry over between periods or indices.
        mLcChartLine.clear();
        initChartEvent();
        initChartView();
        initLeftY();
        initRightY();
        initX();
        initLegend();
        initStart_Mid_End_Time();
        // The order matters: the axes and xAxis must exist before showLineChart sets the
        // formatter, and the combination line must be set before addLine appends the index line to
        // its LineData.
        showLineChart(myData, "");
    }


    private void initChartView() {
        //描述文本
        Description description = new Description();
        // Scale and double-tap zoom are off while drag stays on, so touches move the highlight
        // marker instead of zooming.
        description.setEnabled(false);
        mLcChartLine.setNoDataText(""); //没有数据的时候显示的字符串
        mLcChartLine.setDescription(description);
        mLcChartLine.setBackgroundColor(Color.TRANSPARENT);
        mLcChartLine.setDrawGridBackground(false);
        mLcChartLine.setDrawBorders(false);
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));

        mLcChartLine.setDragEnabled(true);
        mLcChartLine.setTouchEnabled(true);
        mLcChartLine.setScaleEnabled(false);
        mLcChartLine.setDoubleTapToZoomEnabled(false);
        // Both axes animate for 1000 ms each time data is set, which happens on every reload.
        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);
    }

    @SuppressLint("SetTextI18n")
    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();
        if (!CollectionUtils.isEmpty(myData.getResultList())) {
            // Both limits are pushed outward to leave room around the curves. For values from -5 to
            // 12 the axis runs from -6.5 to 15.6. For values from 2 to 10 it runs from 1.4 to 13,
            // so the lower limit always stays below the smallest value.
            float listMin = getListMinValue();
            float listMax = getListMaxValue();
            float minValue = listMin < 0 ? listMin * 1.3f : listMin * 0.7f;
            float maxValue = listMax > 0 ? listMax * 1.3f : listMax * 0.7f;

            // When all values are zero, both scaled limits are zero; the maximum is then set to 1
            // so the axis never has zero height.
            maxValue = minValue == 0f && maxValue == 0f ? 1 : maxValue;

            leftYAxis.setAxisMinimum(minValue);
            leftYAxis.setAxisMaximum(maxValue);
        } else {
            // With no combination points, a fixed 0 to 1 range is used even if the index has data.
            leftYAxis.setAxisMinimum(0);
            leftYAxis.setAxisMaximum(1);
        }

        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));

        //设置Left轴显示百分比
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are rounded to whole numbers with a percent sign, for example 12.6 gives
                // about "13%".
                return NumberUtils.format(value, 0) + "%";
            }
        });

        // Eight labels are requested across the computed range.
        leftYAxis.setLabelCount(8);
    }

    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        // Only the left axis is shown; the right axis is disabled.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        // X labels are hidden and the dates appear in the three text views below the chart
        // instead. The value formatter set later is still handed to the marker view.
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    private void initLegend() {
        legend = mLcChartLine.getLegend();
        //关闭左下角颜色的名称
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0f);
        //设置显示类型
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }


    private void initStart_Mid_End_Time() {
        if (!CollectionUtils.isEmpty(myData.getResultList())) {
            mTvStartTime.setText(myData.getResultList().get(0).getEndDate());

            // The middle label uses index size/2: for 5 points it is the third date, and for 4
            // points it is also the third date.
            int midIndex = myData.getResultList().size() / 2;
            mTvMidTime.setText(myData.getResultList().get(midIndex).getEndDate());

            mTvEndTime.setText(myData.getResultList().get(myData.getResultList().size() - 1).getEndDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }

    @SuppressLint("SetTextI18n")
    public void showLineChart(FundCombineChartDataBean data, String chartName) {

        // Maps an x value back to the date of the combination point at that index; values below
        // zero or past the last index fall back to the default formatting.
        mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (data.getResultList().size() > 0 && value < data.getResultList().size() && value >= 0) {
                    return data.getResultList().get((int) value).getEndDate();
                }
                return super.getFormattedValue(value);
            }
        };

        xAxis.setValueFormatter(mXValueFormatter);
        xAxis.setLabelCount(6, false);
        // The marker is set up before the empty check, so it is in place even when only the
        // empty-data text is shown.
        mLcChartLine.setDrawMarkers(true);
        LineChartMarkView mv = new LineChartMarkView(getContext(), mXValueFormatter, mChartValueCallBack, "本组合");
        mv.setChartView(mLcChartLine); // For bounds control
        mLcChartLine.setMarker(mv); // Set the marker to the chart


        // With no combination points, the empty-data text is shown and the index line is not drawn
        // at all.
        if (CollectionUtils.isEmpty(data.getResultList())) {
            mTvEmptyData.setVisibility(View.VISIBLE);
            return;
        }
        mTvEmptyData.setVisibility(View.GONE);

        List<Entry> firstDatas = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data.getResultList())) {
            for (int i = 0; i < data.getResultList().size(); i++) {
                CombineReturnRate value = data.getResultList().get(i);
                try {
                    // x is the list position, so the curve is spaced by index and not by date; the
                    // raw result is also stored as the entry's data.
                    Entry entry = new Entry(i, (float) value.getResult(), Double.valueOf(value.getResult()));
                    firstDatas.add(entry);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LineDataSet set1 = new LineDataSet(firstDatas, chartName);
        // The combination line uses the main app colour with a filled area under it; the index
        // line passed to addLine uses -1, which means no fill.
        initLineDataSet(set1, ColorUtils.getColor(R.color.app_main_color), R.drawable.shape_line_chart_blue_color, 1.5f);


        LineData lineData = new LineData(set1);
        mLcChartLine.setData(lineData);

        //对标组合
        addLine(mIdxChartData.getResultList(), mTvOtherFundTitle.getText().toString(), ColorUtils.string2Int("#99999E"));
    }

    /**
     * Shared styling for both lines: circles and value labels are off, the curve is cubic Bezier,
     * and fill is on only when a drawable id other than -1 is given.
     */
    private void initLineDataSet(LineDataSet set, int lineColor, int drawableId, float lineWidth) {
        set.setColor(lineColor);
        //设置曲线补充点的颜色
        set.setCircleColor(lineColor);
        //设置曲线的宽度
        set.setLineWidth(lineWidth);
        set.setCircleRadius(3f);
        //设置是否在节点绘制圆环
        set.setDrawCircleHole(false);
        //设置点的数据大小
        set.setValueTextSize(10f);

        //设置是否绘制填充的背景
        set.setDrawFilled(drawableId != -1);

        set.setFormLineWidth(lineWidth);
        set.setFormSize(15.f);

        if (drawableId != -1) {
            Drawable drawable = getResources().getDrawable(drawableId);
            set.setFillDrawable(drawable);
        }
        set.setDrawCircles(false);
        set.setDrawValues(false);
        //设置折线拐角是圆角
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    /**
     * Appends one more data set to the LineData already on the chart, so it must run after setData
     * has been called on the chart.
     */
    private void addLine(List<CombineReturnRate> datas, String lineName, int lineColor) {
        List<Entry> lineDatas = new ArrayList<>();
        if (!CollectionUtils.isEmpty(datas)) {
            // Before building entries, any index point that the combination list does not contain,
            // by the list's contains check, is removed from the list passed in, so the index line
            // is limited to points found in both series.
            if (myData != null && myData.getResultList() != null) {
                List<CombineReturnRate> removeList = new ArrayList<>();
                for (CombineReturnRate value : datas) {
                    if (!myData.getResultList().contains(value)) {
                        removeList.add(value);
                    }
                }
                datas.removeAll(removeList);
            }
            for (int i = 0; i < datas.size(); i++) {
                CombineReturnRate combine = datas.get(i);
                // After removal the x positions are renumbered from 0, so the index curve lines up
                // with the combination curve by position and not by date.
                Entry entry = new Entry(i, (float) combine.getResult());
                lineDatas.add(entry);
            }
        }

        LineDataSet lineSet = new LineDataSet(lineDatas, lineName);
        initLineDataSet(lineSet, lineColor, -1, 1.5f);
        mLcChartLine.getLineData().addDataSet(lineSet);
        // Forces a redraw because the data set was added after setData.
        mLcChartLine.invalidate();
    }

    /**
     * Scans both series for the largest result; this value feeds the upper bound in initLeftY.
     */
    private float getListMaxValue() {
        double max = -100;
        if (!CollectionUtils.isEmpty(myData.getResultList())) {
            for (CombineReturnRate value : myData.getResultList()) {
                try {
                    max = Math.max(max, value.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!CollectionUtils.isEmpty(mIdxChartData.getResultList())) {
            for (CombineReturnRate value : mIdxChartData.getResultList()) {
                try {
                    max = Math.max(max, value.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // When both lists are empty the starting value is returned, since the scans never replace
        // it.
        return max == -10000 ? 0 : (float) max;
    }


    private float getListMinValue() {
        // The minimum starts at the 10000 sentinel, which gives 0 when there is no data. It reads
        // the same two lists as getListMaxValue.
        double min = 10000;
        if (!CollectionUtils.isEmpty(myData.getResultList())) {
            for (CombineReturnRate value : myData.getResultList()) {
                try {
                    min = Math.min(min, value.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!CollectionUtils.isEmpty(mIdxChartData.getResultList())) {
            for (CombineReturnRate value : mIdxChartData.getResultList()) {
                try {
                    min = Math.min(min, value.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return min == 10000 ? 0 : (float) min;
    }

    private void showOptionsBottomDialog(TextView textView) {
        // The dialog style is a static setting on DialogConfig, so it also applies to pickers
        // opened elsewhere afterward.
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mActivity);
        picker.setData(CollectionUtils.newArrayList(SZ_50, HS_300, ZZ_500, ZZ_1000));
        // Picking an index changes the title, which is where both requests and addLine read the
        // index from, and then reloads.
        picker.setOnOptionPickedListener((position, item) -> {
            textView.setText(item.toString());
            textView.setTag(getIndicatorCode(item.toString()));
            httpGetIdxCodeChartData();
        });
        picker.show();
    }


    private void showMoreTimeBottomDialog(TextView textView) {
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mActivity);
        picker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR));
        // Picking an item marks the longer-period button as the only selection, so getTimeDuration
        // then returns its tag.
        picker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);

            textView.setText(item.toString());

            // Two years maps to "2Y" and three years to "3Y"; any other item would map to "EST".
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                textView.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                textView.setTag("3Y");
            } else {
                textView.setTag("EST");
            }
            httpGetIdxCodeChartData();
        });
        picker.show();
    }

    @SuppressLint("SetTextI18n")
    private void updateIncomeTrendTopU(TextView textView, String rate) {
        try {
            // Empty or null input is shown as "+" and the raw text plus "%" in the positive
            // colour, without parsing.
            if (TextUtils.isEmpty(rate)) {
                textView.setText("+" + rate + "%");
                textView.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
                return;
            }
            double value = Double.parseDouble(rate);
            if (value >= 0) {
                textView.setText("+" + NumberUtils.format(value, 2) + "%");
                textView.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
            } else {
                textView.setText(NumberUtils.format(value, 2) + "%");
                textView.setTextColor(ColorUtils.getColor(R.color.color_52C41A));
            }
        } catch (Exception e) {
            textView.setText("+" + rate + "%");
            textView.setTextColor(ColorUtils.getColor(R.color.color_e44b57));
        }
    }

    /**
     * Receives the index code each time a load starts, not when the load finishes.
     */
    public interface OnIndexProxySelectCallBack {
        void onIndexProxySelect(String code);
    }

    public void setOnIndexProxySelectCallBack(OnIndexProxySelectCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Also used internally by initEvent; the stored callback is passed to each new marker and is
     * notified when a gesture ends.
     */
    public void setOnChartValueCallback(OnChartValueCallback callback) {
        mChartValueCallBack = callback;
    }

    /**
     * 获取收益走势
     */

    private void httpGetIdxCodeChartData() {
        // Each load bumps the shared counter; only this method increments it, so starting a new
        // load makes every older index and combination reply stale.
        final int seq = ++mRequestSeq;
        final String duration = getTimeDuration();
        // The period and index are read from the UI at call time, and the same duration is reused
        // for the combination request.
        GetIdxCodeChartDataBody body = new GetIdxCodeChartDataBody(duration, getIndicatorCode(mTvOtherFundTitle.getText().toString()), getType());
        // Requests are bound to the activity lifecycle, so replies stop being delivered when that
        // binding ends.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetIdxCodeChartData(body), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<IdxCodeChartDataBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<IdxCodeChartDataBean> response) {
                        // A response from an older request is dropped. The combination request
                        // uses the same duration as the index request.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        httpGetFundCombineChartData(duration, getType(), response.getData());
                    }
                });

        // The listener is notified right after the request is sent, before any reply arrives.
        if (mCallBack != null) {
            mCallBack.onIndexProxySelect(getIndicatorCode(mTvOtherFundTitle.getText().toString()));
        }
    }


    private void httpGetFundCombineChartData(String duration, String yieldOrRate, IdxCodeChartDataBean idxCodeChartData) {
        // The counter is read without being incremented, so this request stays valid only until
        // the next index load starts.
        final int seq = mRequestSeq;
        FundCombineChartDataBody body = new FundCombineChartDataBody(duration, reqList, yieldOrRate);
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetFundCombineChartData(body), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<FundCombineChartDataBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<FundCombineChartDataBean> response) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // The index bean from the first reply is paired here with the combination
                        // bean, and the two are drawn together.
                        setData(response.getData(), idxCodeChartData);
                    }
                });
    }

    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Drags and other gestures drop the highlight when the finger lifts; a single tap
                // keeps it visible.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }
                // The callback runs after every gesture ends, so the headlines go back to the
                // latest values even when a tapped highlight stays on the chart.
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
     * Both requests always ask for return rates.
     */
    private String getType() {
        return "returnRate";
    }

    /**
     * The first selected button in this order wins; the longer-period button returns its tag,
     * which only its picker sets, and with nothing selected the result is "EST".
     */
    private String getTimeDuration() {
        String duration;
        if (mTvOneMonth.isSelected()) {
            duration = "1M";
        } else if (mTvThreeMonth.isSelected()) {
            duration = "3M";
        } else if (mTvSixMonth.isSelected()) {
            duration = "6M";
        } else if (mTvOneYear.isSelected()) {
            duration = "1Y";
        } else if (mTvEstablished.isSelected()) {
            duration = mTvEstablished.getTag().toString();
        } else {
            duration = "EST";
        }
        return duration;
    }

    private String getIndicatorCode(String title) {
        String indicatorCode;
        // A title that matches none of the four index names falls back to the same code as the
        // first index.
        switch (title) {
            case SZ_50:
                indicatorCode = "28";
                break;
            case HS_300:
                indicatorCode = "1782";
                break;
            case ZZ_500:
                indicatorCode = "2103";
                break;
            case ZZ_1000:
                indicatorCode = "33736";
                break;
            default:
                indicatorCode = "28";
                break;
        }
        return indicatorCode;
    }

    //获取对标基金的自定义Code
    public String getIndicatorCode() {
        String indicatorCode;
        String title = mTvOtherFundTitle.getText().toString();
        switch (title) {
            case SZ_50:
                indicatorCode = "28";
                break;
            case HS_300:
                indicatorCode = "1782";
                break;
            case ZZ_500:
                indicatorCode = "2103";
                break;
            case ZZ_1000:
                indicatorCode = "33736";
                break;
            default:
                indicatorCode = "28";
                break;
        }
        return indicatorCode;
    }
}

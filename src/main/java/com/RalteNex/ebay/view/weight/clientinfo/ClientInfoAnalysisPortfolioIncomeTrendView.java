/*
 * Shows a line chart of position value and cost over time for one account book, with period tabs
 * and a bottom picker that choose the time range sent to the server. setReqData stores the
 * fragment, account id and history flag, then posts the first request. Each response replaces
 * myData, which setData turns into header texts, axis bounds, date labels and two chart lines. A
 * request counter discards stale responses, so only the newest tap's data is drawn. Touching the
 * chart pushes marker values into the header texts, and ending a gesture restores the latest
 * values saved in the views' tags.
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
import com.RalteNex.ebay.model.bean.GetYieldCurveListItem;
import com.RalteNex.ebay.view.weight.PortfolioIncomeTrendMarkView;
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
 * 客户信息--分析--组合收益趋势
 */
public class ClientInfoAnalysisPortfolioIncomeTrendView extends FrameLayout {
    private LineChart mLcChartLine; // 图表整体
    private YAxis leftYAxis; // 图表左侧Y轴
    private YAxis rightYaxis; // 图表右侧Y轴
    private XAxis xAxis; // 图表X轴
    private Legend legend; // 图例

    private TextView mTvEmptyData; // 暂无数据
    private TextView mTvStartTime; // 起始时间节点X轴
    private TextView mTvMidTime; // 中间时间节点X轴
    private TextView mTvEndTime; // 截止时间节点X轴
    private TextView mTvOneMonth; // 1个月
    private TextView mTvThreeMonth; // 3个月
    private TextView mTvSixMonth; // 6个月
    private TextView mTvOneYear; // 1年
    private TextView mTvEstablished; // 成立以来
    private TextView mTvCost; // 成本
    private TextView mTvScale; // 规模

    /**
     * Created only in showLineChart when data exists, so the gesture listener checks it for null
     * before restoring the header texts.
     */
    private PortfolioIncomeTrendMarkView.OnChartMarkViewValueCallback mChartValueCallBack;
    /**
     * Set only through setReqData; both the request and the period picker dereference it, so
     * setReqData must run before any tab is tapped.
     */
    private BaseFragment mBaseFragment;
    private String mAccountBookId;
    private boolean mIsShowHistory;

    /**
     * Replaced as a whole by each accepted response and read by the axis bounds, the date labels,
     * the x formatter and the entry builder, so all of them always describe the same list.
     */
    private List<GetYieldCurveListItem> myData; // 投资组合详情
    /**
     * Incremented once per request; a response is applied only if its captured number still equals
     * this field.
     */
    private int mRequestSeq;
    /**
     * These strings serve both as picker items and as the values matched to choose the "2Y" or
     * "3Y" tag.
     */
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";

    public ClientInfoAnalysisPortfolioIncomeTrendView(Context context) {
        super(context);
        init();
    }

    public ClientInfoAnalysisPortfolioIncomeTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoAnalysisPortfolioIncomeTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and added by addView below, so the layout's root
        // becomes this frame's only child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_analysis_portfolio_income_trend_view_layout, ClientInfoAnalysisPortfolioIncomeTrendView.this, false);
        mTvScale = view.findViewById(R.id.mTvScale);
        mTvCost = view.findViewById(R.id.mTvCost);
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

        // Starts with the one-year tab selected, so the first request made by setReqData asks for
        // "1Y".
        mTvOneYear.setSelected(true);

        initEvent();
        initChartView();
        initChartEvent();
    }

    /**
     * 一些点击事件
     */
    public void initEvent() {
        // 1个月
        mTvOneMonth.setOnClickListener(v -> {
            // Every tab handler clears the other selections before requesting, because
            // getTimeDuration returns the first selected button in a fixed order and a leftover
            // selection earlier in that order would win over the new one.
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetYieldCurveList();
        });
        // 3个月
        mTvThreeMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetYieldCurveList();
        });
        // 6个月
        mTvSixMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetYieldCurveList();
        });
        // 1年
        mTvOneYear.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetYieldCurveList();
        });
        // 成立以来
        mTvEstablished.setOnClickListener(v -> showMoreTimeBottomDialog(mTvEstablished));
    }

    /**
     * 显示底部时间选择弹窗
     */
    private void showMoreTimeBottomDialog(TextView mTvEstablished) {
        // Sets the picker library's dialog style globally before the picker is built.
        DialogConfig.setDialogStyle(1);
        // Needs mBaseFragment to be set, since the picker is built on the fragment's activity.
        OptionPicker picker = new OptionPicker(mBaseFragment.requireActivity());
        picker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR));
        // Selections change only after an item is picked; dismissing the picker leaves the
        // previous tab and data in place.
        picker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);

            mTvEstablished.setSelected(true);
            mTvEstablished.setText(item.toString());
            // The tag carries the request code: picking "近三年" stores "3Y", which getTimeDuration
            // later returns because this view is then the only one selected.
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                mTvEstablished.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                mTvEstablished.setTag("3Y");
            } else {
                // Fallback for any picked text that matches neither constant, asking for the whole
                // period.
                mTvEstablished.setTag("EST");
            }
            // Runs after the selection and tag are updated, so the request reads the new period.
            httpGetYieldCurveList();
        });
        picker.show();
    }

    /**
     * 图表初始化设置
     */
    private void initChartView() {
        // 自定义描述
        Description description = new Description();
        // A disabled Description stops the chart from drawing its default description text.
        description.setEnabled(false);

        // 定制无数据的文本内容
        mLcChartLine.setNoDataText("暂无数据");
        // 是否启用图表描述，这里是设置不启用
        mLcChartLine.setDescription(description);
        // 设置图表背景色
        mLcChartLine.setBackgroundColor(Color.TRANSPARENT);
        // 设置是否可以绘制图表的背景网格
        mLcChartLine.setDrawGridBackground(false);
        // 是否绘制图表边框，就是预绘制区域的矩形周边线
        mLcChartLine.setDrawBorders(false);
        // 设置图表边框的颜色
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));
        // 是否可以拖动图表
        mLcChartLine.setDragEnabled(true);
        // 设置是否可以触摸，如为false，则图表不会响应触摸事件
        mLcChartLine.setTouchEnabled(true);
        // 设置否可以通过手势来进行缩放
        mLcChartLine.setScaleEnabled(false);
        // 禁止双击缩放
        mLcChartLine.setDoubleTapToZoomEnabled(false);
        // 动画执行
        mLcChartLine.animateY(1000);
        // Both animations are started at setup, before any data has been set.
        mLcChartLine.animateX(1000);
    }

    /**
     * 左侧Y轴初始化设置
     */
    private void initLeftY() {
        // Called from setData after the chart is cleared, so the bounds follow the newest myData.
        leftYAxis = mLcChartLine.getAxisLeft();
        if (!CollectionUtils.isEmpty(myData)) {
            // Pads the range by 20 on each side; with values from 50 to 120 the axis spans 30 to
            // 140.
            float fMinimum = getListMinValue() - 20f;
            float fMaxmum = getListMaxValue() + 20f;

            // Keeps the axis span non-zero when both padded bounds land exactly on zero.
            if (fMinimum == 0 && fMaxmum == 0) {
                fMaxmum = 1f;
            }
            leftYAxis.setAxisMinimum(fMinimum);
            leftYAxis.setAxisMaximum(fMaxmum);
        } else {
            // With no data the axis falls back to a 0 to 1 range.
            leftYAxis.setAxisMinimum(0f);
            leftYAxis.setAxisMaximum(1f);
        }
        // 是否绘制网格线
        leftYAxis.setDrawGridLines(true);
        // 设置网格线颜色
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        // 设置轴线颜色
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        // 自定义y轴值显示格式
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are formatted with zero decimal places and the ten-thousand unit suffix.
                return NumberUtils.format(value, 0) + "(万)";
            }
        });

        // 设置 y 轴标签显示数量
        leftYAxis.setLabelCount(8);
    }

    /**
     * 右侧Y轴初始化设置
     */
    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        // 是否绘制右侧的Y坐标轴
        rightYaxis.setEnabled(false);
        // The right axis is disabled, so this bound and the grid settings do not affect what is
        // drawn.
        rightYaxis.setAxisMinimum(0f);
        // 是否绘制网格线
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    /**
     * X轴初始化设置
     */
    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        // 设置x轴的显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The axis starts at 0, matching the first entry, whose x is its list index.
        xAxis.setAxisMinimum(0);
        // 设置 x 轴两个标签之间的最小间隔
        xAxis.setGranularity(1);
        // 是否绘制X坐标轴上的对应的标签文字
        xAxis.setDrawLabels(false);
        // 是否绘制网格线
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    /**
     * 图例初始化设置
     */
    private void initLegend() {
        // The legend is disabled, so the form, size and placement settings below have no visible
        // effect while it stays off.
        legend = mLcChartLine.getLegend();
        // 是否启用图例（也就是图表左下角的表述区域）
        legend.setEnabled(false);
        // 坐标形状
        legend.setForm(Legend.LegendForm.EMPTY);
        // 设置图例标签的大小（大小为0，不会绘制该图例使得看起来没有出现在图表中）
        legend.setTextSize(0f);
        // 设置图例的位置（还有其他的方位定义）
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        // 图例条目水平排列
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 图例不绘制在图表内部
        legend.setDrawInside(false);
    }

    /**
     * 刷新起始中间、和截止时间节点
     */
    private void initStart_Mid_End_Time() {
        // The three labels take the first, middle and last items; with 7 items they read indices
        // 0, 3 and 6, and with 1 item all three show index 0.
        if (!CollectionUtils.isEmpty(myData)) {
            mTvStartTime.setText(myData.get(0).getEndDate());
            mTvMidTime.setText(myData.get(myData.size() / 2).getEndDate());
            mTvEndTime.setText(myData.get(myData.size() - 1).getEndDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }

    // 让X轴显示的内容是后台返回的内容
    private ValueFormatter mXValueFormatter;
    /**
     * 刷新（外部可直接调用可刷新数据）
     */
    public void showLineChart(String values) {
        // An empty list only shows the hint and returns before the chart is touched; callers clear
        // the chart first.
        if (CollectionUtils.isEmpty(myData)) {
            mTvEmptyData.setVisibility(View.VISIBLE);
            return;
        }

        mTvEmptyData.setVisibility(View.GONE);

        // Maps an x position back to the item's end date; 2.0 with five items returns
        // myData.get(2)'s date, while -1 or 5 fall back to the default number text.
        mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (myData.size() > 0 && value < myData.size() && value >= 0) {
                    return myData.get((int) value).getEndDate();
                }
                return super.getFormattedValue(value);
            }
        };
        xAxis.setValueFormatter(mXValueFormatter);
        // Asks for six x labels without forcing them, although the axis itself draws no label
        // text.
        xAxis.setLabelCount(6, false);
        // Markers must be enabled for the mark view set below to appear on a highlight.
        mLcChartLine.setDrawMarkers(true);

        // 选择时MarkView显示准确的数值
        mChartValueCallBack = new PortfolioIncomeTrendMarkView.OnChartMarkViewValueCallback() {
            @Override
            public void onChartValue(String x, double left_y, double right_y) {
                // The values are shown as plain doubles with the unit suffix, so 12.5 becomes
                // "12.5(万)", colored by its sign.
                mTvScale.setText(left_y + "(万)");
                updateTextViewColorByRate(mTvScale, left_y);
                mTvCost.setText(right_y + "(万)");
                updateTextViewColorByRate(mTvCost, right_y);
            }

            @Override
            public void onActionUp() {
                // Restores from the tags written in setData or the empty branch, so this depends
                // on those tags being set before any gesture ends.
                mTvScale.setText(mTvScale.getTag().toString());
                updateTextViewColorByRate(mTvScale, mTvScale.getTag().toString());
                mTvCost.setText(mTvCost.getTag().toString());
                updateTextViewColorByRate(mTvCost, mTvCost.getTag().toString());
            }
        };

        // A new mark view is built on every refresh, sharing the same date formatter and callback
        // as the axis.
        PortfolioIncomeTrendMarkView portfolioIncomeTrendMarkView = new PortfolioIncomeTrendMarkView(getContext(),
                mXValueFormatter, mChartValueCallBack);
        portfolioIncomeTrendMarkView.setChartView(mLcChartLine);
        mLcChartLine.setMarker(portfolioIncomeTrendMarkView);

        List<Entry> positionValues = new ArrayList<>();
        List<Entry> costValues = new ArrayList<>();
        GetYieldCurveListItem yieldCurveListItem;
        if (!CollectionUtils.isEmpty(myData)) {
            // Each entry uses the list index as x and keeps the item as entry data, so the marker
            // can reach the whole record for a point.
            for (int i = 0; i < myData.size(); i++) {
                yieldCurveListItem = myData.get(i);
                // An exception for one item is logged and the loop moves on to the next item.
                try {
                    positionValues.add(new Entry(i, (float) yieldCurveListItem.getPositionPrice(), yieldCurveListItem));
                    costValues.add(new Entry(i, (float) yieldCurveListItem.getCostPrice(), yieldCurveListItem));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Labels appear only in the legend, which is disabled.
        LineDataSet positionLineDataSet = new LineDataSet(positionValues, "规模");
        initLineDataSet(positionLineDataSet, ColorUtils.getColor(R.color.app_main_color),
                R.drawable.shape_line_chart_blue_color, 1.5f);
        LineDataSet costLineDataSet = new LineDataSet(costValues, "成本");
        initLineDataSet(costLineDataSet, ColorUtils.getColor(R.color.color_20AC75),
                R.drawable.shape_market_green_bg_color, 1.5f);
        // The position set is added first and the cost set second, which fixes their dataset order
        // in the chart data.
        LineData lineData = new LineData(positionLineDataSet, costLineDataSet);

        mLcChartLine.setData(lineData);
    }

    /**
     * Styles one line; a drawable of -1 turns the area fill off, otherwise the drawable fills
     * below the line.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, int drawable, float lineWidth) {
        // 用y轴的集合来设置参数
        lineDataSet.setColor(color);
        // 设置曲线值的圆点颜色
        lineDataSet.setCircleColor(color);
        // 线宽
        lineDataSet.setLineWidth(lineWidth);
        // 显示的圆形大小
        lineDataSet.setCircleRadius(3f);//坐标点的大小
        // 设置曲线值的圆点是实心还是空心
        lineDataSet.setDrawCircleHole(false);
        // 设置折线图上数据点的显示字体大小
        lineDataSet.setValueTextSize(10f);
        // Fill drawing and the fill drawable are both keyed on the same -1 test, so they stay
        // consistent.
        lineDataSet.setDrawFilled(drawable != -1);
        lineDataSet.setFormLineWidth(lineWidth);  /**设置图例水平线宽度*/
        lineDataSet.setFormSize(15.f);  /**设置图例图形大小*/
        if (drawable != -1) {
            lineDataSet.setFillDrawable(getResources().getDrawable(drawable));//设置渐变色效果
        }
        // 去除画圆点
        lineDataSet.setDrawCircles(false);
        // With circles and value text off, individual points are visible only through the marker.
        lineDataSet.setDrawValues(false);
    }

    /**
     * Only the end of a gesture is handled; all other callbacks are left empty.
     */
    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // A single tap keeps its highlight and marker, while a drag or any other gesture
                // clears it when the finger lifts.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }
                // The header reverts to the latest values after every gesture, including a single
                // tap that keeps the marker.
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
     * 获取左侧最大的Y坐标值
     */
    private float getListMaxValue() {
        // The search starts at -100, so the result is never below -100 even if every value is
        // lower.
        double listMax = -100;
        if (!CollectionUtils.isEmpty(myData)) {
            for (GetYieldCurveListItem yieldCurveListItem : myData) {
                listMax = Math.max(listMax, yieldCurveListItem.getCostPrice());
                listMax = Math.max(listMax, yieldCurveListItem.getPositionPrice());
            }
        }

        if (listMax == -10000) {
            listMax = 0;
        }

        return (float) listMax;
    }

    /**
     * 获取左侧最小的Y坐标值
     */
    private float getListMinValue() {
        // Double.MAX_VALUE serves as the "nothing seen" marker, replaced by the first compared
        // price.
        double listMin = Double.MAX_VALUE;
        if (!CollectionUtils.isEmpty(myData)) {
            for (GetYieldCurveListItem yieldCurveListItem : myData) {
                listMin = Math.min(listMin, yieldCurveListItem.getCostPrice());
                listMin = Math.min(listMin, yieldCurveListItem.getPositionPrice());
            }
        }

        // An empty list yields 0 instead of the marker value.
        if (listMin == Double.MAX_VALUE) {
            listMin = 0;
        }

        return (float) listMin;
    }

    /**
     * 按照按钮显示，返回请求的time
     */
    private String getTimeDuration() {
        // Checked in tab order, so the first selected button decides the period code.
        if (mTvOneMonth.isSelected()) {
            return "1M";
        } else if (mTvThreeMonth.isSelected()) {
            return "3M";
        } else if (mTvSixMonth.isSelected()) {
            return "6M";
        } else if (mTvOneYear.isSelected()) {
            return "1Y";
        } else if (mTvEstablished.isSelected()) {
            // Returns the picker's stored tag ("2Y", "3Y" or "EST"), which is set each time the
            // picker view is selected.
            return mTvEstablished.getTag().toString();
        } else {
            // With no tab selected the whole period "EST" is requested.
            return "EST";
        }
    }

    /**
     * 设置请求参数并请求数据
     */
    public void setReqData(BaseFragment baseFragment, String accountBookId, boolean isShowHistory) {
        // All three values are read by every later request, including those started by tab taps.
        this.mBaseFragment = baseFragment;
        this.mAccountBookId = accountBookId;
        this.mIsShowHistory = isShowHistory;

        // Posting defers the first request to the main thread's message queue instead of running
        // it inside this call.
        post(this::httpGetYieldCurveList);
    }

    /**
     * Requires a non-empty myData, since every line below reads its last item.
     */
    private void setData() {
        // 规模，单位万
        mTvScale.setText(myData.get(myData.size() - 1).getPositionPrice() + "(万)");
        // The tag keeps the same display string so onActionUp can restore it after a highlight
        // changes the text.
        mTvScale.setTag(myData.get(myData.size() - 1).getPositionPrice() + "(万)");
        updateTextViewColorByRate(mTvScale, myData.get(myData.size() - 1).getPositionPrice());
        // 成本，单位万
        mTvCost.setText(myData.get(myData.size() - 1).getCostPrice() + "(万)");
        mTvCost.setTag(myData.get(myData.size() - 1).getCostPrice() + "(万)");
        updateTextViewColorByRate(mTvCost, myData.get(myData.size() - 1).getCostPrice());

        // Clears old data and highlights before the axes are reconfigured and the new lines are
        // set.
        mLcChartLine.clear();
        // Left Y轴初始化
        initLeftY();
        // Right Y轴初始化
        initRightY();
        // X轴初始化
        initX();
        // 图例初始化
        initLegend();
        // 刷新起始中间、和截止时间节点
        initStart_Mid_End_Time();
        // 让我们的图表显示出来
        showLineChart("");
    }

    // 接口获取数据
    private void httpGetYieldCurveList() {
        // Captures this request's number; tapping 1M (seq 1) then 3M (seq 2) makes a late 1M
        // response fail the check and be dropped.
        final int seq = ++mRequestSeq;
        // The observable is bound to the fragment's lifecycle, and only the success path is
        // handled here.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetYieldCurveList(mAccountBookId, getTimeDuration(), mIsShowHistory), mBaseFragment.bindToLifecycle()).subscribe(new MrytBaseObserver<MrytBaseResponse<List<GetYieldCurveListItem>>>() {
            @Override
            protected void _onSuccess(MrytBaseResponse<List<GetYieldCurveListItem>> o) {
                if (seq != mRequestSeq) {
                    return;
                }
                // Only a non-empty list goes through setData, because it reads the last element.
                // An empty or missing list clears the chart and texts and shows the hint.
                myData = o.getData();
                if (!CollectionUtils.isEmpty(myData)) {
                    // 数据请求完成，刷新显示
                    setData();
                } else {
                    // Empty tags are parsed later as 0, so a restore after an empty response shows
                    // blank text in the zero color.
                    mTvScale.setText("");
                    mTvScale.setTag("");
                    mTvCost.setText("");
                    mTvCost.setTag("");
                    mLcChartLine.clear();
                    initStart_Mid_End_Time();
                    showLineChart("");
                }
            }
        });
    }

    /**
     * 按数值，修改 textView 颜色（理财）
     */
    private void updateTextViewColorByRate(TextView tv, double rate) {
        // Positive, negative and zero values each get their own color resource.
        if (rate > 0) { // 正数
            tv.setTextColor(ColorUtils.getColor(R.color.color_F34C40));
        } else if (rate < 0) { // 负数
            tv.setTextColor(ColorUtils.getColor(R.color.color_3BB686));
        } else {
            tv.setTextColor(ColorUtils.getColor(R.color.color_333333));
        }
    }

    /**
     * 按数值，修改 textView 颜色（理财），文本可带 "(万)" 单位
     */
    private void updateTextViewColorByRate(TextView tv, String rate) {
        // Strips the unit suffix before parsing: "12.5(万)" gives 12.5, and "" throws, is logged,
        // and counts as 0.
        double value;
        try {
            value = Double.parseDouble(rate.replace("(万)", ""));
        } catch (Exception e) {
            e.printStackTrace();
            value = 0d;
        }

        if (value > 0) { // 正数
            tv.setTextColor(ColorUtils.getColor(R.color.color_F34C40));
        } else if (value < 0) { // 负数
            tv.setTextColor(ColorUtils.getColor(R.color.color_3BB686));
        } else {
            tv.setTextColor(ColorUtils.getColor(R.color.color_333333));
        }
    }
}

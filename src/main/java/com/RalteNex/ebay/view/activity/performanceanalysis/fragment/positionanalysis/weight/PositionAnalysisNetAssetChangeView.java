/*
 * Shows a security's net-asset change as a bar chart, with four period tabs. setHttpRequestData
 * must be called first: it stores the fragment and security id, then posts a click on the one-year
 * tab. Every tab click selects only that tab and sends a trend request, and getDuration turns the
 * selected tab into the period code. A successful non-empty response is stored in myData and drawn
 * as one bar per item. myData is shared by the drawing code, the x-axis label formatter and the
 * tap toast, and a request counter drops callbacks from superseded requests.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.RalteNex.ebay.model.bean.FundAssetAllocationDetailsItem;
import com.RalteNex.ebay.model.bean.FundAssetTrendBean;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓分析--净资产变动情况
 */
public class PositionAnalysisNetAssetChangeView extends FrameLayout {
    private LinearLayout mLlContentContainer;
    private View mEmptyLayout;
    private BarChart mBcChart;
    private TextView mTvOneYear;
    private TextView mTvThreeYear;
    private TextView mTvFiveYear;
    private TextView mTvEst;

    private XAxis xAxis;                // X轴
    private YAxis leftYAxis;             // 左侧Y轴
    private YAxis rightYaxis;            // 右侧Y轴
    private BaseFragment mBaseFragment;
    private String mSecurityId;
    /**
     * Latest non-empty list from the server, indexed by bar position; it stays null until the
     * first successful response, and an empty response leaves the previous list in place.
     */
    private List<FundAssetAllocationDetailsItem> myData;
    /**
     * Incremented for each request; a callback updates the UI only if its captured value still
     * equals this field. For example, tapping 1Y (seq 1) then 3Y (seq 2) makes a late 1Y response
     * compare 1 with 2 and be ignored.
     */
    private int mRequestSeq;

    public PositionAnalysisNetAssetChangeView(Context context) {
        super(context);
        init();
    }

    public PositionAnalysisNetAssetChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisNetAssetChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without attaching so the child views can be looked up on the returned view;
        // addView below then attaches it exactly once.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_net_asset_change_view, this, false);
        mLlContentContainer = view.findViewById(R.id.mLlContentContainer);
        mEmptyLayout = view.findViewById(R.id.mEmptyLayout);
        mBcChart = view.findViewById(R.id.mBcChart);
        mTvOneYear = view.findViewById(R.id.mTvOneYear);
        mTvThreeYear = view.findViewById(R.id.mTvThreeYear);
        mTvFiveYear = view.findViewById(R.id.mTvFiveYear);
        mTvEst = view.findViewById(R.id.mTvEst);
        addView(view);
        // Runs after every child reference is assigned, because the event and chart setup
        // dereference those fields.
        initView();
        initEvent();
        initChart();
    }

    private void initView() {

    }

    private void initEvent() {
        mBcChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    // The entry's data is the item attached when the bars were built, so the cast
                    // recovers the tapped report; the catch covers any entry carrying other data.
                    FundAssetAllocationDetailsItem item = (FundAssetAllocationDetailsItem) e.getData();
                    if (item != null) {
                        ToastUtils.showShort(item.getReportDate() + "\n" + item.getMarketValue() + "(万)");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Each tab handler clears the other three before requesting, so getDuration finds exactly
        // one selected tab and reads the new choice.
        mTvOneYear.setOnClickListener(v -> {
            mTvOneYear.setSelected(true);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(false);
            httpGetPublicFundAssetTrendValue();
        });
        mTvThreeYear.setOnClickListener(v -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(true);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(false);
            httpGetPublicFundAssetTrendValue();
        });
        mTvFiveYear.setOnClickListener(v -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(true);
            mTvEst.setSelected(false);
            httpGetPublicFundAssetTrendValue();
        });
        mTvEst.setOnClickListener(v -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(true);
            httpGetPublicFundAssetTrendValue();
        });
    }

    /**
     * 设置图表
     */
    private void initChart() {
        mBcChart.getDescription().setEnabled(false);
        mBcChart.getLegend().setEnabled(false);
        // Shown before any data has been set, until the first successful response is drawn.
        mBcChart.setNoDataText("暂无数据");
        mBcChart.setNoDataTextColor(ColorUtils.getColor(R.color.color_999999));
        // 禁用缩放
        mBcChart.setScaleEnabled(false);
        // X轴可以缩放
        mBcChart.setScaleXEnabled(true);
        // 启用双指缩放
        mBcChart.setPinchZoom(true);
        // 设置图表背景颜色
        mBcChart.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        // 不绘制网格背景
        mBcChart.setDrawGridBackground(false);

        // 启用拖拽
        mBcChart.setDragEnabled(true);

        /**
         * 设置x轴
         */
        initX();
        /**
         * 设置左侧y轴
         */
        initLeftY();
        /**
         * 设置右侧y轴
         */
        initRightY();
    }

    private void initX() {
        xAxis = mBcChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A step of 1 keeps labels on whole numbers, matching the integer x positions given to the
        // bars.
        xAxis.setGranularity(1f);
        // 显示x轴标签
        xAxis.setDrawLabels(true);
        // 设置x轴上字体的颜色
        xAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        // 设置x轴上网格线
        xAxis.setDrawGridLines(false);
        // 设置x轴的网格线的颜色
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        // 设置x轴的轴线（边框）的颜色
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        // 设置x轴文字的显示角度
        xAxis.setLabelRotationAngle(90f);
        // 自定义设置x轴上数据的值
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    // The label value is the bar's x index truncated to int. If myData is null or
                    // the index is out of range, the exception is caught and an empty label is
                    // shown.
                    return myData.get((int) value).getReportQuarter();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        });
    }

    private void initLeftY() {
        leftYAxis = mBcChart.getAxisLeft();

        // 启用左侧Y轴上网格
        leftYAxis.setDrawGridLines(true);
        // 设置Y轴标签的数量，true-必须是指定的值
        leftYAxis.setLabelCount(6, true);
        // 设置Y轴绘制时，Y最小的值
        leftYAxis.setAxisMinimum(0f);
        // 设置不画Y轴自身的线
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        // 设置Y轴上网格线的颜色
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.color_CCCCCC));
        // 设置Y轴自身线（边框）的颜色
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_CCCCCC));

        // 设置Y轴绘制时，Y轴上有一条横穿Y轴的线为Y轴上的0线
        leftYAxis.setDrawZeroLine(true);
        leftYAxis.setZeroLineColor(ColorUtils.getColor(R.color.color_CCCCCC));

        // 设置不为实线，而是虚线
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);

        // 自定义设置Y轴上数据的值
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Two decimal places plus the ten-thousand unit marker; for example 12.5 becomes
                // "12.50(万)".
                return NumberUtils.format(value, 2) + "(万)";
            }
        });
    }

    private void initRightY() {
        rightYaxis = mBcChart.getAxisRight();
        // 禁用右侧Y轴
        rightYaxis.setEnabled(false);
        // The right axis is hidden, but its minimum is still set to zero.
        rightYaxis.setAxisMinimum(0f);

        // 禁用右侧Y轴上网格
        rightYaxis.setDrawGridLines(false);
        // 不绘制右侧Y轴的0线
        rightYaxis.setDrawZeroLine(false);
    }

    /**
     * 绘制图表数据
     */
    private void drawChartData() {
        // 缩放到适合屏幕的效果
        mBcChart.fitScreen();

        List<IBarDataSet> sets = new ArrayList<>();
        List<BarEntry> entries = new ArrayList<>();
        // An entry is created for each item, so bar i and x label i both refer to myData.get(i).
        int size = myData.size();

        for (int i = 0; i < size; i++) {
            FundAssetAllocationDetailsItem data = myData.get(i);
            // The x value is the list index, the y value is the market value narrowed to float,
            // and the item itself is attached for the tap handler.
            entries.add(new BarEntry(i, (float) data.getMarketValue(), data));
        }

        BarDataSet barDataSet = new BarDataSet(entries, "净资产变动");
        barDataSet.setColor(ColorUtils.getColor(R.color.app_main_color));
        barDataSet.setDrawValues(false);

        sets.add(barDataSet);

        BarData barData = new BarData(sets);
        // Each bar spans 0.6 of an x unit, which leaves a 0.4 gap between neighbouring bars.
        barData.setBarWidth(0.6f);

        mBcChart.setData(barData);

        // 设置动画效果
        mBcChart.animateXY(500, 500);
    }

    /**
     * Maps the selected tab to the period code sent to the server. The click handlers select a tab
     * before requesting, so they never reach the null return.
     */
    private String getDuration() {
        if (mTvOneYear.isSelected()) {
            return "1Y";
        } else if (mTvThreeYear.isSelected()) {
            return "3Y";
        } else if (mTvFiveYear.isSelected()) {
            return "5Y";
        } else if (mTvEst.isSelected()) {
            return "EST";
        }
        return null;
    }

    /**
     * Must run before any tab click, because the request dereferences mBaseFragment and sends
     * mSecurityId.
     */
    public void setHttpRequestData(BaseFragment baseFragment, String securityId) {
        mBaseFragment = baseFragment;
        mSecurityId = securityId;
        // Queues the one-year click on the view's message queue instead of running it inside this
        // call; that click sets the tab state and starts the first request.
        post(() -> {
            mTvOneYear.performClick();
        });
    }

    private void httpGetPublicFundAssetTrendValue() {
        HttpApi httpApi = RxObservable.createService(HttpApi.class);
        // The counter is incremented before being captured, so this request's seq is the newest
        // value until another request starts.
        final int seq = ++mRequestSeq;
        // bindToLifecycle ties the subscription to the fragment's lifecycle, so results are
        // delivered only while that binding is active.
        RxObservable.getObservable(httpApi.httpGetPublicFundAssetTrendValue(mSecurityId, getDuration(), "2", null), mBaseFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<FundAssetTrendBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<FundAssetTrendBean> response) {
                        // A newer tab click has already started a request, so this result is
                        // discarded and the chart is left for the newer response.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // A null or empty detail list shows the empty layout and keeps the old
                        // myData, which is not drawn.
                        if (!CollectionUtils.isEmpty(response.getData().getFundAssetAllocationDetails())) {
                            mLlContentContainer.setVisibility(VISIBLE);
                            mEmptyLayout.setVisibility(GONE);
                            myData = response.getData().getFundAssetAllocationDetails();
                            drawChartData();
                        } else {
                            mLlContentContainer.setVisibility(GONE);
                            mEmptyLayout.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    protected void _onError(MrytErrorMsg msg) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // An error is shown the same way as an empty result: the content is hidden
                        // and the empty layout is shown.
                        mLlContentContainer.setVisibility(GONE);
                        mEmptyLayout.setVisibility(VISIBLE);
                    }
                });
    }
}

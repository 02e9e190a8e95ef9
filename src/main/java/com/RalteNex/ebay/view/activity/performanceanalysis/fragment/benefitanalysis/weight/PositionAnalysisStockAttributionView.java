/*
 * Shows a fund's performance attribution as a bar chart with one bar per attribution item, or
 * shows an empty layout when there is nothing to draw. Construction inflates the layout, sets up
 * the chart and its axes, and adds a tap listener. A caller then passes a fragment and a security
 * id to setRequestData, which queues the network request. On a non-empty response, drawChartData
 * builds one coloured bar per item, and the x-axis labels read names back from that same list by
 * index. On an error or an empty list, the chart is hidden and the empty layout is shown.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.GetInvestStrategyPositionIncomeBean;
import com.RalteNex.ebay.model.bean.SyfxGetFundInstructionAttrItem;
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

public class PositionAnalysisStockAttributionView extends FrameLayout {

    private TextView mTvTitle;
    private BarChart mBcChart;

    /**
     * Used only to bind the request to the fragment's lifecycle. It stays null until
     * setRequestData runs, so the request must not start before then.
     */
    private BaseFragment mFragment;
    private String mSecurityId;
    private View mEmptyLayout;

    public PositionAnalysisStockAttributionView(@NonNull Context context) {
        super(context);
        init();
    }

    public PositionAnalysisStockAttributionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisStockAttributionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here. The views must be looked up before initEvent and initChart,
     * because both configure mBcChart. Inflating with attachToRoot false and then calling addView
     * makes the layout the single child of this frame.
     */
    private void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_stock_attribution_view, this, false);

        mEmptyLayout = inflate.findViewById(R.id.mEmptyLayout);
        mTvTitle = inflate.findViewById(R.id.mTvTitle);
        mBcChart = inflate.findViewById(R.id.mBcChart);

        addView(inflate);
        initView();
        initEvent();
        initChart();
    }

    private void initView() {

    }

    private void initEvent() {
        // Tapping a bar toasts the attribution name and its annual value, read from the item that
        // drawChartData stored on the BarEntry. Entries made in that method's fallback branch
        // carry no item, so getData is null and nothing is shown. A failed cast is caught and
        // logged.
        mBcChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    SyfxGetFundInstructionAttrItem data = (SyfxGetFundInstructionAttrItem) e.getData();
                    if (data != null) {
                        ToastUtils.showShort(data.getAttributionName() + "\n" + NumberUtils.format(data.getAnnualValue(), 2) + "%");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Turns off zoom, drag, legend and description so the chart is a static bar display. It then
     * sets up the three axes, whose fields drawChartData reuses later.
     */
    private void initChart() {
        mBcChart.getDescription().setEnabled(false);
        mBcChart.getLegend().setEnabled(false);
        mBcChart.setScaleEnabled(false);
        mBcChart.setPinchZoom(false);
        mBcChart.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mBcChart.setDrawGridBackground(false);
        // Value labels above the bars are drawn only while fewer than 60 entries are visible.
        mBcChart.setMaxVisibleValueCount(60);
        mBcChart.setNoDataText("暂无数据");
        mBcChart.setNoDataTextColor(ColorUtils.getColor(R.color.color_999999));
        mBcChart.setDragEnabled(false);

        initX();
        initLeftY();
        initRightY();
    }

    private XAxis xAxis;

    private void initX() {
        xAxis = mBcChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5, false);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    private YAxis leftYAxis;

    private void initLeftY() {
        leftYAxis = mBcChart.getAxisLeft();
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setDrawAxisLine(false);
        // Forces exactly eight evenly spaced labels, whatever the data range is.
        leftYAxis.setLabelCount(8, true);
        leftYAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.color_CCCCCC));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_CCCCCC));
        leftYAxis.setDrawZeroLine(true);
        leftYAxis.setZeroLineColor(ColorUtils.getColor(R.color.color_CCCCCC));
        // 虚线:实线长度,间距,偏移量
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        // Y labels show the value rounded to two decimals followed by a percent sign.
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 2) + "%";
            }
        });
    }

    private YAxis rightYaxis;

    private void initRightY() {
        rightYaxis = mBcChart.getAxisRight();
        // The right axis is hidden, so only the left axis scales and labels the bars.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    /**
     * Precondition: myData is non-null and non-empty, which the only caller checks. The x
     * positions of the entries are the list indices 0 to size-1, and the axis formatter maps them
     * back to names.
     */
    private void drawChartData(List<SyfxGetFundInstructionAttrItem> myData) {
        // With a bar width of 0.5, the first bar spans -0.25 to 0.25. Starting the axis at -0.5
        // keeps that bar clear of the left edge.
        xAxis.setAxisMinimum(-0.5f);
        // One label per item, rotated to vertical so that long names fit under narrow bars.
        xAxis.setLabelCount(myData.size(), false);
        xAxis.setLabelRotationAngle(90f);
        // Maps an axis position back to an item. For example, value 2.0 gives the name of
        // myData.get(2). A position outside the list throws inside the try block and yields an
        // empty label.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    SyfxGetFundInstructionAttrItem s = myData.get((int) value);
                    if (s != null) {
                        return s.getAttributionName();
                    }
                } catch (Exception e) {

                }

                return "";
            }
        });

        List<IBarDataSet> dataSets = new ArrayList<>();

        List<BarEntry> values = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        for (int index = 0, size = myData.size(); index < size; index++) {
            try {
                SyfxGetFundInstructionAttrItem dataItem = myData.get(index);
                // The item is attached to the entry as its data so the tap listener can read it
                // back. If reading the item or its value throws, a zero-height bar still fills
                // that index, which keeps bar positions aligned with their labels.
                values.add(new BarEntry(index, (float) dataItem.getAnnualValue(), dataItem));
            } catch (Exception e) {
                values.add(new BarEntry(index, -0f));
            }
            // Colours cycle through pool indices 0 to 19, so index 20 reuses the first colour.
            // With 20 or more items, the pool must hold at least 20 entries.
            colors.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(index % 20)));
        }

        BarDataSet mBarDataSet = new BarDataSet(values, "绩效归因");
        mBarDataSet.setColors(colors);
        mBarDataSet.setDrawValues(true);
        mBarDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 2) + "%";
            }
        });

        dataSets.add(mBarDataSet);

        BarData data = new BarData(dataSets);
        // Bar width is in x-axis units, so each bar fills half of its one-unit slot. setFitBars
        // then pads each end of the axis by half a bar.
        data.setBarWidth(0.5f);
        mBcChart.setData(data);
        mBcChart.setFitBars(true);
        mBcChart.postInvalidate();
    }

    /**
     * 提交数据
     */
    public void setRequestData(BaseFragment fragment, String securityId) {
        // Both values must be stored before the posted request runs, because it reads them at that
        // point. post puts the request on the view's message queue instead of running it inside
        // this call.
        mFragment = fragment;
        mSecurityId = securityId;
        post(this::httpSyfxGetFundPerfAttr);
    }

    // 网络请求
    // 获取基金的业绩归因
    private void httpSyfxGetFundPerfAttr() {
        // bindToLifecycle ties the request to the fragment, so mFragment must be non-null here.
        RxObservable.getObservable(RxObservable
                .createService(HttpApi.class)
                .httpSyfxGetFundPerfAttr(
                        mSecurityId
                ), mFragment.bindToLifecycle()
        ).subscribe(new MrytBaseObserver<MrytBaseResponse<List<SyfxGetFundInstructionAttrItem>>>() {
            @Override
            protected void _onSuccess(MrytBaseResponse<List<SyfxGetFundInstructionAttrItem>> response) {
                // A null or empty list counts as no data. The chart is hidden instead of passing
                // an empty list to drawChartData.
                if (!CollectionUtils.isEmpty(response.getData())) {
                    mBcChart.setVisibility(VISIBLE);
                    mEmptyLayout.setVisibility(GONE);
                    drawChartData(response.getData());
                } else {
                    mBcChart.setVisibility(GONE);
                    mEmptyLayout.setVisibility(VISIBLE);
                }
            }

            @Override
            protected void _onError(MrytErrorMsg errorMsg) {
                // A failed request is shown the same way as an empty result.
                mBcChart.setVisibility(GONE);
                mEmptyLayout.setVisibility(VISIBLE);
            }
        });
    }

}

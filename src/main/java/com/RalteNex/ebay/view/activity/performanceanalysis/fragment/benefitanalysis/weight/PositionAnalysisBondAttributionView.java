/*
 * Shows a security's income attribution as a bar chart, with one bar per item whose height is its
 * annual value in percent. setRequestData stores the fragment and the security id and posts the
 * request. A non-empty result shows the chart and rebuilds it; an empty result or an error hides
 * the chart and shows the empty layout. The chart style, the axes and the tap listener are set
 * once at construction. The x-axis range, label count and label formatter are reset on every draw,
 * because they depend on the item list.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.GetInvestStrategyPositionIncomeBean;
import com.RalteNex.ebay.model.bean.SyfxGetFundIncomeAttrItem;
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

public class PositionAnalysisBondAttributionView extends FrameLayout {

    private BarChart mBcChart;
    private String mSecurityId;

    /**
     * The axes are kept as fields because drawChartData reconfigures the x-axis for each result.
     */
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private XAxis xAxis;
    private TextView mTvTitle;
    private View mEmptyLayout;

    private BaseFragment mFragment;

    public PositionAnalysisBondAttributionView(Context context) {
        super(context);
        init();
    }

    public PositionAnalysisBondAttributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisBondAttributionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_boud_attribution_view, this, false);
        mEmptyLayout = view.findViewById(R.id.mEmptyLayout);
        mTvTitle = view.findViewById(R.id.mTvTitle);
        mBcChart = view.findViewById(R.id.mBcChart);
        addView(view);
        initView();
        initEvent();
    }

    private void initView() {
        initChart();
    }

    private void initEvent() {
        // The instanceof check skips placeholder bars, which carry no item. The toast shows the
        // attribution name and the bar height to two decimals, so 3.4 reads "3.40%".
        mBcChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    if (e.getData() instanceof SyfxGetFundIncomeAttrItem) {
                        SyfxGetFundIncomeAttrItem data = (SyfxGetFundIncomeAttrItem) e.getData();
                        ToastUtils.showShort(data.getAttributionName() + "\n" + NumberUtils.format(e.getY(), 2) + "%");
                    }
                }catch (Exception err) {
                    err.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void initChart() {
        mBcChart.getDescription().setEnabled(false);
        mBcChart.getLegend().setEnabled(false);
        // Scaling, pinch zoom and dragging are all off, so the whole data range stays fixed in
        // view.
        mBcChart.setScaleEnabled(false);
        mBcChart.setPinchZoom(false);
        mBcChart.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mBcChart.setDrawGridBackground(false);
        // Per-bar value labels are drawn only while fewer than 60 entries are visible.
        mBcChart.setMaxVisibleValueCount(60);
        mBcChart.setNoDataText("暂无数据");
        mBcChart.setNoDataTextColor(ColorUtils.getColor(R.color.color_999999));
        mBcChart.setDragEnabled(false);
        initX();
        initLeftY();
        initRightY();
    }

    private void initX() {
        xAxis = mBcChart.getXAxis();
        //设置X轴的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置X轴间隔
        xAxis.setGranularity(1f);
        //设置X轴的刻度数量
        xAxis.setLabelCount(5, false);
        //设置轴的标签是否可绘制
        xAxis.setDrawLabels(true);
        //设置轴标签的颜色
        xAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        //禁用网格线
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        //设置轴线的颜色
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    private void initLeftY() {
        leftYAxis = mBcChart.getAxisLeft();
        //绘制网格线，禁用轴线
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setDrawAxisLine(false);
        //设置Y轴刻度
        leftYAxis.setLabelCount(8, true);
        //设置轴标签颜色
        leftYAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        //设置网格线颜色
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.color_CCCCCC));
        //设置轴线颜色
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_CCCCCC));

        leftYAxis.setDrawZeroLine(true);
        leftYAxis.setZeroLineColor(ColorUtils.getColor(R.color.color_CCCCCC));

        // Grid lines are dashed, with 10-pixel dashes and 10-pixel gaps.
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        //设置Y刻度值
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Values are already percentages, so the formatter only rounds and appends a sign:
                // 1.5 becomes "1.50%".
                return NumberUtils.format(value, 2) + "%";
            }
        });
    }

    private void initRightY() {
        rightYaxis = mBcChart.getAxisRight();
        //设置右侧的y轴是否可用
        rightYaxis.setEnabled(false);
        //起始为0
        rightYaxis.setAxisMinimum(0f);
        //设置是否绘制网格
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    /**
     * Places item i at x = i. That makes the label formatter's index lookup and the bar positions
     * agree. The list must not be null.
     */
    private void drawChartData(List<SyfxGetFundIncomeAttrItem> myData) {
        //左侧留出半个柱位
        xAxis.setAxisMinimum(-0.5f);
        // One label per item. The 90° rotation lets long attribution names sit vertically under
        // narrow bars.
        xAxis.setLabelCount(myData.size(),false);
        xAxis.setLabelRotationAngle(90f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    // The axis value is truncated to an index, so 2.0 maps to item 2. Any position
                    // without an item throws, and the catch turns that into an empty label.
                    SyfxGetFundIncomeAttrItem bean = myData.get((int) value);
                    if (bean != null) {
                        return bean.getAttributionName();
                    }else {
                        return "";
                    }
                } catch (Exception e) {
                    return "";
                }
            }
        });
        //设置数据
        List<IBarDataSet> dataSets = new ArrayList<>();
        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<Integer> color = new ArrayList<>();
        for (int i=0; i < myData.size(); i++) {
            try {
                SyfxGetFundIncomeAttrItem valueItem = myData.get(i);
                // The item is attached as entry data, which the tap listener reads back.
                values.add(new BarEntry(i,(float) valueItem.getAnnualValue(), valueItem));
            } catch (Exception e) {
                // If reading an item throws, a zero-height bar with no data keeps the x positions
                // continuous; the tap listener then ignores that bar.
                values.add(new BarEntry(i, -0f));
            }
            //颜色池
            color.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i%20)));
        }
        BarDataSet dataSet = new BarDataSet(values, "债券归因");
        dataSet.setColors(color);
        //绘制数据标签
        dataSet.setDrawValues(true);
        // Labels above the bars use the same two-decimal percent form as the left axis.
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 2)+"%";
            }
        });
        dataSets.add(dataSet);
        //设置数据
        BarData data = new BarData(dataSets);
        //设置柱宽
        data.setBarWidth(0.5f);
        mBcChart.setData(data);
        // Pads the x range by half a bar width on each side, so the first and last 0.5-wide bars
        // are not clipped.
        mBcChart.setFitBars(true);
        // postInvalidate schedules the redraw on the UI thread rather than drawing immediately.
        mBcChart.postInvalidate();
    }

    public void setRequestData(BaseFragment fragment, String securityId) {
        this.mFragment = fragment;
        this.mSecurityId = securityId;
        // The fetch runs later through post, and it uses the fragment stored here for lifecycle
        // binding, so this must be called before any data appears.
        post(this::httpSyfxGetFundIncomeAttr);
    }

    /******************************************** HTTP ***********************************************************************/

    private void httpSyfxGetFundIncomeAttr() {
        // The request is bound to the fragment's lifecycle; the callbacks toggle the chart and the
        // empty layout.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpSyfxGetFundIncomeAttr(mSecurityId), mFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<SyfxGetFundIncomeAttrItem>>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<SyfxGetFundIncomeAttrItem>> result) {
                        // Only a non-empty list reaches drawChartData, so the label formatter and
                        // the bar loop never see an empty list.
                        if (!CollectionUtils.isEmpty(result.getData())) {
                            mBcChart.setVisibility(VISIBLE);
                            mEmptyLayout.setVisibility(GONE);
                            drawChartData(result.getData());
                        }else {
                            mBcChart.setVisibility(GONE);
                            mEmptyLayout.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    protected void _onError(MrytErrorMsg errorMsg) {
                        mBcChart.setVisibility(GONE);
                        mEmptyLayout.setVisibility(VISIBLE);
                    }
                });
    }

}

/*
 * Shows each investment strategy's accumulated earnings as a bar chart, with a two-column legend
 * grid of strategy names below it. The caller must call setHttpRequestData with a fragment and an
 * account book id. The request is posted to the view's queue. A non-empty response is stored in
 * myData, turned into legend rows, and then drawn by drawChartData, which configures the chart
 * from myData before filling it. Bars and legend dots both pick colors from the same pool by index
 * modulo 20, so the bar and dot at the same index match. Tapping a real bar toasts its strategy
 * name and earnings.
 */
package com.RalteNex.ebay.view.weight.clientinfo;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.GetInvestStrategyPositionIncomeBean;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

public class ClientInfoProfitStrategyIncomeStatisticsView extends FrameLayout {


    private BarChart mBcChart;
    private RecyclerView mRlvList;
    private BottomRecyAdapter mAdapter;

    private YAxis leftYAxis;
    private XAxis xAxis;
    private YAxis rightYaxis;
    /**
     * Null until the first non-empty response arrives. initChart and the min/max helpers read it
     * directly, so chart drawing has to wait for data.
     */
    private List<GetInvestStrategyPositionIncomeBean> myData;

    /**
     * Its lifecycle binding is passed to the request, so it must be set before the posted request
     * runs.
     */
    private BaseFragment mBaseFragment;
    private String mAccountBookId;

    public ClientInfoProfitStrategyIncomeStatisticsView(Context context) {
        super(context);
        init();
    }

    public ClientInfoProfitStrategyIncomeStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoProfitStrategyIncomeStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
        // this frame's only child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_profit_strategy_income_statistics_view, this, false);
        mBcChart = view.findViewById(R.id.mBcChart);
        mRlvList = view.findViewById(R.id.mRlvList);
        addView(view);

        // Only the list and the tap listener are set up here; chart configuration waits for
        // drawChartData because it depends on the data size.
        initView();
        initEvent();
    }


    private void initView() {
        // Two columns, so legend rows fill left to right, two per row.
        mRlvList.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        // Starts empty; each successful response replaces the contents through setNewData.
        mAdapter = new BottomRecyAdapter(new ArrayList<>());
        mRlvList.setAdapter(mAdapter);
    }

    private void initEvent() {
        mBcChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    // Padding bars carry a plain Object as data, so this cast throws and is caught
                    // below. The null check covers entries with no data at all.
                    GetInvestStrategyPositionIncomeBean dataBean = (GetInvestStrategyPositionIncomeBean) e.getData();
                    if (dataBean != null) {
                        ToastUtils.showShort(dataBean.getInvestStrategy() + "\n收益率:" + dataBean.getAccumulativeEarnings() + "(万)");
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

    private void initChart() {
        mBcChart.getDescription().setEnabled(false);
        mBcChart.getLegend().setEnabled(false);

        mBcChart.setScaleEnabled(false);
        mBcChart.setPinchZoom(false);
        mBcChart.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mBcChart.setDrawGridBackground(false);
        mBcChart.setMaxVisibleValueCount(60);//最多绘制数值标签的条数
        // Dragging is allowed once there are six or more real items; padding bars do not count
        // toward this.
        mBcChart.setDragEnabled(myData.size() >= 6);
        Matrix matrix = new Matrix();
        // Doubling the X scale shows about half the bars at once. For example, ten bars show
        // roughly five in the viewport.
        matrix.postScale(2f, 1f);//放大两倍
        // Applies the scale matrix to the viewport without invalidating; the later setData
        // triggers the redraw.
        mBcChart.getViewPortHandler().refresh(matrix, mBcChart, false);

        initX();
        initLeftY();
        initRightY();
    }

    private void initX() {
        xAxis = mBcChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Labels are hidden, so the formatter below only matters if labels are turned on. It maps
        // an x index to that item's strategy name.
        xAxis.setDrawLabels(false);
        xAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    // The float x value is truncated to a list index, so 2.0 maps to
                    // myData.get(2). Padding indices past the list end throw and produce an empty
                    // label.
                    return myData.get((int) value).getInvestStrategy();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        });
    }

    private void initLeftY() {
        leftYAxis = mBcChart.getAxisLeft();
        //网格线
        leftYAxis.setDrawGridLines(true);
        // Eight labels are requested but not forced, so the chart may pick nicer spacing.
        leftYAxis.setLabelCount(8, false);
        leftYAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setDrawZeroLine(true);
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Each left-axis value is shown with two decimals and a 万 suffix, for example
                // 3.456 becomes "3.46(万)".
                return NumberUtils.format(value, 2) + "(万)";
            }
        });
    }

    private void initRightY() {
        //右侧的Y轴
        rightYaxis = mBcChart.getAxisRight();
        // The right axis is disabled, so the settings below only take effect if it is enabled
        // again.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    /**
     * The minimum starts at 0, so the result is never above zero. For earnings 3, -2 and 5 it
     * returns -2; when all earnings are positive it returns 0. A bean whose read throws counts as
     * 0.
     */
    private float getMinValue() {
        float minResult = 0f;
        for (GetInvestStrategyPositionIncomeBean bean : myData) {
            try {
                // Math.min of a float and a double yields a double, hence the cast back to float.
                minResult = (float) Math.min(minResult, bean.getAccumulativeEarnings());
            } catch (Exception e) {
                minResult = Math.min(minResult, 0f);
            }
        }
        return minResult;
    }

    /**
     * Mirrors getMinValue with a floor of 0. For earnings 3, -2 and 5 it returns 5; when all
     * earnings are negative it returns 0.
     */
    private float getMaxValue() {
        float maxValue = 0;
        for (GetInvestStrategyPositionIncomeBean bean : myData) {
            try {
                maxValue = (float) Math.max(maxValue, bean.getAccumulativeEarnings());
            } catch (Exception e) {
                maxValue = Math.max(maxValue, 0f);
            }
        }
        return maxValue;
    }

    private void drawChartData() {
        // Runs first so the drag flag and the viewport scale reflect the current item count before
        // data is set.
        initChart();
        //创建多条状数据的集合
        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        //多条状数据
        ArrayList<BarEntry> entries1 = new ArrayList<>();//创建条状数据

        List<Integer> colorList = new ArrayList<>();

        // 不足10条时用空条补齐
        int indexLoop = myData.size() < 10 ? 10 : myData.size();

        for (int index = 0; index < indexLoop; index++) {
            try {
                // For padding indices this get throws IndexOutOfBoundsException, and the catch
                // adds an empty bar instead.
                GetInvestStrategyPositionIncomeBean bean = myData.get(index);
                entries1.add(new BarEntry(index, (float) bean.getAccumulativeEarnings(), bean));
            } catch (Exception e) {
                // A value of -0 makes the value formatter print nothing, since -0f <= 0 holds. The
                // plain Object data makes the tap listener's cast fail quietly.
                entries1.add(new BarEntry(index, -0f, new Object()));
            }
            // Colors cycle every 20 indices, matching the legend adapter's position % 20, so a bar
            // and its legend dot share a color.
            colorList.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(index % 20)));
        }

        // 创建条状数据1数据对象
        BarDataSet set1 = new BarDataSet(entries1, "策略收益统计");
        set1.setColors(colorList);
        set1.setDrawValues(true);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Zero, negative and padding bars get no label; a positive value such as 1.5 is
                // shown as "1.5(万)".
                if (value <= 0) return "";
                return value + "(万)";
            }
        });

        barDataSets.add(set1);

        //创建条状破数据的对象
        BarData data = new BarData(barDataSets);
        //设置条状破数据的宽度
        data.setBarWidth(Math.min((indexLoop) * 0.05f, 1f));

        //设置数据
        mBcChart.setData(data);
        //使两侧的条状数据完整显示
        mBcChart.setFitBars(true);
    }

    public void setHttpRequestData(BaseFragment baseFragment, String accountBookId) {
        this.mBaseFragment = baseFragment;
        this.mAccountBookId = accountBookId;

        // Posting defers the request to the view's message queue, so it runs after both fields
        // above are set.
        post(this::httpGetInvestStrategyPosition);
    }

    private void httpGetInvestStrategyPosition() {
        // 策略收益图示接口
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetInvestStrategyPosition(mAccountBookId), mBaseFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<GetInvestStrategyPositionIncomeBean>>>() {

                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<GetInvestStrategyPositionIncomeBean>> responseData) {
                        // A null or empty list returns early, leaving the previous legend, chart
                        // and myData unchanged.
                        if (CollectionUtils.isEmpty(responseData.getData())) {
                            return;
                        }

                        // Assigned before the loop below and before drawChartData, because both
                        // read the field rather than the response.
                        ClientInfoProfitStrategyIncomeStatisticsView.this.myData = responseData.getData();

                        List<ItemDataBean> bottomList = new ArrayList<>();
                        for (GetInvestStrategyPositionIncomeBean bean : myData) {
                            ItemDataBean itemDataBean = new ItemDataBean();
                            itemDataBean.setStrategyName(bean.getInvestStrategy());
                            // The rate is left empty, so each legend row shows only the strategy
                            // name.
                            itemDataBean.setStrategyRate("");
                            bottomList.add(itemDataBean);
                        }

                        mAdapter.setNewData(bottomList);
                        drawChartData();
                    }
                });
    }


    /**
     * One legend row: a strategy name and a rate text shown beside it.
     */
    private static class ItemDataBean {
        private String strategyName;
        private String strategyRate;

        public String getStrategyName() {
            return strategyName;
        }

        public void setStrategyName(String strategyName) {
            this.strategyName = strategyName;
        }

        public String getStrategyRate() {
            return strategyRate;
        }

        public void setStrategyRate(String strategyRate) {
            this.strategyRate = strategyRate;
        }
    }

    private static class BottomRecyAdapter extends BaseQuickAdapter<ItemDataBean, BaseViewHolder> {


        public BottomRecyAdapter(List<ItemDataBean> data) {
            super(R.layout.item_weight_client_profit_monthly_income_break_down_content_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemDataBean item) {
            CardView mCvCirclePoint = helper.getView(R.id.mCvCirclePoint);
            TextView mTvProductName = helper.getView(R.id.mTvProductName);
            TextView mTvProductRate = helper.getView(R.id.mTvProductRate);

            // The adapter position is used in place of a stored index, so legend order must match
            // myData order for the dot to match its bar's color.
            mCvCirclePoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20)));
            mTvProductName.setText(item.getStrategyName());
            mTvProductRate.setText(item.getStrategyRate());
        }
    }
}

/*
 * Shows a list of fund positions as a bar chart, with a two-column legend list underneath.
 * setDataList stores the list and posts two tasks to the UI thread. The first builds the legend
 * rows. The second, drawChartData, reapplies the chart settings through initChart and the axis
 * setup, then builds one bar per item, padding the chart to at least ten bars. Bars and legend
 * dots both take their colour from CHART_COLOR_POOL at index modulo 20, so bar i and legend row i
 * match. Tapping a bar that carries a position shows its name and earnings in a toast.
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
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.model.body.CustomerPositionItem;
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

/**
 * 基金持仓收益统计view
 */

public class ClientInfoProfitFundIncomeStatisticsView extends FrameLayout {

    /**
     * The posted tasks read this field when they run, not when they are posted. If setDataList is
     * called twice before they run, both sets of tasks use the newer list.
     */
    private List<CustomerPositionItem> mDataList;

    private BottomRecyAdapter mAdapter;

    private BarChart mBcChart;
    private RecyclerView mRlvList;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private XAxis xAxis;

    public ClientInfoProfitFundIncomeStatisticsView(Context context) {
        super(context);
        init();
    }

    public ClientInfoProfitFundIncomeStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoProfitFundIncomeStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_profit_fund_income_statistics_view, this, false);

        mBcChart = view.findViewById(R.id.mBcChart);
        mRlvList = view.findViewById(R.id.mRlvList);

        addView(view);

        initView();
        initEvent();

    }

    /**
     * 初始化View
     */
    private void initView() {

        // With two columns, legend rows fill left to right, two per row. The colour of each row
        // still comes from its adapter position.
        mRlvList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        mAdapter = new BottomRecyAdapter(new ArrayList<>());
        mRlvList.setAdapter(mAdapter);

    }

    private void initEvent() {

        mBcChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    // Real bars carry their CustomerPositionItem as entry data. Padding bars carry
                    // a plain Object, so this cast throws and is caught below, which means tapping
                    // a padding bar shows nothing.
                    CustomerPositionItem item = (CustomerPositionItem) e.getData();
                    if (item != null) {
                        ToastUtils.showShort(
                                item.getProductName()
                                        + "\n持仓收益:" + item.getProductEarnings() + "(万)");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * This runs again on every drawChartData, so dragging is re-evaluated against the current list
     * size and is enabled only when there are six or more items.
     */
    private void initChart() {

        mBcChart.getDescription().setEnabled(false);
        mBcChart.getLegend().setEnabled(false);//不显示图例
        mBcChart.setScaleEnabled(false);
        mBcChart.setPinchZoom(false);
        mBcChart.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mBcChart.setDrawGridBackground(false);
        mBcChart.setMaxVisibleValueCount(60);
        mBcChart.setDragEnabled(mDataList != null && mDataList.size() >= 6);
        //设置宽度
        Matrix m = new Matrix();
        // Scaling x by 2 shows half of the x range at a time. refresh applies the matrix without
        // an immediate redraw.
        m.postScale(2f, 1f);
        mBcChart.getViewPortHandler().refresh(m, mBcChart, false);

        initX();
        initLeftY();
        initRightY();

    }

    /**
     * 初始化 X 轴
     */
    private void initX() {

        xAxis = mBcChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);//不显示刻度标签。
        xAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return super.getFormattedValue(value);
            }
        });

    }

    /**
     * 初始化左Y
     */
    private void initLeftY() {

        leftYAxis = mBcChart.getAxisLeft();
        leftYAxis.setDrawGridLines(true);
        // Ten labels are requested without forcing them, so the chart may pick nearby round
        // values.
        leftYAxis.setLabelCount(10, false);
        leftYAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setDrawZeroLine(true);
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Values are shown with two decimals and the (万) suffix. For example, 1.5 is shown
                // as 1.50(万).
                return NumberUtils.format(value, 2) + "(万)";
            }
        });

    }

    /**
     * 初始化右Y
     */
    private void initRightY() {

        rightYaxis = mBcChart.getAxisRight();
        // Only the left axis is drawn. The settings that follow apply to an axis that is not
        // displayed.
        rightYaxis.setEnabled(false);

        rightYaxis.setAxisMinimum(0);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);

    }

    /**
     * 获取最小值
     *
     * @return 最小值
     */
    private float getMinValue() {
        // Starts from 0, so the result is never above 0. For example, earnings of -3.5 and 2 give
        // -3.5, and all-positive earnings give 0. An item whose earnings throw when read leaves
        // the running minimum unchanged.
        float minValue = 0;
        for (CustomerPositionItem item : mDataList) {
            try {
                minValue = ((float) Math.min(minValue, item.getProductEarnings()));
            } catch (Exception e) {
                minValue = Math.min(minValue, 0);
            }
        }
        return minValue;
    }

    /**
     * 获取最大值
     *
     * @return 最大值
     */
    private float getMaxValue() {
        // Mirrors getMinValue, starting from 0, so the result is never below 0. For example,
        // earnings of -3.5 and 2 give 2.
        float maxValue = 0;
        for (CustomerPositionItem item : mDataList) {
            try {
                maxValue = ((float) Math.max(maxValue, item.getProductEarnings()));
            } catch (Exception e) {
                maxValue = Math.max(maxValue, 0);
            }
        }
        return maxValue;
    }

    /**
     * 填入数据；渲染图表
     */
    private void drawChartData() {

        //刷新配置
        initChart();

        List<IBarDataSet> iBarDataSet = new ArrayList<>();
        //构建 数据集
        List<BarEntry> dataList = new ArrayList<>();
        List<Integer> dataListColor = new ArrayList<>();
        // A list of three items becomes ten bars. Indices 3 to 9 go through the catch below,
        // because get(i) past the end of the list throws.
        int dataSize = mDataList.size();

        //不足10条时补齐到10条
        if (dataSize < 10) {
            dataSize = 10;
        }

        for (int i = 0; i < dataSize; i++) {
            try {
                CustomerPositionItem item = mDataList.get(i);
                // The item is stored as entry data so that the selection listener can read it back
                // when the bar is tapped.
                dataList.add(new BarEntry(i, (float) item.getProductEarnings(), item));
            } catch (Exception e) {
                //默认数据
                dataList.add(new BarEntry(i, -0f, new Object()));
            }
            // Colours cycle every 20 bars, using the same index modulo 20 as the legend adapter.
            dataListColor.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)));
        }

        //构建Bar样式
        BarDataSet barDataSet = new BarDataSet(dataList, "基金收益收益统计");
        barDataSet.setColors(dataListColor);
        barDataSet.setDrawValues(true);
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // This check hides the label for padding bars. Any bar whose value compares equal
                // to zero is also left blank.
                if (value == -0f) return "";
                return NumberUtils.format(value, 2) + "(万)";
            }
        });

        //加入数据集
        iBarDataSet.add(barDataSet);

        //构建图表真正的数据
        BarData allData = new BarData(iBarDataSet);
        // The width grows with the bar count and is capped at 1. For example, 10 bars give 0.5, 20
        // bars give 1.0, and 30 bars stay at 1.
        allData.setBarWidth(Math.min(0.05f * dataSize, 1f));

        mBcChart.setData(allData);
        // Fitting the bars widens the x range by half a bar on each side, so the first and last
        // bars are not cut off.
        mBcChart.setFitBars(true);

    }

    /*-------------------------------------------数据区域------------------------------------------*/

    /**
     * 设置数据并刷新列表和图表
     *
     * @param mDataList 数据集合
     */
    public void setDataList(List<CustomerPositionItem> mDataList) {
        this.mDataList = mDataList;
        // Both runnables are posted on the same queue, so the legend is rebuilt before the chart.
        // Every legend row gets an empty rate text.
        post(() -> {
            List<ItemDataBean> mData = new ArrayList<>();
            for (CustomerPositionItem item : this.mDataList) {
                ItemDataBean dataBean = new ItemDataBean();
                dataBean.setProductName(item.getProductName());
                dataBean.setProductRate("");
                mData.add(dataBean);
            }
            mAdapter.setNewData(mData);
        });
        post(this::drawChartData);
    }

    /**
     * Binds each legend row to a coloured dot and a product name. The dot colour is the pool
     * colour at the row's adapter position modulo 20.
     */
    private static class BottomRecyAdapter extends BaseQuickAdapter<ItemDataBean, BaseViewHolder> {
        public BottomRecyAdapter(List<ItemDataBean> data) {
            super(R.layout.item_weight_client_profit_monthly_income_break_down_content_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemDataBean item) {

            CardView mCvCirclePoint = helper.getView(R.id.mCvCirclePoint);
            TextView mTvProductName = helper.getView(R.id.mTvProductName);
            TextView mTvProductRate = helper.getView(R.id.mTvProductRate);

            // Using the binding position modulo 20 gives row i the same colour as bar i in
            // drawChartData.
            mCvCirclePoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20)));
            mTvProductName.setText(item.productName);
            mTvProductRate.setText(item.productRate);

        }
    }

    private static class ItemDataBean {

        private String productName;
        /**
         * setDataList always sets this to an empty string, so the rate text in each legend row is
         * blank.
         */
        private String productRate;//不在使用题目

        public ItemDataBean() {
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductRate() {
            return productRate;
        }

        public void setProductRate(String productRate) {
            this.productRate = productRate;
        }

    }

}

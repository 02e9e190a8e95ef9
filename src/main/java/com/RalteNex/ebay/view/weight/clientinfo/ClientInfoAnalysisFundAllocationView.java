/*
 * Shows a list of fund positions as a pie chart beside a list whose colored dots act as its
 * legend. setDataList stores the list and posts drawChartData to the view's message queue. That
 * method restyles the chart, builds one slice per item with the item attached as entry data, and
 * gives the RecyclerView a new adapter over the same list. Slice i and row i both take pool color
 * i mod 20, and tapping a slice shows that item's name and weight in a toast.
 */
package com.RalteNex.ebay.view.weight.clientinfo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.model.body.CustomerPositionItem;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金配置情况
 */
public class ClientInfoAnalysisFundAllocationView extends FrameLayout {
    private PieChart mPieChart;
    private RecyclerView mRlvTopList;

    /**
     * Last list passed to setDataList, read only when a posted draw runs; if two calls come before
     * either draw runs, both draws use the newer list.
     */
    private List<CustomerPositionItem> mDataList;
    /**
     * Holds an empty-list adapter created at init; drawChartData later gives the RecyclerView a
     * new adapter instance rather than updating this one.
     */
    private PieChartRightListRecyAdapter mAdapter;

    public ClientInfoAnalysisFundAllocationView(Context context) {
        super(context);
        init();
    }

    public ClientInfoAnalysisFundAllocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoAnalysisFundAllocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with this view as parent so the layout root's params resolve, but attached by
        // the explicit addView below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_analysis_fund_allocation_view, this, false);
        mPieChart = view.findViewById(R.id.mPieChart);
        mRlvTopList = view.findViewById(R.id.mRlvTopList);

        addView(view);

        initView();
        initData();
    }

    private void initView() {
        mRlvTopList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    private void initData() {
        mAdapter = new PieChartRightListRecyAdapter(new ArrayList<>());
        mRlvTopList.setAdapter(mAdapter);
    }

    /**
     * 初始化图表
     */
    private void initChart() {
        mPieChart.getDescription().setEnabled(false); // 设置描述
        mPieChart.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
        mPieChart.setRotationEnabled(false);  // 设置是否可以通过手势旋转
        mPieChart.setHighlightPerTapEnabled(true);
        mPieChart.setMaxHighlightDistance(1);
        // 饼状图上面的文字描述
        mPieChart.getLegend().setEnabled(false);
        mPieChart.setExtraOffsets(0, 0, 0, 0);
        // 设置动画
        mPieChart.animateY(1400, Easing.EaseInOutCirc);
        // Entry labels, center text and slice values are all drawn transparent at size zero, so
        // slices carry no visible text and the toast is the only per-slice detail.
        mPieChart.setDrawEntryLabels(true);
        mPieChart.setEntryLabelColor(Color.TRANSPARENT);
        mPieChart.setEntryLabelTextSize(0);
        mPieChart.setCenterTextColor(Color.TRANSPARENT);
        // 点击图表时显示
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The entry data is the CustomerPositionItem attached to each PieEntry in
                // drawChartData.
                CustomerPositionItem item = (CustomerPositionItem) e.getData();
                // Fund weight is a fraction, so 0.25 is shown as "25.00%".
                ToastUtils.showShort(item.getProductName() + "\n" + "占比为：" + NumberUtils.format(item.getFundWeight() * 100, 2) + "%");
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * 设置数据
     */
    public void setDataList(List<CustomerPositionItem> dataList) {
        mDataList = dataList;
        // Posting runs the draw later on the UI thread's queue instead of inside this call.
        post(this::drawChartData);
    }

    /**
     * 绘制数据
     */
    private void drawChartData() {
        // The chart's styling and tap listener are reapplied on every draw.
        initChart();

        // 准备数据
        ArrayList<PieEntry> pieEntryList = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // A null or empty list gives an empty data set and an empty color list, so the chart shows
        // no slices.
        if (!CollectionUtils.isEmpty(mDataList)) {
            // 点击显示的数据 百分比
            for (int i = 0; i < mDataList.size(); i++) {
                CustomerPositionItem item = mDataList.get(i);
                // The raw weight is the slice value, and slices are sized by their share of the
                // sum: weights 0.5 and 0.25 give two thirds and one third of the circle even
                // though they don't add up to 1.
                PieEntry e = new PieEntry((float) item.getFundWeight(), item);
                pieEntryList.add(e);
                // 取模20避免超过20个颜色越界
                colors.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)));
            }
        }

        PieDataSet dataSet = new PieDataSet(pieEntryList, "风险类型分布");
        dataSet.setSliceSpace(2f); // 相邻区块之间的间距
        dataSet.setColors(colors);// 饼图颜色
        dataSet.setValueTextSize(0f); // 显示在比例图上

        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(true);   //是否绘制显示数据
        pieData.setValueTextColor(Color.TRANSPARENT);
        pieData.setValueTextSize(0);  //比例图上
        pieData.setValueFormatter(new PercentFormatter()); //显示成百分比
        mPieChart.setData(pieData);  //数据

        // Clears any slice highlighted under the previous data before the refresh.
        mPieChart.highlightValues(null);
        mPieChart.invalidate(); // refresh

        // 右侧列表的设置
        mRlvTopList.setAdapter(new PieChartRightListRecyAdapter(mDataList));
    }

    /**
     * Binds each position row to a dot colored by its row index, the product name and the weight
     * as a percent.
     */
    private static class PieChartRightListRecyAdapter extends BaseQuickAdapter<CustomerPositionItem, BaseViewHolder> {

        public PieChartRightListRecyAdapter(List<CustomerPositionItem> data) {
            super(R.layout.item_client_info_position_ratio_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CustomerPositionItem item) {
            CardView mCvCirclePoint = helper.getView(R.id.mCvCirclePoint);
            // Same index mod 20 as the slice colors in drawChartData, so row i's dot matches slice
            // i.
            mCvCirclePoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20)));

            helper.setText(R.id.mTvProductName, item.getProductName());
            // The weight is a fraction: 0.125 is shown as "12.50%".
            helper.setText(R.id.mTvProductRate, NumberUtils.format(item.getFundWeight() * 100, 2) + "%");
        }
    }
}

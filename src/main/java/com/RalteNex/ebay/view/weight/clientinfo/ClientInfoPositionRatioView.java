/*
 * Shows a customer's positions as a pie chart, with a matching list of product names and
 * percentages beside it, inside a FrameLayout. The constructors inflate the layout and give the
 * list an empty adapter. setDataList stores the list and posts drawChartData. That method
 * configures the chart, builds one slice per position from its fund weight, and installs a new
 * list adapter. Chart and list pick colors from the same pool by position mod 20, so a slice and
 * its row share a color. Tapping a slice shows the product name and share in a toast.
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
 * 客户信息-仓位比例饼图
 */
public class ClientInfoPositionRatioView extends FrameLayout {

    private PieChart mPieChart;

    private RecyclerView mRlvTopList;

    private PieChartRightListRecyAdapter mAdapter;

    /**
     * Holds the last list passed to setDataList and is read only when the posted draw runs, so it
     * may be null or empty.
     */
    private List<CustomerPositionItem> mDataList;

    public ClientInfoPositionRatioView(Context context) {
        super(context);
        init();
    }

    public ClientInfoPositionRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoPositionRatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // this view's single child.
        View viewContainer = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_position_ratio_view, this, false);
        mPieChart = viewContainer.findViewById(R.id.mPieChartPositionRatio);
        mRlvTopList = viewContainer.findViewById(R.id.mRlvTopList);
        addView(viewContainer);
        initView();
        // Gives the list an empty adapter before any data arrives; drawChartData later replaces it
        // rather than updating it.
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
     * Runs on every draw, so the listener is set again and the 1400 ms animation replays each time
     * data is set. Labels, values and center text are made transparent or size zero, so slices
     * carry no text and details come from the toast and the list.
     */
    private void initChart() {
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setBackgroundColor(Color.TRANSPARENT);
        mPieChart.setRotationEnabled(false);
        mPieChart.setHighlightPerTapEnabled(true);
        mPieChart.getLegend().setEnabled(false);
        mPieChart.setExtraOffsets(0, 0, 0, 0);
        mPieChart.animateY(1400, Easing.EaseInOutCirc);
        mPieChart.setDrawEntryLabels(true);
        mPieChart.setEntryLabelColor(Color.TRANSPARENT);
        mPieChart.setEntryLabelTextSize(0f);
        mPieChart.setCenterTextColor(Color.TRANSPARENT);

        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The entry's data is the CustomerPositionItem attached in drawChartData, which is
                // what makes this cast hold for slices built here.
                CustomerPositionItem item = (CustomerPositionItem) e.getData();
                // The weight is a fraction, so 0.25 shows as "25.00%".
                ToastUtils.showShort(item.getProductName() + "\n占比为：" + NumberUtils.format(item.getFundWeight() * 100, 2) + "%");
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    public void setDataList(List<CustomerPositionItem> dataList) {
        mDataList = dataList;
        // Posting defers drawing to the view's message queue. Several quick calls each queue a
        // draw, but every draw reads mDataList when it runs, so the latest list is what is shown.
        this.post(this::drawChartData);
    }

    private void drawChartData() {
        initChart();
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // A null or empty list leaves the data set without entries, so the chart draws no slices.
        if (!CollectionUtils.isEmpty(mDataList)) {
            for (int i = 0; i < mDataList.size(); i++) {
                CustomerPositionItem item = mDataList.get(i);
                // Slices are sized by their share of the total weight; weights 0.5 and 0.25 give
                // slices of two thirds and one third.
                pieEntries.add(new PieEntry((float) item.getFundWeight(), item));
                // Colors wrap every 20 positions; position 21 takes the same pool entry as
                // position 1.
                colors.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)));
            }
        }
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "风险类型分布");
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setColors(colors);
        pieDataSet.setValueTextSize(0f);
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(true);
        pieData.setValueTextColor(Color.TRANSPARENT);
        pieData.setValueTextSize(0f);
        pieData.setValueFormatter(new PercentFormatter());
        mPieChart.setData(pieData);
        // Clears any highlight left over from the previous data so no stale slice stays selected.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();

        PieChartRightListRecyAdapter adapter = new PieChartRightListRecyAdapter(mDataList);
        mRlvTopList.setAdapter(adapter);
    }

    private static class PieChartRightListRecyAdapter extends BaseQuickAdapter<CustomerPositionItem, BaseViewHolder> {
        public PieChartRightListRecyAdapter(List<CustomerPositionItem> data) {
            super(R.layout.item_client_info_position_ratio_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, CustomerPositionItem item) {
            CardView cvCirclePoint = holder.getView(R.id.mCvCirclePoint);
            // Uses the same position mod 20 as the chart, so row 3's dot matches slice 3.
            cvCirclePoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(holder.getBindingAdapterPosition() % 20)));
            holder.setText(R.id.mTvProductName, item.getProductName());
            // The weight is a fraction, so 0.125 is shown as "12.50%".
            holder.setText(R.id.mTvProductRate, NumberUtils.format(item.getFundWeight() * 100, 2) + "%");
        }
    }
}

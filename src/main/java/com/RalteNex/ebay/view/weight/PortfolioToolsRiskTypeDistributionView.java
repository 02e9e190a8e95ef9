/*
 * Shows a pie chart of five slices beside a short list of shaded dots with text, all built once
 * when the view is constructed. Each constructor inflates the layout, wires the list, styles the
 * chart and then fills both parts, so the chart exists before styling and data reach it. Slice
 * values come from Math.random. Slices and list dots share one alpha ramp on the app's main color,
 * so a dot's shade matches the slice at the same position.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public class PortfolioToolsRiskTypeDistributionView extends LinearLayout {

    private PieChart mPieChart;
    private RecyclerView mRlvTopList;

    public PortfolioToolsRiskTypeDistributionView(Context context) {
        super(context);
        initView();
    }

    public PortfolioToolsRiskTypeDistributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PortfolioToolsRiskTypeDistributionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false and added by hand below, so the layout's root becomes
        // the single child of this LinearLayout.
        final View mView = LayoutInflater.from(getContext()).inflate(R.layout.weight_portfolio_tools_risk_type_distribution_view, this, false);
        mPieChart = mView.findViewById(R.id.mPieChart);

        mRlvTopList = mView.findViewById(R.id.mRlvTopList);
        mRlvTopList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRlvTopList.setItemAnimator(new DefaultItemAnimator());
        addView(mView);

        // initChart and initData both use mPieChart and mRlvTopList, so they must run after the
        // findViewById calls above.
        initEvent();
        initChart();
        initData();
    }

    private void initChart() {
        mPieChart.getDescription().setEnabled(false);

        mPieChart.setBackgroundColor(Color.TRANSPARENT);
        mPieChart.setRotationEnabled(false);
        mPieChart.setHighlightPerTapEnabled(false);
        mPieChart.getLegend().setEnabled(false);
        mPieChart.setExtraOffsets(0, 0, 0, 0);
        //动画
        mPieChart.animateY(1400, Easing.EaseInOutCirc);

        // Entry labels stay enabled but are drawn transparent at size zero, so no slice text is
        // visible; values are hidden the same way in initData.
        mPieChart.setDrawEntryLabels(true);
        mPieChart.setEntryLabelColor(Color.TRANSPARENT);
        mPieChart.setEntryLabelTextSize(0);

        mPieChart.setCenterTextColor(Color.TRANSPARENT);
    }

    private void initData() {
        List<PieEntry> mPieEntryList = new ArrayList<>();
        List<Integer> mColorList = new ArrayList<>();
        int typeSize = 5;
        for (int i = 0; i < typeSize; i++) {
            // Math.random gives [0,1), so each slice value lies in [20,120); the +20 keeps the
            // smallest slice at least a sixth of the largest.
            float mVal = (float) (Math.random() * 100 + 20);
            mPieEntryList.add(new PieEntry(mVal));

            int mColor = ColorUtils.getColor(R.color.app_main_color);
            // Alpha falls by 0.15 per slice: i = 0 gives 0.85 and i = 4 gives 0.25, so no slice is
            // fully opaque or fully transparent.
            float mAlpha = 1f - (0.15f * (i + 1));
            mColor = ColorUtils.setAlphaComponent(mColor, mAlpha);
            mColorList.add(mColor);
        }

        PieDataSet mPieDataSet = new PieDataSet(mPieEntryList, "风险类型分布");
        mPieDataSet.setSliceSpace(3);
        mPieDataSet.setSelectionShift(30);
        mPieDataSet.setColors(mColorList);
        mPieDataSet.setValueTextSize(0);

        PieData mPieData = new PieData(mPieDataSet);
        mPieData.setDrawValues(true);
        mPieData.setValueTextColor(Color.TRANSPARENT);
        mPieData.setValueTextSize(0);
        mPieData.setValueFormatter(new PercentFormatter());
        mPieChart.setData(mPieData);
        // Clearing highlights before invalidating makes the chart redraw the new data with no
        // slice selected.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();

        // Four placeholder items; the adapter ignores their values and uses only each row's
        // position.
        List<Integer> mTopList = CollectionUtils.newArrayList(1, 1, 1, 1);
        mRlvTopList.setAdapter(new PieChartRightListRecyAdapter(mTopList));
    }

    private void initEvent() {
    }

    /**
     * Builds the rows beside the chart; every row gets the same fixed text and a dot shaded by its
     * position.
     */
    private class PieChartRightListRecyAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public PieChartRightListRecyAdapter(@Nullable List<Integer> data) {
            super(R.layout.item_customer_behavior_detail_list_top_list, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Integer s) {
            CardView mCvCirclePoint = helper.getView(R.id.mCvCirclePoint);
            int mColor = ColorUtils.getColor(R.color.app_main_color);
            // Same ramp as initData, keyed by adapter position, so row 0 matches slice 0 (alpha
            // 0.85) through row 3 (0.40); the fifth slice has no row.
            float mAlpha = 1f - (0.15f * (helper.getBindingAdapterPosition() + 1));
            mColor = ColorUtils.setAlphaComponent(mColor, mAlpha);
            mCvCirclePoint.setCardBackgroundColor(mColor);
            helper.setText(R.id.mTvName, "稳健型 55.78%");
        }

    }

}

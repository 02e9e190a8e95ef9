/*
 * Renders a pie chart of fund types, a two-column legend, and a ranked list of investment
 * strategies. setDataList stores both lists and posts drawChartData. That method builds one slice
 * per fund type, shows the summed product count in the chart's center, and gives the same lists to
 * the legend and strategy adapters. Slice i and legend row i both take pool color i % 20, so they
 * match by position. Slice labels and value text are transparent and sized zero, so the legend
 * list and the center text are the readable labels.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.model.bean.FundStrategyCount;
import com.RalteNex.ebay.model.bean.FundTypeCount;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class MinePagePositionProductsView extends FrameLayout {

    private PieChart mPieChart;
    private RecyclerView mRlvLegendList;
    private RecyclerView mRlvTacticsList;

    private LegendRecyAdapter legendRecyAdapter;
    private StrategyRecyAdapter strategyRecyAdapter;

    /**
     * Both lists are written only by setDataList and read when the posted drawChartData runs.
     */
    private List<FundTypeCount> mFundTypeList;
    private List<FundStrategyCount> mStrategyList;

    public MinePagePositionProductsView(Context context) {
        super(context);
        init();
    }

    public MinePagePositionProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinePagePositionProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The views must be found before the three init steps, which all use these fields.
     */
    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_page_position_products_view, this, false);

        mPieChart = rootView.findViewById(R.id.mPieChart);
        mRlvLegendList = rootView.findViewById(R.id.mRlvLegendList);
        mRlvTacticsList = rootView.findViewById(R.id.mRlvTacticsList);

        addView(rootView);

        initView();
        initData();
        initChart();
    }

    private void initView() {
        // Legend rows sit two per line; strategies stack one per line so their rank numbers read
        // top to bottom.
        mRlvLegendList.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        mRlvLegendList.setItemAnimator(new DefaultItemAnimator());
        mRlvTacticsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRlvTacticsList.setItemAnimator(new DefaultItemAnimator());
    }

    private void initData() {
        legendRecyAdapter = new LegendRecyAdapter(new ArrayList<>());
        mRlvLegendList.setAdapter(legendRecyAdapter);

        strategyRecyAdapter = new StrategyRecyAdapter(new ArrayList<>());
        mRlvTacticsList.setAdapter(strategyRecyAdapter);
    }

    private void initChart() {
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setBackgroundColor(Color.TRANSPARENT);
        mPieChart.setRotationEnabled(false);
        mPieChart.setHighlightPerTapEnabled(true);
        Legend legend = mPieChart.getLegend();
        // The chart's own legend is off; the legend RecyclerView supplies the colored names
        // instead.
        legend.setEnabled(false);
        mPieChart.setExtraOffsets(0, 0, 0, 0);
        mPieChart.animateY(1400, Easing.EaseInOutCirc);
        mPieChart.setDrawEntryLabels(true);
        // Entry labels are drawn but transparent and zero-sized, so nothing visible appears on the
        // slices.
        mPieChart.setEntryLabelColor(Color.TRANSPARENT);
        mPieChart.setEntryLabelTextSize(0);
        // The center text is a SpannableStringBuilder whose color spans set its visible colors.
        mPieChart.setCenterTextColor(Color.TRANSPARENT);
        // Shown while the chart has no data, i.e. until the posted drawChartData first calls
        // setData.
        mPieChart.setNoDataText("暂无数据");
        mPieChart.setNoDataTextColor(ColorUtils.getColor(R.color.color_999999));
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    public void setDataList(List<FundTypeCount> fundTypeList, List<FundStrategyCount> strategyList) {
        mFundTypeList = fundTypeList;
        mStrategyList = strategyList;

        // Posting defers the draw to the view's message queue; the fields are read when it runs,
        // so the last call's lists are drawn.
        post(this::drawChartData);
    }

    private void drawChartData() {
        List<PieEntry> mPieList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();

        if (!CollectionUtils.isEmpty(mFundTypeList)) {
            for (int i = 0; i < mFundTypeList.size(); i++) {
                FundTypeCount item = mFundTypeList.get(i);
                // The slice value is the item's percent, and the item rides along as entry data.
                // The pie sizes slices by each value's share of the total, so percents 0.3 and 0.6
                // give a third and two thirds.
                mPieList.add(new PieEntry((float) item.getPercent(), item));

                // Same index rule as the legend adapter, which keeps slice and legend colors
                // aligned.
                colorList.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)));
            }
        }

        PieDataSet pieDataSet = new PieDataSet(mPieList, "类型");
        // Leaves a 2-unit gap between neighboring slices.
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setColors(colorList);
        pieDataSet.setValueTextSize(0F);

        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(true);
        pieData.setValueTextColor(Color.TRANSPARENT);
        pieData.setValueTextSize(0F);
        pieData.setValueFormatter(new PercentFormatter());
        mPieChart.setData(pieData);

        // Clears any slice selected under the previous data before redrawing with the new set.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();

        if (!CollectionUtils.isEmpty(mFundTypeList)) {
            // The center shows the sum of product counts, not of percents; counts 3 and 5 show 8.
            int total = 0;
            for (FundTypeCount fundTypeCount : mFundTypeList) {
                total += fundTypeCount.getProductCount();
            }
            mPieChart.setCenterTextSize(10F);
            mPieChart.setCenterText(updatePieChartCenterTextUi(total));
        } else {
            // With no fund types the center is blanked so an old total does not remain.
            mPieChart.setCenterText("");
        }

        // Both adapters get the raw lists, so strategy rank follows the order the caller supplied.
        legendRecyAdapter.setNewData(mFundTypeList);
        strategyRecyAdapter.setNewData(mStrategyList);
    }

    /**
     * Builds the two-line center text: the label line at 10dp in one color, then the number at
     * 12dp, bold, in a darker color. The label with its newline is 5 characters, so for a total of
     * 8 the label spans cover 0 to 5 and the number spans cover 5 to 6. dp2px converts to pixels,
     * which is the unit the int AbsoluteSizeSpan constructor expects.
     */
    private SpannableStringBuilder updatePieChartCenterTextUi(int number) {
        String string = number + "";
        String str1 = "持仓产品\n";

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(str1).append(string);
        style.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(10F)), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.color_66667B)), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        style.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(12F)), str1.length(), str1.length() + string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.color_333333)), str1.length(), str1.length() + string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), str1.length(), str1.length() + string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return style;
    }

    private static class LegendRecyAdapter extends BaseQuickAdapter<FundTypeCount, BaseViewHolder> {

        public LegendRecyAdapter(List<FundTypeCount> data) {
            super(R.layout.item_mine_page_position_products_legend_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FundTypeCount item) {
            CardView mPoint = helper.getView(R.id.mPoint);
            TextView mTvName = helper.getView(R.id.mTvName);
            // The row's index picks the same pool color as the slice at that index.
            int color = ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20));
            mPoint.setCardBackgroundColor(color);
            // The fund type name, then one space and its product count.
            mTvName.setText(item.getFundType() + " " + item.getProductCount());
        }
    }

    private static class StrategyRecyAdapter extends BaseQuickAdapter<FundStrategyCount, BaseViewHolder> {

        public StrategyRecyAdapter(List<FundStrategyCount> data) {
            super(R.layout.item_mine_page_position_products_strategy_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FundStrategyCount item) {
            ImageView mIvSort = helper.getView(R.id.mIvSort);
            TextView mTvSort = helper.getView(R.id.mTvSort);
            TextView mTvStrategyTitle = helper.getView(R.id.mTvStrategyTitle);
            TextView mTvStrategyWeight = helper.getView(R.id.mTvStrategyWeight);
            CardView mCvTypeBg = helper.getView(R.id.mCvTypeBg);
            TextView mTvStrategyType = helper.getView(R.id.mTvStrategyType);

            // The first three rows show a rank image and the others a 1-based number, so position
            // 3 shows 4. INVISIBLE keeps the hidden view's space so columns stay aligned. Both
            // branches set both visibilities because holders are reused for other rows.
            if (helper.getBindingAdapterPosition() < 3) {
                mIvSort.setVisibility(View.VISIBLE);
                mTvSort.setVisibility(View.INVISIBLE);

                // Each of positions 0, 1 and 2 gets its own rank image.
                switch (helper.getBindingAdapterPosition()) {
                    case 0:
                        mIvSort.setImageResource(R.drawable.icon_mine_page_sort_1);
                        break;
                    case 1:
                        mIvSort.setImageResource(R.drawable.icon_mine_page_sort_2);
                        break;
                    case 2:
                        mIvSort.setImageResource(R.drawable.icon_mine_page_sort_3);
                        break;
                }
            } else {
                mIvSort.setVisibility(View.INVISIBLE);
                mTvSort.setVisibility(View.VISIBLE);
                mTvSort.setText(String.valueOf(helper.getBindingAdapterPosition() + 1));
            }

            // The strategy name followed by its product count in parentheses.
            mTvStrategyTitle.setText(item.getInvestmentStrategy() + "(" + item.getProductCount() + ")");
            // The fraction is scaled to a percentage with two decimals, e.g. 0.05 shows as 5.00%.
            mTvStrategyWeight.setText(NumberUtils.format(item.getPercent() * 100, 2) + "%");

            // An empty or unmatched fund type hides the badge. Only the two values matched below set the
            // badge's colors and letter.
            if (!TextUtils.isEmpty(item.getFundType())) {
                // Reset to visible first, since a reused holder may still be GONE from a row whose
                // type matched nothing.
                mCvTypeBg.setVisibility(View.VISIBLE);

                switch (item.getFundType()) {
                    case "公募":
                        // The badge background uses the same RGB as the letter color but with a
                        // low alpha.
                        mCvTypeBg.setCardBackgroundColor(ColorUtils.string2Int("#1A01B3CA"));
                        mTvStrategyType.setText("公");
                        mTvStrategyType.setTextColor(ColorUtils.string2Int("#FF01B3CA"));
                        break;
                    case "私募":
                        mCvTypeBg.setCardBackgroundColor(ColorUtils.string2Int("#1A1D67FC"));
                        mTvStrategyType.setText("私");
                        mTvStrategyType.setTextColor(ColorUtils.string2Int("#FF1D67FC"));
                        break;
                    default:
                        mCvTypeBg.setVisibility(View.GONE);
                        break;
                }
            } else {
                mCvTypeBg.setVisibility(View.GONE);
            }
        }
    }
}

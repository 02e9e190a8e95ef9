/*
 * Shows a fund's asset allocation across four fixed classes as a pie chart, with a list beside it
 * that acts as the legend. Two links sit with it: one opens a detail activity for the same
 * security, and the other explains ratios above 100%. After construction wires up the views,
 * setDataList stores the fragment and the security id and queues the request. On a non-empty
 * response, only the first allocation record is drawn. drawChartData fills the pie and the list in
 * the same order, so list row i uses the same pool colour as slice i. An empty or failed response
 * hides the content and shows the empty layout.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.PublicFundAssetAllocation;
import com.RalteNex.ebay.view.activity.performanceanalysis.page.PositionAnalysisAssetClassAreaActivity;
import com.blankj.utilcode.util.ActivityUtils;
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
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class PositionAnalysisAssetClassView extends FrameLayout {

    private LinearLayout mLlContentContainer;
    private View mEmptyLayout;
    private TextView mTvOver100;
    private PieChart mPieChart;
    private TextView mTvAssetClassReview;
    private RecyclerView mRlvTopList;

    /**
     * Used only to bind the request to the fragment's lifecycle. It stays null until setDataList
     * is called.
     */
    private BaseFragment mFragment;
    private String mSecurityId;
    /**
     * Starts with an empty list in initData. drawChartData replaces its contents on each
     * successful response.
     */
    private PieChartRightListRecyAdapter mAdapter;

    public PositionAnalysisAssetClassView(@NonNull Context context) {
        super(context);
        init();
    }

    public PositionAnalysisAssetClassView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisAssetClassView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化
    private void init() {
        // The views are looked up before initView and initData, which configure the chart, the
        // list and the click handlers.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_asset_class_view, this, false);

        mLlContentContainer = inflate.findViewById(R.id.mLlContentContainer);
        mEmptyLayout = inflate.findViewById(R.id.mEmptyLayout);
        mTvOver100 = inflate.findViewById(R.id.mTvOver100);
        mPieChart = inflate.findViewById(R.id.mPieChart);
        mTvAssetClassReview = inflate.findViewById(R.id.mTvAssetClassReview);
        mRlvTopList = inflate.findViewById(R.id.mRlvTopList);

        addView(inflate);

        initView();
        initData();
    }

    private void initView() {
        initChart();

        mRlvTopList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRlvTopList.setItemAnimator(new DefaultItemAnimator());
    }

    private void initData() {
        // Created empty so the list has an adapter before any data arrives.
        mAdapter = new PieChartRightListRecyAdapter(new ArrayList<>());
        mRlvTopList.setAdapter(mAdapter);

        // 资产分布复盘
        mTvAssetClassReview.setOnClickListener(v -> {
            // Passes the security id under the key "securityId". The id is null if the link is
            // tapped before setDataList has run.
            Intent intent = new Intent(getContext(), PositionAnalysisAssetClassAreaActivity.class);
            intent.putExtra("securityId", mSecurityId);
            ActivityUtils.startActivity(intent);
        });

        // 为什么超过100%
        mTvOver100.setOnClickListener(view -> {
            // The dialog explains that the ratios are measured against net assets, so a leveraged
            // fund can exceed 100%. Both buttons carry the same text and no listeners are passed,
            // so closing the dialog triggers nothing else.
            new XPopup.Builder(getContext())
                    .asConfirm("为什么比例超过100%", "该比例是对应的资产投资市值占基金净资产的比重，若基金总资产>净资产,表示基金进行了加杠杆投资，所以比例会大于100%。",
                            "知道了", "知道了", null, null, true).show();
        });
    }

    // 初始化图表
    private void initChart() {
        // 设置描述信息 (Label description)
        mPieChart.getDescription().setEnabled(false);
        // 设置饼图透明 背景颜色
        mPieChart.setBackgroundColor(Color.TRANSPARENT);
        // 设置饼图是否可以手动旋转
        mPieChart.setRotationEnabled(false);
        // 设置点击某一个区域的时候该区域放大 (Click pop out enabled)
        mPieChart.setHighlightPerTapEnabled(true);
        // 设置饼图右下角的文字描述（Legend description）
        mPieChart.getLegend().setEnabled(false);
        // 饼图无数据显示的文字
        mPieChart.setNoDataText("暂无数据");
        mPieChart.setNoDataTextColor(ColorUtils.getColor(R.color.color_999999));
        // 饼图距离四周的边距
        mPieChart.setExtraOffsets(0, 0, 0, 0);

        // Slices animate in over 1400 ms with an ease-in-out circular curve.
        mPieChart.animateY(1400, Easing.EaseInOutCirc);
        // Entry labels, value text and centre text stay enabled, but they are transparent and
        // sized zero. The slices therefore show no visible text, and the list beside the chart
        // carries the names and ratios.
        mPieChart.setDrawEntryLabels(true);
        mPieChart.setEntryLabelColor(Color.TRANSPARENT);
        mPieChart.setEntryLabelTextSize(0f);
        mPieChart.setCenterTextColor(Color.TRANSPARENT);

        // Tapping a slice toasts the data string that the PieEntry was built with. That string has
        // the class name on one line and the raw ratio with a percent sign on the next, for
        // example 60.5%. Any exception, such as an entry with no data, is caught and logged.
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    ToastUtils.showShort(e.getData().toString());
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
     * 提交数据
     */
    public void setDataList(BaseFragment fragment, String securityId) {
        // Both values must be stored before the posted request reads them. post queues the request
        // on the view's message queue instead of running it inside this call.
        mFragment = fragment;
        mSecurityId = securityId;
        post(this::httpGetPublicFundAssetAllocation);
    }

    /**
     * Slices come in the fixed order equity, bond, cash, other, and each slice value is the raw
     * ratio. The pie sizes each slice by its share of the sum of the four values. Ratios that add
     * up to more than 100 still fill exactly one circle, and a zero ratio gives a slice with no
     * width.
     */
    private void drawChartData(PublicFundAssetAllocation publicFundAssetAllocation) {
        ArrayList<PieEntry> values = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        // Each entry gets the class name as its label and the toast text as its data. The ratio in
        // that text is concatenated unrounded, unlike in the legend list.
        values.add(new PieEntry((float) publicFundAssetAllocation.getEquityRatio(), "股票", "股票\n占比为：" + publicFundAssetAllocation.getEquityRatio() + "%"));
        values.add(new PieEntry((float) publicFundAssetAllocation.getBondRatio(), "债券", "债券\n占比为：" + publicFundAssetAllocation.getBondRatio() + "%"));
        values.add(new PieEntry((float) publicFundAssetAllocation.getCashRatio(), "现金", "现金\n占比为：" + publicFundAssetAllocation.getCashRatio() + "%"));
        values.add(new PieEntry((float) publicFundAssetAllocation.getOtherRatio(), "其它", "其它\n占比为：" + publicFundAssetAllocation.getOtherRatio() + "%"));

        // Pool indices 0 to 3 match the row positions the adapter uses for its dot colours, which
        // keeps each slice paired with its legend row.
        colors.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(0)));
        colors.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(1)));
        colors.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(2)));
        colors.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(3)));

        PieDataSet dataSet = new PieDataSet(values, "资产分类");
        // A one-unit gap separates the slices. The value text is also sized zero and made
        // transparent below, so PercentFormatter output is never visible.
        dataSet.setSliceSpace(1f);
        dataSet.setColors(colors);
        dataSet.setValueTextSize(0f);

        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTextSize(0f);
        data.setValueFormatter(new PercentFormatter());
        mPieChart.setData(data);

        // undo all highlights
        mPieChart.highlightValues(null);

        mPieChart.invalidate();

        // Legend rows repeat the four ratios rounded to two decimals. They are stored as strings
        // without the percent sign, which the adapter appends.
        List<LegendItem> legendItems = new ArrayList<>();
        legendItems.add(new LegendItem("股票", NumberUtils.format(publicFundAssetAllocation.getEquityRatio(), 2)));
        legendItems.add(new LegendItem("债券", NumberUtils.format(publicFundAssetAllocation.getBondRatio(), 2)));
        legendItems.add(new LegendItem("现金", NumberUtils.format(publicFundAssetAllocation.getCashRatio(), 2)));
        legendItems.add(new LegendItem("其它", NumberUtils.format(publicFundAssetAllocation.getOtherRatio(), 2)));

        mAdapter.setNewData(legendItems);
    }

    // 网络请求
    // 获取基金的资产分布占比
    private void httpGetPublicFundAssetAllocation() {
        // The second argument is passed as null. Binding to the fragment's lifecycle requires
        // mFragment to be set.
        RxObservable.getObservable(RxObservable
                .createService(HttpApi.class)
                .httpGetPublicFundAssetAllocation(
                        mSecurityId,
                        null
                ), mFragment.bindToLifecycle()
        ).subscribe(new MrytBaseObserver<MrytBaseResponse<List<PublicFundAssetAllocation>>>() {
            @Override
            protected void _onSuccess(MrytBaseResponse<List<PublicFundAssetAllocation>> model) {
                // Only the first allocation record is drawn, and any further records are ignored.
                // Null or empty data shows the empty layout.
                if (!CollectionUtils.isEmpty(model.getData())) {
                    mLlContentContainer.setVisibility(VISIBLE);
                    mEmptyLayout.setVisibility(GONE);
                    drawChartData(model.getData().get(0));
                } else {
                    mLlContentContainer.setVisibility(GONE);
                    mEmptyLayout.setVisibility(VISIBLE);
                }
            }

            @Override
            protected void _onError(MrytErrorMsg errorMsg) {
                // A failed request is shown the same way as an empty result.
                mLlContentContainer.setVisibility(GONE);
                mEmptyLayout.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Renders each LegendItem as a coloured dot, the class name and the ratio.
     */
    private static class PieChartRightListRecyAdapter extends BaseQuickAdapter<LegendItem, BaseViewHolder> {

        public PieChartRightListRecyAdapter(List<LegendItem> data) {
            super(R.layout.item_client_info_position_ratio_list_layout, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, LegendItem item) {
            CardView mCvCirclePoint = helper.getView(R.id.mCvCirclePoint);
            // The dot colour comes from the row's adapter position modulo 20. That is the same
            // pool index drawChartData gives the slice at that position, so the four rows use pool
            // entries 0 to 3.
            mCvCirclePoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20)));

            helper.setText(R.id.mTvSubject, item.getName());
            helper.setText(R.id.mTvProductRate, item.getRatio() + "%");
        }
    }

    /**
     * Holds display strings only. The ratio is already rounded and has no percent sign.
     */
    private static class LegendItem {
        private String name;
        private String ratio;

        public LegendItem() {
        }

        public LegendItem(String name, String ratio) {
            this.name = name;
            this.ratio = ratio;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }
}

/*
 * Shows a fund's holdings distribution as a pie chart beside a colored list, loading the data from
 * one of two endpoints. The host calls setRequestData with a fragment, title, security id and
 * share type. A posted task then sets the title and requests stock-industry data when the type is
 * "E", or bond-class data otherwise. Both requests use the same observer factory: non-empty data
 * reveals the content and goes to drawChartData, which feeds the same list to the chart and the
 * adapter. Empty data or an error shows the empty layout instead.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.RalteNex.ebay.model.bean.PublicFundPerfEIItem;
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

public class PositionAnalysisIndustrialDistributionView extends FrameLayout {

    /**
     * Share type codes. Only "E" is tested explicitly, so "B", null or any other value all take
     * the bond request.
     */
    public static final String SHARE_TYPE_BOND_B = "B";
    public static final String SHARE_TYPE_STOCK_E = "E";

    /**
     * Assigned in setRequestData before any request is posted, so the requests can bind to its
     * lifecycle.
     */
    private BaseFragment mFragment;
    private PieChart mPieChart;
    private TextView mTvTitle;
    private RecyclerView mRlvTopList;
    private PieChartRightListRecyAdapter mAdapter;
    private String mTitle;
    private String mSecurityId;
    private String mShareType;

    private LinearLayout mLlContentContainer;
    private View mEmptyLayout;

    public PositionAnalysisIndustrialDistributionView(Context context) {
        super(context);
        init();
    }

    public PositionAnalysisIndustrialDistributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisIndustrialDistributionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated unattached and then added with addView. Its children are looked
        // up on the inflated view, which is the only place they live.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_industrial_distribution_view, this, false);
        mLlContentContainer = view.findViewById(R.id.mLlContentContainer);
        mEmptyLayout = view.findViewById(R.id.mEmptyLayout);

        mPieChart = view.findViewById(R.id.mPieChart);
        mTvTitle = view.findViewById(R.id.mTvTitle);
        mRlvTopList = view.findViewById(R.id.mRlvTopList);
        addView(view);

        // Chart setup and the layout manager must be in place before initData attaches the
        // adapter.
        initView();
        initData();
    }

    private void initView() {
        initChart();

        // TopList
        mRlvTopList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRlvTopList.setItemAnimator(new DefaultItemAnimator());
    }

    private void initData() {
        mAdapter = new PieChartRightListRecyAdapter(new ArrayList<>());
        mRlvTopList.setAdapter(mAdapter);
    }

    /**
     * Slice labels and values are hidden through transparent colors and zero text sizes, so the
     * toast on tap and the side list are the only places names and ratios appear.
     */
    private void initChart() {
        mPieChart.getDescription().setEnabled(false);
        mPieChart.getLegend().setEnabled(false);
        mPieChart.setBackgroundColor(Color.TRANSPARENT);
        mPieChart.setRotationEnabled(false);
        mPieChart.setHighlightPerTapEnabled(true);
        mPieChart.setNoDataText("暂无数据");
        mPieChart.setNoDataTextColor(ColorUtils.getColor(R.color.color_999999));
        mPieChart.setExtraOffsets(0, 0, 0, 0);
        mPieChart.animateY(1400, Easing.EaseInOutCirc);

        mPieChart.setDrawEntryLabels(true);
        mPieChart.setEntryLabelColor(Color.TRANSPARENT);
        mPieChart.setEntryLabelTextSize(0);

        mPieChart.setCenterTextColor(Color.TRANSPARENT);

        // 设置点击
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The cast holds because drawChartData attaches each PublicFundPerfEIItem as its
                // entry's data. The ratio is shown with two fraction digits, so 12.3 shows as
                // "12.30%".
                PublicFundPerfEIItem item = (PublicFundPerfEIItem) e.getData();
                ToastUtils.showShort(item.getIndustryName() + "\n占比为：" + NumberUtils.format(item.getRatio(), 2) + "%");
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * 父页面通知刷新页面
     *
     * @param fragment
     */
    public void setRequestData(BaseFragment fragment, String title, String securityId, String shareType) {
        mFragment = fragment;
        mTitle = title;
        mSecurityId = securityId;
        mShareType = shareType;
        // Deferring to the view's message queue runs the title update and request after pending
        // layout work. The lambda reads the fields when it runs, so two quick calls both use the
        // latest values.
        post(() -> {
            mTvTitle.setText(mTitle);

            // 根据不同类型请求不同接口
            if (TextUtils.equals(SHARE_TYPE_STOCK_E, mShareType)) {
                // 股票
                httpGetPublicFundPerfEI();
            } else {
                // 债券
                httpGetPublicFundBondClassDistribution();
            }
        });
    }

    /**
     * Builds one slice per item, in list order, and hands that same list to the adapter, so row i
     * and slice i describe the same item.
     */
    private void drawChartData(List<PublicFundPerfEIItem> list) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> eohColors = new ArrayList<>();

        // A null or empty list yields an empty data set, and the adapter still receives the list.
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                PublicFundPerfEIItem weightStructureEohItem = list.get(i);
                // The ratio becomes the slice value. The pie sizes slices by their share of the
                // total, so ratios that do not sum to 100 still fill the whole circle.
                entries.add(new PieEntry((float) weightStructureEohItem.getRatio(), weightStructureEohItem));
                // Colors wrap every 20 items, so the 21st slice reuses the first slice's color.
                // The adapter applies the same modulo to its row position, so each list dot
                // matches its slice.
                eohColors.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "行业分布");
        dataSet.setSliceSpace(1f);
        dataSet.setColors(eohColors);
        // 隐藏数值文字
        dataSet.setValueTextSize(0f);

        // 饼
        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        data.setValueTextColor(Color.WHITE);
        // 百分比文字大小
        data.setValueTextSize(0);
        data.setValueFormatter(new PercentFormatter());
        mPieChart.setData(data);
        // Clears any highlight left over from the previous data, since its indices may not exist
        // in the new set.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();

        // 列表
        mAdapter.setNewData(list);
    }

    // ********************************************** http **********************************************

    /**
     * 股票行业分布
     */
    private void httpGetPublicFundPerfEI() {
        // The request is bound to the fragment's lifecycle, so its result is tied to that
        // fragment's life rather than to this view's.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetPublicFundPerfEI(mSecurityId), mFragment.bindToLifecycle())
                .subscribe(newDistributionObserver());
    }

    /**
     * 债券类别分布
     */
    private void httpGetPublicFundBondClassDistribution() {
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetPublicFundBondClassDistribution(mSecurityId), mFragment.bindToLifecycle())
                .subscribe(newDistributionObserver());
    }

    /**
     * On both the stock and the bond path, content and the empty layout are toggled as a pair, and
     * an error shows the empty layout too.
     */
    private MrytBaseObserver<MrytBaseResponse<List<PublicFundPerfEIItem>>> newDistributionObserver() {
        // A fresh observer is built for each request, because each subscription needs its own
        // instance.
        return new MrytBaseObserver<MrytBaseResponse<List<PublicFundPerfEIItem>>>() {
            @Override
            protected void _onSuccess(MrytBaseResponse<List<PublicFundPerfEIItem>> response) {
                // Content and the empty layout are always toggled together, so exactly one of them
                // is visible after a response.
                if (!CollectionUtils.isEmpty(response.getData())) {
                    mLlContentContainer.setVisibility(VISIBLE);
                    mEmptyLayout.setVisibility(GONE);

                    drawChartData(response.getData());
                } else {
                    mLlContentContainer.setVisibility(GONE);
                    mEmptyLayout.setVisibility(VISIBLE);
                }
            }

            @Override
            protected void _onError(MrytErrorMsg error) {
                // An error is shown only as the empty layout; nothing else tells the user that the
                // request failed.
                mLlContentContainer.setVisibility(GONE);
                mEmptyLayout.setVisibility(VISIBLE);
            }
        };
    }

    // ********************************************** http **********************************************

    /**
     * 饼图彩色列表
     */
    private static class PieChartRightListRecyAdapter extends BaseQuickAdapter<PublicFundPerfEIItem, BaseViewHolder> {

        public PieChartRightListRecyAdapter(List<PublicFundPerfEIItem> data) {
            super(R.layout.item_client_info_position_ratio_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PublicFundPerfEIItem item) {
            CardView cardView = helper.getView(R.id.mCvCirclePoint);
            // The row position uses the same % 20 wrap as the slice index, so with no header rows
            // both pick the same pool color.
            cardView.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20)));

            helper.setText(R.id.mTvProductType, item.getIndustryName());
            // Text
            helper.setText(R.id.mTvProductRate, NumberUtils.format(item.getRatio(), 2) + "%");
        }
    }
}

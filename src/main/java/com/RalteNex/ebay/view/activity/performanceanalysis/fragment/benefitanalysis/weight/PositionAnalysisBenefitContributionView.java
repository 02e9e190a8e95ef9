/*
 * Shows a security's benefit contribution as a pie chart plus a two-column list of asset types and
 * their ratios. A host calls setRequestData with a fragment and a security id, and the view then
 * posts a request. A non-empty result fills both the chart and the list; an empty result or a
 * failed call hides the content and shows the empty layout instead. Chart slices and list dots
 * pick colors by the same rule, item index modulo 20 into the shared color pool, so each row's dot
 * matches its slice.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.YkfxGetFundBenefitContributionItem;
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

public class PositionAnalysisBenefitContributionView extends FrameLayout {

    /**
     * Sent as the only request parameter; it is set only by setRequestData.
     */
    private String mSecurityId;
    private PieChart mPieChart;
    private LinearLayout mLlContentContainer;
    private View mEmptyLayout;
    private TextView mTvUpdateTime;
    private RecyclerView mRlvTopList;
    private BenefitContributionRecyAdapter mAdapter;

    /**
     * Used only to bind the request to the fragment's lifecycle, so it must be set before the
     * posted fetch runs, or the bindToLifecycle call fails.
     */
    private BaseFragment mFragment;


    public PositionAnalysisBenefitContributionView(Context context) {
        super(context);
        // Each constructor ends in init, so the layout is built the same way whether the view
        // comes from code or from XML.
        init();
    }

    public PositionAnalysisBenefitContributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisBenefitContributionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setRequestData(BaseFragment fragment, String securityId) {
        this.mFragment = fragment;
        this.mSecurityId = securityId;
        // post defers the fetch to a later pass of the message queue; every call to this method
        // starts a new request.
        post(this::httpYkfxGetFundBenefitContribution);
    }

    private void init() {
        // The layout is inflated without attaching and then added as this frame's child. The views
        // are looked up before initView and initChartView run, because both of those use the
        // fields.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_benefit_contribution_view, this, false);
        mLlContentContainer = view.findViewById(R.id.mLlContentContainer);
        mEmptyLayout = view.findViewById(R.id.mEmptyLayout);
        mTvUpdateTime = view.findViewById(R.id.mTvUpdateTime);
        mRlvTopList = view.findViewById(R.id.mRlvTopList);
        mPieChart = view.findViewById(R.id.mPieChart);
        addView(view);

        initView();
        initChartView();
    }

    private void initView() {
        mRlvTopList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRlvTopList.setItemAnimator(new DefaultItemAnimator());
        // Starts with an empty list; drawChartData replaces it through setNewData.
        mAdapter = new BenefitContributionRecyAdapter(new ArrayList<>());
        mRlvTopList.setAdapter(mAdapter);
    }

    private void initChartView() {
        mPieChart.getDescription().setEnabled(false);
        mPieChart.getLegend().setEnabled(false);
        mPieChart.setBackgroundColor(Color.TRANSPARENT);
        //可旋转
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);
        mPieChart.setNoDataText("暂无数据");
        mPieChart.setNoDataTextColor(ColorUtils.getColor(R.color.color_999999));
        mPieChart.setExtraOffsets(0, 0, 0, 0);
        //动画
        mPieChart.animateY(1000, Easing.EaseInOutCirc);
        //不绘制标签
        mPieChart.setDrawEntryLabels(false);
        mPieChart.setEntryLabelColor(Color.WHITE);
        mPieChart.setEntryLabelTextSize(12f);
        //设置中心文字颜色
        mPieChart.setCenterTextColor(Color.TRANSPARENT);
        // A tap shows a toast with the slice's asset type and ratio to two decimals, so a ratio of
        // 12.3 reads "12.30%". The item comes from the data slot that drawChartData attaches to
        // each entry. The catch covers an entry with no item or a different type.
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    YkfxGetFundBenefitContributionItem data = (YkfxGetFundBenefitContributionItem) e.getData();
                    ToastUtils.showShort(data.getAssetsTypeName() + "\n占比:" + NumberUtils.format(data.getRatio(),2) + "%");
                }catch (Exception err) {
                    err.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Builds one slice per item, in list order, with the ratio as its value, the asset name as its
     * label and the item itself as its data. Slice sizes are shares of the sum, so ratios of 30
     * and 10 fill 75% and 25% of the circle. The list must not be null.
     */
    private void drawChartData(List<YkfxGetFundBenefitContributionItem> dataList) {
        //设置数据
        ArrayList<PieEntry> values = new ArrayList<>();
        ArrayList<Integer> colorList = new ArrayList<>();
        for (int i=0;i<dataList.size();i++) {
            YkfxGetFundBenefitContributionItem bean = dataList.get(i);
            values.add(new PieEntry((float) bean.getRatio(), bean.getAssetsTypeName(), bean));
            // Colors cycle every 20 items: item 23 gets pool entry 3, the same as item 3.
            colorList.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)));
        }
        PieDataSet dataSet = new PieDataSet(values, "收益贡献");
        //饼图块之间的间距
        dataSet.setSliceSpace(1);
        dataSet.setColors(colorList);
        dataSet.setValueTextSize(12);

        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(false);
        pieData.setValueTextColor(Color.WHITE);
        pieData.setValueTextSize(12f);
        pieData.setValueFormatter(new PercentFormatter());
        mPieChart.setData(pieData);
        //撤销所有的亮点
        mPieChart.highlightValues(null);
        //刷新
        mPieChart.invalidate();
        // The adapter receives the same list in the same order, so row positions line up with the
        // slice colors.
        mAdapter.setNewData(dataList);
    }

    private static class BenefitContributionRecyAdapter extends BaseQuickAdapter<YkfxGetFundBenefitContributionItem, BaseViewHolder> {

        public BenefitContributionRecyAdapter(List<YkfxGetFundBenefitContributionItem> data) {
            super(R.layout.item_position_analysis_benefit_contribution_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, YkfxGetFundBenefitContributionItem item) {
            CardView circlePointView = helper.getView(R.id.mCvCirclePoint);
            // Uses the same index-modulo-20 rule as the slices. The index is the holder's adapter
            // position, so the colors only stay matched while the rows are in data order.
            circlePointView.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20)));
            helper.setText(R.id.mTvProductName,item.getAssetsTypeName());
            helper.setText(R.id.mTvProductRate, NumberUtils.format(item.getRatio(),2)+"%");
        }
    }


    /********************************************* HTTP *****************************************************/
    private void httpYkfxGetFundBenefitContribution() {
        // The service call is wrapped with the fragment's lifecycle binding; the success and error
        // callbacks below switch between the content and the empty layout.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpYkfxGetFundBenefitContribution(mSecurityId), mFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<YkfxGetFundBenefitContributionItem>>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<YkfxGetFundBenefitContributionItem>> result) {
                        if (!CollectionUtils.isEmpty(result.getData())) {
                            mLlContentContainer.setVisibility(View.VISIBLE);
                            mEmptyLayout.setVisibility(View.GONE);
                            // Only the first item's end date is shown as the update time.
                            mTvUpdateTime.setText("数据更新于:" + result.getData().get(0).getEndDate());
                            drawChartData(result.getData());
                        }else {
                            mLlContentContainer.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void _onError(MrytErrorMsg errorMsg) {
                        // A failed request looks the same to the user as an empty result.
                        mLlContentContainer.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                });
    }
}

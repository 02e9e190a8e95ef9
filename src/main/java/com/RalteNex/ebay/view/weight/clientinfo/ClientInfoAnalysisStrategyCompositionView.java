/*
 * Shows how a client's held funds split across investment strategies, as a pie chart beside a list
 * of the same rows. setDataList stores the host fragment and the positions, then on the UI queue
 * turns each position into a request body of fund code, type and weight and sends them with the
 * statistics code "28". A non-empty strategy list in the reply is kept in mPieChartData.
 * drawChartData then builds the slices and swaps in a list adapter over that same list, so slice i
 * and list row i share a color and a percentage. Until a reply arrives, the list shows the empty
 * adapter made in init.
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
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.FundCombineDetailOtherDataBean;
import com.RalteNex.ebay.model.bean.StrategyDistribution;
import com.RalteNex.ebay.model.body.CustomerPositionItem;
import com.RalteNex.ebay.model.body.FundListBody;
import com.RalteNex.ebay.model.body.GetFundCombineDetailOtherDataBody;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ClientInfoAnalysisStrategyCompositionView extends FrameLayout {

    private PieChart mPieChart;
    /**
     * Host fragment whose lifecycle the request binds to; setDataList must set it before any
     * request is sent.
     */
    private BaseFragment mBaseFragment;
    /**
     * Last positions passed in; only the posted step in setDataList reads it.
     */
    private List<CustomerPositionItem> mDataList;
    private RecyclerView mRlvTopList;
    private PieChartRightListRecyAdapter mAdapter;
    /**
     * Strategy rows from the latest non-empty reply; they feed both the pie and the list adapter.
     */
    private List<StrategyDistribution> mPieChartData;

    public ClientInfoAnalysisStrategyCompositionView(Context context) {
        super(context);
        init();
    }

    public ClientInfoAnalysisStrategyCompositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoAnalysisStrategyCompositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and then added by hand, so the layout root becomes this
        // view's only child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_analysis_strategy_composition_view, this, false);
        mPieChart = view.findViewById(R.id.mPieChart);
        mRlvTopList = view.findViewById(R.id.mRlvTopList);
        addView(view);
        initView();
        initData();
    }

    private void initView(){
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRlvTopList.setLayoutManager(manager);
    }

    private void initData(){
        // Gives the list an adapter to bind before the first reply; drawChartData later sets a new
        // adapter instead of filling this one.
        mAdapter = new PieChartRightListRecyAdapter(new ArrayList<>());
        mRlvTopList.setAdapter(mAdapter);
    }

    /**
     * Runs on every draw, so the tap listener is set again and the 1400 ms Y animation replays
     * each time data arrives. Entry labels, value text and center text are transparent or size 0,
     * so slice details appear only through the tap toast.
     */
    private void initChart() {
        mPieChart.getDescription().setEnabled(false);//取消右下角显示文字
        mPieChart.setBackgroundColor(Color.TRANSPARENT);
        mPieChart.setRotationEnabled(false);
        // 点击Chart 时高亮选中部分
        mPieChart.setHighlightPerTapEnabled(true);
        //隐藏图例
        Legend legend = mPieChart.getLegend();
        legend.setEnabled(false);
        mPieChart.setExtraOffsets(0, 0, 0, 0);
        mPieChart.animateY(1400, Easing.EaseInOutCirc);
        mPieChart.setDrawEntryLabels(true);
        //显示内部标签的颜色
        mPieChart.setEntryLabelColor(Color.TRANSPARENT);
        //内部标签的文字大小
        mPieChart.setEntryLabelTextSize(0);
        // 环中央的文字颜色
        mPieChart.setCenterTextColor(Color.TRANSPARENT);
        mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Each PieEntry carries its StrategyDistribution as data (set in drawChartData),
                // so this cast holds only while that pairing is kept. pct is a fraction: 0.25
                // shows as "25%".
                StrategyDistribution strategyDistribution = (StrategyDistribution) e.getData();
                ToastUtils.showShort(strategyDistribution.getStrategyName() + "\n占比为：" + BigDecimal.valueOf(strategyDistribution.getPct()).movePointRight(2).stripTrailingZeros().toPlainString() + "%");
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Both values are stored at once, but the request is posted to the view's message queue, so it
     * runs after the current UI work. A null or empty list sends nothing and leaves any chart
     * already drawn in place.
     */
    public void setDataList(BaseFragment mBaseFragment, List<CustomerPositionItem> mDataList) {
        this.mBaseFragment = mBaseFragment;
        this.mDataList = mDataList;
        post(()->{
            if(!CollectionUtils.isEmpty(this.mDataList)){
                List<FundListBody> dataList = new ArrayList<>();
                for(CustomerPositionItem item : this.mDataList){
                    // Each position becomes one request body in list order.
                    FundListBody body = new FundListBody(item.getFundCode(), item.getFundType(), item.getFundWeight());
                    dataList.add(body);
                }
                httpGetFundCombineDetailOtherData(dataList, "28");
            }
        });
    }

    private void drawChartData() {
        initChart();
        ArrayList<PieEntry> xVals = new ArrayList<>();
        ArrayList<Integer> mColors = new ArrayList<>();
        if(!CollectionUtils.isEmpty(this.mPieChartData)){
            // Colors cycle through the shared pool by index modulo 20. The list adapter uses the
            // same rule with its row position, so the list order must stay equal to the slice
            // order for each dot to match its slice.
            for(int i = 0; i < this.mPieChartData.size(); i ++ ){
                StrategyDistribution strategyDistribution = this.mPieChartData.get(i);
                // The StrategyDistribution rides along as entry data so the tap listener can read
                // its name and pct back.
                xVals.add(new PieEntry((float)strategyDistribution.getPct(), strategyDistribution));
                int pos = i % 20;
                String colorStr = ConstantKt.getCHART_COLOR_POOL().get(pos);
                mColors.add(ColorUtils.string2Int(colorStr));
            }
        }
        // This label is not shown because initChart disables the legend.
        PieDataSet pieDataSet = new PieDataSet(xVals, "风险类型分布");
        //饼图之间的距离(即每块饼之间的空隙)
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setColors(mColors);
        pieDataSet.setValueTextSize(0f);
        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(true);
        pieData.setValueTextColor(Color.TRANSPARENT);
        pieData.setValueTextSize(0f);
        pieData.setValueFormatter(new PercentFormatter());
        mPieChart.setData(pieData);
        // Clears a highlight left from the previous data so that no slice starts selected.
        mPieChart.highlightValues(null);//取消高亮
        mPieChart.invalidate();
        // A fresh adapter over the same list replaces the one from initData.
        mRlvTopList.setAdapter(new PieChartRightListRecyAdapter(mPieChartData));
    }

    private void httpGetFundCombineDetailOtherData(List<FundListBody> fundList, String statisticsCode){
        GetFundCombineDetailOtherDataBody body  = new GetFundCombineDetailOtherDataBody(fundList, statisticsCode, null);
        // Binding to the fragment's lifecycle ties the subscription to it. This line dereferences
        // mBaseFragment, so setDataList must have set it.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetFundCombineDetailOtherData(body), mBaseFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<FundCombineDetailOtherDataBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<FundCombineDetailOtherDataBean> result) {
                        // A reply with null data or an empty strategy list leaves the chart and
                        // the list as they were.
                        if(result != null && result.getData() != null && !CollectionUtils.isEmpty(result.getData().getStrategyDistributionList()) ){
                            mPieChartData = result.getData().getStrategyDistributionList();
                            drawChartData();
                        }
                    }
                });
    }

    /**
     * Binds one row per strategy: a color dot, the name, and pct as a percentage.
     */
    private static class PieChartRightListRecyAdapter extends BaseQuickAdapter<StrategyDistribution, BaseViewHolder>{

        public PieChartRightListRecyAdapter(List<StrategyDistribution> data) {
            super(R.layout.item_client_info_position_ratio_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StrategyDistribution item) {
            CardView mCvCirclePoint = helper.getView(R.id.mCvCirclePoint);
            // Uses the bound position modulo 20, matching the color of the slice at the same
            // index.
            int pos = helper.getBindingAdapterPosition() % 20;
            String colorStr = ConstantKt.getCHART_COLOR_POOL().get(pos);
            int color = ColorUtils.string2Int(colorStr);
            mCvCirclePoint.setCardBackgroundColor(color);
            helper.setText(R.id.mTvProductName, item.getStrategyName());
            // pct is a fraction. 0.375 becomes "37.5%". 0.5 becomes "50%" rather than "5E+1%",
            // because toPlainString avoids the exponent form that stripTrailingZeros leaves.
            helper.setText(R.id.mTvProductRate, BigDecimal.valueOf(item.getPct()).movePointRight(2).stripTrailingZeros().toPlainString() + "%");
        }
    }
}

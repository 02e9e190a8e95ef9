/*
 * Shows a pie chart of strategy distribution percentages beside a list that names each strategy
 * with its percentage. Data arrives in one of two ways: directly through setData, or through
 * setHttpRequestData, which stores the activity and fund list and sends a request whose successful
 * response is passed to setData. setData stores the list, and drawChartData rebuilds both the
 * chart and the list adapter from it. Chart slices and list rows both take colors from the shared
 * chart color pool by position modulo 20, so each row's dot matches its slice.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseActivity;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.FundCombineDetailOtherDataBean;
import com.RalteNex.ebay.model.bean.StrategyDistribution;
import com.RalteNex.ebay.model.body.FundListBody;
import com.RalteNex.ebay.model.body.GetFundCombineDetailOtherDataBody;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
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

public class PortfolioToolsInvestmentStrategyDistributionView extends FrameLayout {
    private PieChart mPieChart;
    private RecyclerView mRlvTopList;

    /**
     * Current distribution list. setData replaces it, and drawChartData reads it, so it must be
     * non-null by the time a draw happens.
     */
    private List<StrategyDistribution> myData;

    private BaseActivity mActivity;
    private List<FundListBody> reqList;

    public PortfolioToolsInvestmentStrategyDistributionView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PortfolioToolsInvestmentStrategyDistributionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PortfolioToolsInvestmentStrategyDistributionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated without attaching, so the explicit addView below adds it exactly
        // once as this frame's child. The two view lookups must finish before the list is
        // configured.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_portfolio_tools_investment_strategy_distribution_view, this, false);
        mPieChart = view.findViewById(R.id.mPieChart);
        mRlvTopList = view.findViewById(R.id.mRlvTopList);

        mRlvTopList.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        mRlvTopList.setItemAnimator(new DefaultItemAnimator());
        //------------------------------------------------------------------------------------------
        this.addView(view);
        initEvent();
    }


    /**
     * Resets the chart's appearance. drawChartData calls it on every redraw, so the 1400 ms Y
     * animation replays each time new data arrives.
     */
    private void initChart() {
        // 设置整个Chart无描述文案
        mPieChart.getDescription().setEnabled(false);
        // 设置整个Chart的背景颜色
        mPieChart.setBackgroundColor(ColorUtils.string2Int("#00000000"));
        // 设置整个Chart能否旋转
        mPieChart.setRotationEnabled(false);
        // 设置整个Chart能否被手势高亮
        mPieChart.setHighlightPerTapEnabled(false);
        // 设置整个Chart的图例不可展示
        mPieChart.getLegend().setEnabled(false);
        // 设置整个Chart的额外边距
        mPieChart.setExtraOffsets(0, 0, 0, 0);
        // 设置整个Chart的动画
        mPieChart.animateY(1400, Easing.EaseInOutCirc);
        // 设置Entry可以被绘制
        mPieChart.setDrawEntryLabels(true);
        // Entry标签文字的颜色
        mPieChart.setEntryLabelColor(ColorUtils.string2Int("#00000000"));
        // Entry标签文字的大小
        mPieChart.setEntryLabelTextSize(0);
        // 设置图表中心文本字体颜色
        mPieChart.setCenterTextColor(ColorUtils.string2Int("#00000000"));
    }

    private void drawChartData() {

        // 重新设置整个Chart
        initChart();
        // 添加显示数据
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colorList = new ArrayList<>();
        // Builds one slice per list item, in list order. Each entry's value is the item's pct and
        // its data is the bean itself. An empty list yields an empty data set.
        for (int i = 0; i < myData.size(); i++) {
            StrategyDistribution bean = myData.get(i);
            PieEntry entry = new PieEntry((float) bean.getPct(), bean);
            entries.add(entry);
            // The color index wraps every 20 items, so item 21 uses index 1, the same as item 1.
            // This reads pool indices 0 to 19, so the pool must hold at least 20 colors.
            colorList.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i%20)));
        }


        PieDataSet dataSet = new PieDataSet(entries, "风险类型分布");
        //设置所有Slice之间的空格
        dataSet.setSliceSpace(3);
        //设置点击PieChart环形时，整个环形外推出的距离
        dataSet.setSelectionShift(30);
        //设置各扇区的颜色列表
        dataSet.setColors(colorList);
        //设置数值文字大小
        dataSet.setValueTextSize(0);

        //添加内容样式
        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        data.setValueTextColor(ColorUtils.string2Int("#00000000"));
        data.setValueTextSize(0);
        // 设置标签文字内容显示为百分比
        data.setValueFormatter(new PercentFormatter());
        //设置PieChart图表数据源
        mPieChart.setData(data);
        //清除高亮
        mPieChart.highlightValues(null);
        //刷新图标
        mPieChart.invalidate();


        // A new adapter is built from the same list on every draw, which keeps the rows in step
        // with the slices just drawn.
        mRlvTopList.setAdapter(new PieChartRightListRecyAdapter(myData));
    }


    /**
     * Entry point for ready data. It replaces the list and redraws chart and list synchronously,
     * so it has to run on the UI thread, like any view update.
     */
    public void setData(List<StrategyDistribution> myData) {
        this.myData = myData;
        drawChartData();
    }

    /**
     * Both fields are stored before the request because httpGetFundCombineDetailOtherData reads
     * them. This path always asks for the indicator code shown, with no time duration.
     */
    public void setHttpRequestData(BaseActivity activity, List<FundListBody> reqList) {
        this.mActivity = activity;
        this.reqList = reqList;
        httpGetFundCombineDetailOtherData("28");
    }

    private void httpGetFundCombineDetailOtherData(String indicatorCode) {
        GetFundCombineDetailOtherDataBody body = new GetFundCombineDetailOtherDataBody(reqList, indicatorCode, null);
        // The call is bound to the activity's lifecycle. On success, the strategy distribution
        // list from the response data replaces the current data through setData.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetFundCombineDetailOtherData(body),mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<FundCombineDetailOtherDataBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<FundCombineDetailOtherDataBean> res) {
                        PortfolioToolsInvestmentStrategyDistributionView.this.setData(res.getData().getStrategyDistributionList());
                    }
                });
    }

    private void initEvent() {

    }

    //-------------------------------------------------------------------------------------------------------------------------
    //  适配器
    //-------------------------------------------------------------------------------------------------------------------------

    private static class PieChartRightListRecyAdapter extends BaseQuickAdapter<StrategyDistribution, BaseViewHolder> {
        public PieChartRightListRecyAdapter(@Nullable List<StrategyDistribution> data) {
            super(R.layout.item_customer_behavior_detail_list_top_list, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, StrategyDistribution item) {
            CardView mCvCirclePoint = helper.getView(R.id.mCvCirclePoint);
            // Uses the row's binding position with the same modulo-20 rule as drawChartData, so
            // the dot color matches the slice at that index.
            String color = ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20);
            mCvCirclePoint.setCardBackgroundColor(ColorUtils.string2Int(color));
            // pct is a fraction shown as a percent with two decimals. For example, pct 0.1234
            // displays as the strategy name followed by 12.34%.
            helper.setText(R.id.tvIcon, item.getStrategyName()+" "+ NumberUtils.format(item.getPct()*100, 2)+"%");
        }

    }
}

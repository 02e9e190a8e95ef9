/*
 * Shows a bubble chart that places the portfolio, a benchmark index and the component funds by
 * annualized volatility (x) and annualized return (y), with period tabs and a benchmark picker
 * above it. setHttpRequestData must be called first: it stores the activity and fund list, then
 * simulates a click on the one-year tab. Each tab click or picker choice marks one period as
 * selected and calls httpGetFundCombineDetailOtherData, which builds the request from the fund
 * list, the benchmark label's code and the selected period. Only the newest response reaches
 * setData, which updates the benchmark label and rebuilds axes and data through initChart.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseActivity;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.AchievementCompare;
import com.RalteNex.ebay.model.bean.FundCombineDetailOtherDataBean;
import com.RalteNex.ebay.model.body.FundListBody;
import com.RalteNex.ebay.model.body.GetFundCombineDetailOtherDataBody;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.gzuliyujiang.dialog.DialogConfig;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 业绩对比图
 */

public class PortfolioToolsPerformanceComparisonView extends FrameLayout {
    //近n年
    private final static String MORE_CONDITION_TWO_YEAR = "近两年";
    /**
     * Both labels are offered in the more-periods picker and compared against the picked item to
     * decide which tag getTimeDuration will send.
     */
    private final static String MORE_CONDITION_THREE_YEAR = "近三年";

    /**
     * Its text is the picker result, the key getIndicatorCode maps to a request code, and the
     * index data set's label. setData may overwrite it with the response's index name.
     */
    private TextView mTvOtherCombination;
    private BubbleChart mBcChart;
    private TextView mTvOneMonth;
    private TextView mTvThreeMonth;
    private TextView mTvSixMonth;
    private TextView mTvOneYear;
    /**
     * Its tag holds the duration code chosen in the more-periods picker, and getTimeDuration reads
     * that tag when this tab is selected.
     */
    private TextView mTvEstablished;


    /**
     * Latest comparison list. The range helpers and drawChartData read it, and all of them run
     * after setData assigns it.
     */
    private List<AchievementCompare> myData;

    private BaseActivity mActivity;
    private List<FundListBody> reqList;
    /**
     * Counts requests sent. Each request captures the incremented value, and its response is
     * applied only if no later request has been sent since.
     */
    private int mRequestSeq;

    public PortfolioToolsPerformanceComparisonView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PortfolioToolsPerformanceComparisonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PortfolioToolsPerformanceComparisonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }








    private void initView() {
        View contextView = LayoutInflater.from(getContext()).inflate(R.layout.weight_portfolio_tools_performance_comparison_view, this, false);

        mTvOtherCombination = contextView.findViewById(R.id.mTvOtherCombination);
        mBcChart = contextView.findViewById(R.id.mBcChart);
        mTvOneMonth = contextView.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = contextView.findViewById(R.id.mTvThreeMonth);
        mTvSixMonth = contextView.findViewById(R.id.mTvSixMonth);
        mTvOneYear = contextView.findViewById(R.id.mTvOneYear);
        mTvEstablished = contextView.findViewById(R.id.mTvEstablished);
        //------------------------------------------------------------------------------------------
        this.addView(contextView);
        initEvent();
    }

    private void initEvent() {
        mTvOtherCombination.setOnClickListener(v -> showOptionsBottomDialog(mTvOtherCombination));
        // Each period tab clears the other four tabs' selected state, leaving exactly one
        // selected, which getTimeDuration relies on. It then requests data for that period.
        mTvOneMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);

            httpGetFundCombineDetailOtherData();
        });
        mTvThreeMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);

            httpGetFundCombineDetailOtherData();
        });
        mTvSixMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);

            httpGetFundCombineDetailOtherData();
        });
        mTvOneYear.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);

            httpGetFundCombineDetailOtherData();
        });
        // This tab does not request data directly. It opens the picker, whose choice sets the tag,
        // selects this tab and then requests.
        mTvEstablished.setOnClickListener(v -> showMoreTimeBottomDialog(mTvEstablished));
        //--------------------------------------------------------------------------------------------------------------
        mBcChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    // The entry's data is the AchievementCompare attached in drawChartData. A
                    // failed cast or a null bean throws inside the try, and the exception is
                    // caught and only printed.
                    AchievementCompare oBean = (AchievementCompare) e.getData();
                    StringBuilder toastStringBuilder = new StringBuilder();
                    // Index entries are titled by index name and all other entries by fund name.
                    // Both values are formatted to two decimals and given a percent sign without
                    // scaling.
                    if (TextUtils.equals(oBean.getType(),"idx")){
                        toastStringBuilder.append(oBean.getIdxName());
                    }else {
                        toastStringBuilder.append(oBean.getFundName());
                    }
                    toastStringBuilder
                            .append("\n")
                            .append("年化收益率:"+ NumberUtils.format(oBean.getPerfAnnual(), 2)+"%")
                            .append("\n")
                            .append("年化波动率:"+NumberUtils.format(oBean.getVolatilityAnnual(), 2)+"%");
                    ToastUtils.showShort(toastStringBuilder.toString());
                }catch (Exception exception){
                    exception.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });
    }


    //-------------------------------------------------------------------------------------------------------------------------
    // 散点图
    //-------------------------------------------------------------------------------------------------------------------------
    private YAxis leftYAxis;
    /**
     * These axis references are reassigned on every initChart and used only by the axis setup
     * methods.
     */
    private YAxis rightYaxis;
    private XAxis xAxis;
    /**
     * setData calls this after each response. It disables drag, scaling and the legend, sets axis
     * ranges from the current data and finally draws it, so myData must already be assigned.
     */
    private void initChart() {
        mBcChart.getDescription().setEnabled(false);
        //设置手势滑动事件
        mBcChart.setDragEnabled(false);
        //设置缩放
        mBcChart.setScaleEnabled(false);
        // 设置整个图表的图例不可展示
        mBcChart.getLegend().setEnabled(false);

        //设置背景色
        mBcChart.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));

        //不绘制网格背景
        mBcChart.setDrawGridBackground(false);

        //绘制在图表中的值的最大值
        mBcChart.setMaxVisibleValueCount(200);

        //设置按比例缩放
        mBcChart.setPinchZoom(true);


        // The animation restarts on every refresh because initChart runs once per response.
        mBcChart.animateXY(1000, 1000);

        initX();
        initLeftY();
        initRightY();

        drawChartData();
    }

    private void initX() {
        // 图表的X轴
        xAxis = mBcChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置x轴刻度的个数
        xAxis.setLabelCount(6);
        //根据年化波动率设置X轴范围
        xAxis.setAxisMinimum(getAnnualizedVolatilityMaxMinValue()[0]-10);
        xAxis.setAxisMaximum(getAnnualizedVolatilityMaxMinValue()[1]+10);

        // X轴坐标值文字
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        // x轴网格线
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        // 整个x轴框架线的颜色
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Values are already percent numbers, so they are formatted with no decimals and a
                // percent sign appended. For example, 12.4 shows as 12%.
                return  NumberUtils.format(value, 0)+"%";
            }
        });
    }

    private void initLeftY() {
        // 设置Y轴
        leftYAxis = mBcChart.getAxisLeft();
        // 设置Y轴网格线
        leftYAxis.setDrawGridLines(true);
        // Forces six evenly spaced labels between the fixed minimum and maximum set next.
        leftYAxis.setLabelCount(6,true);

        // The return range is the scaled minimum and maximum from getPerfAnnualMaxMinValue, padded
        // by 10. For example, returns -5 and 20 scale to -6.5 and 26, giving an axis from -16.5 to
        // 36.
        leftYAxis.setAxisMinimum(getPerfAnnualMaxMinValue()[0]-10);
        leftYAxis.setAxisMaximum(getPerfAnnualMaxMinValue()[1]+10);
        // Y轴坐标值文字
        leftYAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        // 整个y轴网格线的颜色
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        // 整个y轴框架线的颜色
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setSpaceTop(30);
        leftYAxis.setSpaceBottom(30);
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return  NumberUtils.format(value, 0)+"%";
            }
        });
    }

    private void initRightY() {
        rightYaxis = mBcChart.getAxisRight();
        // 隐藏右侧Y轴
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }







    public void setHttpRequestData(BaseActivity activity, List<FundListBody> reqList) {
        this.mActivity = activity;
        this.reqList = reqList;

        // Posting defers the click to the view's message queue. The click selects the one-year tab
        // and sends the first request using the activity and fund list stored just above.
        mTvOneYear.post(() -> mTvOneYear.performClick());
    }

    private void setData(List<AchievementCompare> myData) {
        this.myData = myData;

        // Only the first entry of type idx renames the benchmark label. If there is no such entry,
        // or the list is empty, the label keeps its previous text.
        for (AchievementCompare bean : myData) {
            if (TextUtils.equals(bean.getType(),"idx")){
                mTvOtherCombination.setText(bean.getIdxName());
                break;
            }
        }
        // Runs after the label update, so drawChartData names the index data set with the new
        // benchmark text.
        initChart();
    }




    //获取年化波动率的最小值和最大值
    private float[] getAnnualizedVolatilityMaxMinValue(){

        // With no data, both bounds are 0. Otherwise min and max start at 0, so the range always
        // includes 0; for example, all-positive volatilities still give min 0.
        float[] floats = new float[2];
        if (!CollectionUtils.isEmpty(myData)){
            float min = 0;
            float max = 0;
            for (AchievementCompare bean : myData) {
                min = (float) Math.min(bean.getVolatilityAnnual(), min);
                max = (float) Math.max(bean.getVolatilityAnnual(), max);
            }
            floats[0] = min;
            floats[1] = max;
        }else {//没有数据
            floats[0] = 0;
            floats[1] = 0;
        }
        return floats;
    }

    //获取年化收益率的最小值和最大值（放大1.3倍）
    private float[] getPerfAnnualMaxMinValue(){

        float[] floats = new float[2];
        if (!CollectionUtils.isEmpty(myData)){
            float min = 0;
            float max = 0;
            for (AchievementCompare bean : myData) {
                max = (float) Math.max(bean.getPerfAnnual(), max);
                min = (float) Math.min(bean.getPerfAnnual(), min);

            }
            // Scaling by 1.3 pushes both bounds away from 0, so max 20 becomes 26. min stays at or
            // below 0 because it starts there.
            floats[0] = min*1.3f;
            floats[1] = max*1.3f;
        }else {//没有数据
            floats[0] = 0;
            floats[1] = 0;
        }
        return floats;
    }

    private void drawChartData() {
        ArrayList<BubbleEntry> yValsCombina = new ArrayList<>();
        ArrayList<BubbleEntry> yValsIdx = new ArrayList<>();
        ArrayList<BubbleEntry> yValsFund = new ArrayList<>();

        // Entries are split by type into three data sets, and an entry whose type is not combine,
        // idx or fund is not drawn. Each bubble puts volatility on x and return on y, has a fixed
        // size of 2, and keeps its bean as entry data for the tap toast.
        for (int i = 0; i < myData.size(); i++) {
            AchievementCompare bean = myData.get(i);
            //本组合
            if (TextUtils.equals(bean.getType(),"combine")){
                BubbleEntry bubbleEntry = new BubbleEntry((float) bean.getVolatilityAnnual(), (float) bean.getPerfAnnual(), 2f, bean);
                yValsCombina.add(bubbleEntry);
            }
            //指数
            if (TextUtils.equals(bean.getType(),"idx")){
                BubbleEntry bubbleEntry = new BubbleEntry((float) bean.getVolatilityAnnual(), (float) bean.getPerfAnnual(), 2f, bean);
                yValsIdx.add(bubbleEntry);
            }
            //成分基金
            if (TextUtils.equals(bean.getType(),"fund")){
                BubbleEntry bubbleEntry = new BubbleEntry((float) bean.getVolatilityAnnual(), (float) bean.getPerfAnnual(), 2f, bean);
                yValsFund.add(bubbleEntry);
            }
        }

        BubbleDataSet setCombina = new BubbleDataSet(yValsCombina, "本组合");
        // Alpha 130 out of 255 keeps overlapping bubbles partly see-through.
        setCombina.setColor(ColorUtils.getColor(R.color.app_main_color),130);
        setCombina.setDrawValues(false);
        // Size normalization is off, so the fixed size is used as given instead of relative to the
        // largest bubble in the set.
        setCombina.setNormalizeSizeEnabled(false);

        BubbleDataSet setIdx = new BubbleDataSet(yValsIdx, mTvOtherCombination.getText().toString());
        setIdx.setColor(ColorUtils.string2Int("#30B0C7"),130);
        setIdx.setDrawValues(false);
        setIdx.setNormalizeSizeEnabled(false);

        //按X值排序
        Collections.sort(yValsFund,(a,b)->Float.compare(a.getX(), b.getX()));
        BubbleDataSet setFund = new BubbleDataSet(yValsFund, "组合成分基金");
        setFund.setColor(ColorUtils.string2Int( "#D1D1D5"),130);
        setFund.setDrawValues(false);
        setFund.setNormalizeSizeEnabled(false);

        ArrayList<IBubbleDataSet> dataSets = new ArrayList<>();
        // The sets are added in the order portfolio, index, funds, and a set with no entries is
        // still added.
        dataSets.add(setCombina);
        dataSets.add(setIdx);
        dataSets.add(setFund);
        BubbleData bubbleData = new BubbleData(dataSets);
        bubbleData.setDrawValues(false);
        //选择的气泡外围颜色的大小
        bubbleData.setHighlightCircleWidth(1.5f);
        mBcChart.setData(bubbleData);
        //刷新图表
        mBcChart.invalidate();
    }




    //--底部弹框--------------------------------------------------------------------------------------

    //更多时间区间
    private void showMoreTimeBottomDialog(TextView view) {
        // 底部弹出样式
        DialogConfig.setDialogStyle(1);
        // The picker is built on the stored activity, so setHttpRequestData must have run before
        // this tab is tapped.
        OptionPicker picker = new OptionPicker(mActivity);

        List<String> optionsList = CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR,MORE_CONDITION_THREE_YEAR);
        picker.setData(optionsList);
        picker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);
            // The tab text changes to the chosen label, and the tag gets the matching code: 2Y,
            // 3Y, or EST for any other label. getTimeDuration sends this tag.
            view.setText(item.toString());

            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR,item.toString())){
                view.setTag("2Y");
            }else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR,item.toString())){
                view.setTag("3Y");
            }else {
                view.setTag("EST");
            }
            httpGetFundCombineDetailOtherData();
        });
        picker.show();
    }

    //基准指数
    private void showOptionsBottomDialog(TextView view) {
        // 底部弹出样式
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mActivity);
        List<String> optionsList = CollectionUtils.newArrayList("上证50","沪深300","中证500","中证1000");
        picker.setData(optionsList);
        picker.setOnOptionPickedListener((position, item) -> {
            // The chosen label becomes the benchmark text, which getIndicatorCode turns into a
            // code for a new request using the currently selected period.
            view.setText(item.toString());
            httpGetFundCombineDetailOtherData();
        });
        picker.show();
    }

    /**
     * Maps the benchmark label to its request code. Any label outside the four listed, such as an
     * index name written by setData that differs from them, falls back to the first option's code.
     */
    public String getIndicatorCode(){
        switch (mTvOtherCombination.getText().toString()){
            case "上证50" :
                return "28";
            case "沪深300" :
                return "1782";
            case "中证500" :
                return "2103";
            case "中证1000" :
                return "33736";
            default:
                return "28";
        }
    }

    private String getTimeDuration(){

        // Checks the tabs in a fixed order and returns the first one selected. With none selected,
        // it returns EST.
        if (mTvOneMonth.isSelected()) {
            return "1M";
        }

        if (mTvThreeMonth.isSelected()) {
            return "3M";
        }

        if (mTvSixMonth.isSelected()) {
            return "6M";
        }

        if (mTvOneYear.isSelected()) {
            return "1Y";
        }

        if (mTvEstablished.isSelected()) {
            return mTvEstablished.getTag().toString();
        }

        return "EST";
    }

    /**
     * Each call sends a new request for the current benchmark and period, and the sequence check
     * drops responses from superseded requests. For example, after tapping 1M and then 3M quickly,
     * a 1M response that arrives last carries seq 1, which no longer equals 2, so it is ignored.
     */
    private void httpGetFundCombineDetailOtherData(){
        final int seq = ++mRequestSeq;
        GetFundCombineDetailOtherDataBody body = new GetFundCombineDetailOtherDataBody(reqList,getIndicatorCode(),getTimeDuration());
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetFundCombineDetailOtherData(body),mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<FundCombineDetailOtherDataBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<FundCombineDetailOtherDataBean> res) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        PortfolioToolsPerformanceComparisonView.this.setData(res.getData().getAchievementCompareList());
                    }
                });
    }


}

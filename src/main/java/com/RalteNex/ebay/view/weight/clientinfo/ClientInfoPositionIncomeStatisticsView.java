/*
 * Draws a bar chart of each client position's earnings, plus a wrapping legend of product names.
 * setDataList keeps only positions with weight above zero and draws one second later.
 * drawChartData reconfigures the chart, refills the legend and builds one bar per position,
 * padding with empty bars up to ten slots. Bar i, legend entry i and color index i % 20 all refer
 * to the same position. Tapping a real bar shows a toast with its product name and earnings, read
 * back from the entry's data.
 */
package com.RalteNex.ebay.view.weight.clientinfo;

import android.content.Context;
import android.graphics.Matrix;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.model.body.CustomerPositionItem;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class ClientInfoPositionIncomeStatisticsView extends FrameLayout {

    private BarChart mBcChart;
    private List<CustomerPositionItem> mDataList;
    private FlexboxLayout mFlexBoxContainer;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;

    public ClientInfoPositionIncomeStatisticsView(Context context) {
        super(context);
        init();
    }

    public ClientInfoPositionIncomeStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoPositionIncomeStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_position_income_statistics_view, this, false);
        mBcChart = view.findViewById(R.id.mBcChart);
        mFlexBoxContainer = view.findViewById(R.id.mFlexBoxContainer);
        addView(view);
        initView();
        initEvent();
    }

    private void initEvent(){
        // Set once in init, unlike the chart settings that initChart reapplies on every draw.
        mBcChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try{
                    // Padding bars carry a plain Object as data, so this cast throws for them, and
                    // the catch makes such taps do nothing.
                    CustomerPositionItem item = (CustomerPositionItem) e.getData();
                    if(item != null) {
                        ToastUtils.showShort(item.getProductName() + "\n持仓收益:" + item.getProductEarnings() + "(万)");
                    }
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Reapplied on every draw, so the drag setting follows the current list size.
     */
    private void initChart() {
        mBcChart.getDescription().setEnabled(false); // 不显示图表的说明 默认：true
        //隐藏图例信息
        mBcChart.getLegend().setEnabled(false);
        //放大缩小
        mBcChart.setScaleEnabled(false);
        mBcChart.setPinchZoom(false);// 设置按比例放缩柱状图
        mBcChart.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mBcChart.setDrawGridBackground(false);
        //可见数据超过60个时不绘制数值
        mBcChart.setMaxVisibleValueCount(60);
        // Dragging turns on only for six or more positions. mDataList is read here, before the
        // empty check in drawChartData.
        mBcChart.setDragEnabled(mDataList != null && mDataList.size() >= 6);
        //沿X轴放至原有2倍
        Matrix matrix = new Matrix();
        // Scales the viewport 2x along X only, so about half the slots fit on screen at once; with
        // 10 slots, around five bars show.
        matrix.postScale(2f, 1f);
        mBcChart.getViewPortHandler().refresh(matrix, mBcChart, false);
        initX();
        initLeftY();
        initRightY();
    }

    private void initX(){
        xAxis = mBcChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Labels are off, so the percent formatter below draws nothing while this stays false.
        xAxis.setDrawLabels(false);
        xAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 0) + "%";
            }
        });
    }

    private void initLeftY(){
        leftYAxis = mBcChart.getAxisLeft();
        leftYAxis.setDrawGridLines(true);
        // Asks for 10 labels without forcing the count, so the axis may pick a nearby number to
        // get round steps.
        leftYAxis.setLabelCount(10, false);
        leftYAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setDrawZeroLine(true);
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Axis values show two decimals and the "(万)" unit suffix.
                return NumberUtils.format(value, 2) + "(万)";
            }
        });
    }

    private void initRightY(){
        rightYaxis = mBcChart.getAxisRight();
        // Disabled, so only the left axis scales and labels the bars.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    private void initView() {
    }

    /**
     * Starts from 0, so the result is never above 0: earnings of 3 and -2 give -2, and earnings of
     * 5 and 7 give 0. An item whose read throws counts as 0.
     */
    private float getMinValue(){
        float minValue = 0;
        if(!CollectionUtils.isEmpty(mDataList)){
            for(CustomerPositionItem item : mDataList){
                try{
                    minValue = (float) Math.min(minValue, item.getProductEarnings());
                }catch (Exception e){
                    minValue = Math.min(minValue, 0);
                }
            }
        }
        return minValue;
    }

    /**
     * Mirrors getMinValue from a start of 0, so the result is never below 0: 3 and -2 give 3.
     */
    private float getMaxValue(){
        float maxValue = 0;
        if(!CollectionUtils.isEmpty(mDataList)){
            for(CustomerPositionItem item : mDataList){
                try{
                    maxValue = (float) Math.max(maxValue, item.getProductEarnings());
                }catch (Exception e){
                    maxValue = Math.max(maxValue, 0);
                }
            }
        }
        return maxValue;
    }

    private void drawChartData(){
        initChart();
        mFlexBoxContainer.removeAllViews();
        // The legend is cleared before the empty check, and an empty list also clears the chart's
        // old bars.
        if(CollectionUtils.isEmpty(mDataList)){
            mBcChart.clear();
            return;
        }
        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<Integer> colorList = new ArrayList<>();
        // At least 10 slots are built; with 4 positions, slots 4 to 9 become padding.
        int count = mDataList.size();
        if(count < 10){
            count = 10;
        }
        for(int i = 0; i < count; i++){
            CustomerPositionItem item = null;
            try{
                // For i past the list end, get throws IndexOutOfBoundsException, which sends that
                // slot to the padding branch below.
                item = mDataList.get(i);
                //初始化展示列表
                View nameListItemView = LayoutInflater.from(getContext()).inflate(R.layout.item_weight_portfolio_tools_yield_comparison_fund_name_list, mFlexBoxContainer, false);
                CardView mCPoint = nameListItemView.findViewById(R.id.mCPoint);
                TextView mTvProductName = nameListItemView.findViewById(R.id.mTvProductName);
                mCPoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)));
                // The product name is parsed as HTML, so markup in it is rendered rather than
                // shown as text.
                mTvProductName.setText(Html.fromHtml(item.getProductName()));
                mFlexBoxContainer.addView(nameListItemView);
                barEntries.add(new BarEntry((float)i, (float) item.getProductEarnings(), item));
            }catch (Exception e){
                // 不足10条时用空柱补位
                barEntries.add(new BarEntry((float)i, 0, new Object()));
            }
            // Colors are added for padding slots too, which keeps colorList the same length as
            // barEntries.
            colorList.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)));
        }
        BarDataSet set = new BarDataSet(barEntries, "持仓收益统计");
        set.setColors(colorList);
        set.setDrawValues(true);
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Zero values get no label. This hides text on padding bars and also on a real
                // position with zero earnings.
                if(value == 0){
                    return "";
                }
                return NumberUtils.format(value, 2) + "(万)";
            }
        });
        barDataSets.add(set);
        BarData data = new BarData(barDataSets);
        // Bar width grows with slot count. 10 slots give 0.5 and 20 or more give 1.0, in x units
        // where bars sit 1 apart.
        data.setBarWidth(Math.min(count * 0.05f, 1f));
        // Pads the X range by half a bar width on each side so the edge bars are not cut off.
        mBcChart.setFitBars(true);
        mBcChart.setData(data);
        mBcChart.invalidate();
    }

    /**
     * A null or empty list keeps the previous data, so the delayed draw shows the old positions
     * again. Otherwise a new list holds only the items with weight above zero.
     */
    public void setDataList(List<CustomerPositionItem> dataList) {
        if(!CollectionUtils.isEmpty(dataList)){
            List<CustomerPositionItem> copyList = new ArrayList<>();
            for(CustomerPositionItem item : dataList){
                if(item.getFundWeight() > 0){
                    copyList.add(item);
                }
            }
            this.mDataList = copyList;
        }
        // Draws after a one-second delay on the view's queue. Each call within that second
        // schedules its own draw, and each draw uses whatever mDataList holds when it runs.
        postDelayed(this::drawChartData, 1000);
    }
}

/*
 * Shows a half-ring pie chart with center text and two labels for issued and unissued amounts. All
 * chart settings are applied once in init. setDataList posts one update to the message queue that
 * fills both labels and the center text, then calls drawChart to attach a data set. A rotation of
 * 180 with a maximum angle of 180 makes the pie start at the left edge and sweep over the top to
 * the right, leaving a half circle.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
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

public class MinePageSettlementManagementChartView extends FrameLayout {

    private TextView mTvIssuedAmount;
    private TextView mTvUnissuedAmount;
    private PieChart mPieChart;

    public MinePageSettlementManagementChartView(Context context) {
        super(context);
        init();
    }

    public MinePageSettlementManagementChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinePageSettlementManagementChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.weight_mine_page_settlement_management_chart_view, this, false);

        mTvIssuedAmount = rootView.findViewById(R.id.mTvIssuedAmount);
        mTvUnissuedAmount = rootView.findViewById(R.id.mTvUnissuedAmount);
        mPieChart = rootView.findViewById(R.id.mPieChart);

        addView(rootView);

        initChart();
    }

    /**
     * The chart's own legend, entry labels and value text are all hidden. Only the center text and
     * the two label views carry readable text.
     */
    private void initChart() {
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setBackgroundColor(Color.TRANSPARENT);
        mPieChart.setRotationEnabled(false);
        mPieChart.setHighlightPerTapEnabled(true);
        Legend legend = mPieChart.getLegend();
        legend.setEnabled(false);
        mPieChart.setExtraOffsets(0, 0, 0, 0);
        mPieChart.animateY(1400, Easing.EaseInOutCirc);
        mPieChart.setDrawEntryLabels(true);
        mPieChart.setEntryLabelColor(Color.TRANSPARENT);
        mPieChart.setEntryLabelTextSize(0);
        mPieChart.setCenterTextColor(Color.TRANSPARENT);
        // The 180-degree sweep and 180-degree start angle together draw the ring across the top
        // half only.
        mPieChart.setMaxAngle(180F);
        mPieChart.setRotationAngle(180F);
        // Lifts the center text by 20 so it sits inside the upper half ring rather than at the
        // full circle's center.
        mPieChart.setCenterTextOffset(0, -20);
        // Shown until drawChart first calls setData.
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

    /**
     * Builds the label with no break, then the amount with a newline, then the percent with a
     * newline; only the amount is bold. The label is 3 characters, so for 100 the bold span covers
     * 3 to 7, newline included.
     */
    private void updateIssuedAmountUi(String issuedAmount, String percent) {
        String str1 = "已发放";
        String str2 = issuedAmount + "\n";
        String str3 = percent + "\n";

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(str1).append(str2).append(str3);
        style.setSpan(new StyleSpan(Typeface.BOLD), str1.length(), str1.length() + str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mTvIssuedAmount.setText(style);
    }

    /**
     * Same layout as the issued label: for 20 the bold span covers 3 to 6, the amount and its
     * newline.
     */
    private void updateUnissuedAmountUi(String unissuedAmount, String percent) {
        String str1 = "未发放";
        String str2 = unissuedAmount + "\n";
        String str3 = percent + "\n";

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(str1).append(str2).append(str3);
        style.setSpan(new StyleSpan(Typeface.BOLD), str1.length(), str1.length() + str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mTvUnissuedAmount.setText(style);
    }

    /**
     * Builds the center text: the label line at 12dp in one color, then the number at 20dp, bold,
     * in a darker color. The label with its newline is 7 characters, so for 100 the number spans
     * cover 7 to 10.
     */
    private SpannableStringBuilder updatePieChartCenterTextUi(String number) {
        String string = number + "";
        String str1 = "收入(万元)\n";

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(str1).append(string);
        style.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(12F)), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.color_66667B)), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        style.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(20F)), str1.length(), str1.length() + string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.color_333333)), str1.length(), str1.length() + string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), str1.length(), str1.length() + string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return style;
    }

    /**
     * Attaches one data set built from the local entry and color lists, with value text hidden as
     * in the chart setup.
     */
    private void drawChart() {
        List<PieEntry> mPieList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();

        PieDataSet pieDataSet = new PieDataSet(mPieList, "订单");
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setColors(colorList);
        pieDataSet.setValueTextSize(0F);

        PieData pieData = new PieData(pieDataSet);
        pieData.setDrawValues(true);
        pieData.setValueTextColor(Color.TRANSPARENT);
        pieData.setValueTextSize(0F);
        pieData.setValueFormatter(new PercentFormatter());
        mPieChart.setData(pieData);

        // Clears any previous highlight, then invalidate forces the chart to redraw with the new
        // data.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }

    public void setDataList() {
        // Posting runs the update after the view has been laid out; the labels and center text are
        // written before drawChart redraws the chart.
        post(() -> {
            updateIssuedAmountUi("100", "70%");
            updateUnissuedAmountUi("20", "30%");
            mPieChart.setCenterText(updatePieChartCenterTextUi("100"));
            drawChart();
        });
    }
}

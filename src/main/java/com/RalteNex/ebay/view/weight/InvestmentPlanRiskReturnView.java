/*
 * Shows two bar charts for a list of funds in a plan: one of each fund's profit attribution and
 * one of its risk attribution, each with a colour legend and a total above it. setHttpRequestData
 * stores the activity and fund list, then sends the first request. Each accepted response goes
 * through setData, which writes both totals and rebuilds both charts from scratch. The period tabs
 * and the picker set exactly one selected tab and then request again. getTimeDuration turns that
 * selection into the period code, and mRequestSeq makes sure only the newest response is drawn.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseActivity;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.FundAnnual;
import com.RalteNex.ebay.model.bean.GetAnnualTotalBean;
import com.RalteNex.ebay.model.body.FundCombineChartDataBody;
import com.RalteNex.ebay.model.body.FundListBody;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.gzuliyujiang.dialog.DialogConfig;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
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

/**
 * 【定投模拟页面】 - 风险收益
 */
public class InvestmentPlanRiskReturnView extends FrameLayout {
    /**
     * Picker labels; the picker callback also compares the picked item against them to choose the
     * "2Y" or "3Y" tag that getTimeDuration sends.
     */
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";

    /**
     * Set only by setHttpRequestData; the request binds to its lifecycle and the picker is built
     * on it, so that call must come before any tab tap.
     */
    private BaseActivity mActivity;
    /**
     * Latest response data, null until the first setData; every chart-building and axis-range
     * method reads it.
     */
    private GetAnnualTotalBean myData;
    private List<FundListBody> reqList;
    /**
     * Incremented once per request; a response is applied only if its captured number still equals
     * this, so a slower, older reply cannot overwrite a newer period.
     */
    private int mRequestSeq;

    private BarChart mBcSygyChart;
    private BarChart mBcFxgyChart;
    private TextView mTvSygyTotal;
    private TextView mTvFxgyTotal;
    private FlexboxLayout mSygyFlexBoxContainer;
    private FlexboxLayout mFxgyFlexBoxContainer;
    private TextView mTvOneMonth;
    private TextView mTvThreeMonth;
    private TextView mTvSixMonth;
    private TextView mTvOneYear;
    private TextView mTvEstablished;
    private XAxis xSygyAxis;
    private XAxis xFxgyAxis;
    private YAxis mSygyleftYAxis;
    private YAxis mSygyrightYaxis;
    private YAxis mFxgyleftYAxis;
    private YAxis mFxgyrightYaxis;

    public InvestmentPlanRiskReturnView(Context context) {
        super(context);
        initView();
    }

    public InvestmentPlanRiskReturnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InvestmentPlanRiskReturnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false and added by hand below, so the child views can be
        // looked up on the inflated root before it is attached.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.weight_investment_plan_risk_return_view, this, false);
        mTvSygyTotal = parent.findViewById(R.id.mTvSygyTotal);
        mBcSygyChart = parent.findViewById(R.id.mBcSygyChart);
        mSygyFlexBoxContainer = parent.findViewById(R.id.mSygyFlexBoxContainer);
        mTvFxgyTotal = parent.findViewById(R.id.mTvFxgyTotal);
        mBcFxgyChart = parent.findViewById(R.id.mBcFxgyChart);
        mFxgyFlexBoxContainer = parent.findViewById(R.id.mFxgyFlexBoxContainer);
        mTvOneMonth = parent.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = parent.findViewById(R.id.mTvThreeMonth);
        mTvSixMonth = parent.findViewById(R.id.mTvSixMonth);
        mTvOneYear = parent.findViewById(R.id.mTvOneYear);
        mTvEstablished = parent.findViewById(R.id.mTvEstablished);
        addView(parent);
        // Listeners are wired only after every child view has been looked up, since they capture
        // those fields.
        initEvent();
    }

    private void initEvent() {
        mBcSygyChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Each bar entry carries its FundAnnual as payload (set in initSygyData), so a tap
                // can show the fund name and its profit to two decimals.
                FundAnnual tag = (FundAnnual) e.getData();
                if (tag != null) {
                    ToastUtils.showShort(tag.getFundName() + "\n" + "收益归因：" + NumberUtils.format(tag.getProfit(), 2) + "%");
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        mBcFxgyChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Same as the profit chart, but shows the risk value attached in initFxgyData.
                FundAnnual tag = (FundAnnual) e.getData();
                if (tag != null) {
                    ToastUtils.showShort(tag.getFundName() + "\n" + "风险归因：" + NumberUtils.format(tag.getRisk(), 2) + "%");
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Each fixed-period tab marks itself selected and clears the other four before requesting,
        // because getTimeDuration reads the period back from the selected state.
        mTvOneMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetAnnualTotal();
        });
        mTvThreeMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetAnnualTotal();
        });
        mTvSixMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetAnnualTotal();
        });
        mTvOneYear.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetAnnualTotal();
        });
        // The last tab opens a picker instead of requesting directly; the picker callback selects
        // this tab, sets its text and tag, and then requests.
        mTvEstablished.setOnClickListener(v -> showMoreTimeBottomDialog(mTvEstablished));
    }

    private void initSygyChart() {
        // Clearing drops the previous period's data so the rebuild does not mix old and new bars.
        mBcSygyChart.clear();

        mBcSygyChart.getDescription().setEnabled(false);
        mBcSygyChart.setDragEnabled(false);
        mBcSygyChart.setScaleEnabled(false);
        mBcSygyChart.setPinchZoom(false);
        mBcSygyChart.getLegend().setEnabled(false);

        mBcSygyChart.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mBcSygyChart.setDrawGridBackground(false);
        // Axes are set up before data is attached; their ranges are computed from myData, not from
        // the chart's own data.
        initSygyX();
        initSygyLeftY();
        initSygyRightY();

        initSygyData();
    }

    private void initSygyX() {
        xSygyAxis = mBcSygyChart.getXAxis();
        xSygyAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xSygyAxis.setLabelCount(6);
        // Bars sit at x = 0 to n-1, so a range of -1 to n+1 leaves space on both sides; for
        // example, 3 funds give an axis from -1 to 4.
        xSygyAxis.setAxisMinimum(-1f);
        xSygyAxis.setAxisMaximum(myData.getFundAnnual().size() + 1);
        xSygyAxis.setDrawLabels(false);
        xSygyAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        xSygyAxis.setDrawGridLines(false);
        xSygyAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xSygyAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        // Labels are hidden above, so this formatter only shows if label drawing is turned back
        // on.
        xSygyAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 0) + "%";
            }
        });
    }

    private void initSygyLeftY() {
        mSygyleftYAxis = mBcSygyChart.getAxisLeft();
        mSygyleftYAxis.setDrawGridLines(true);
        mSygyleftYAxis.setLabelCount(10);
        // The range from getMaxMinSygyLeftY is widened by 30% to leave headroom. For example,
        // profits of 5, -30 and 12 give -30 and 15 (raised to the floor), so the axis runs from
        // -39 to 19.5. The range is computed twice, once per bound.
        mSygyleftYAxis.setAxisMinimum(getMaxMinSygyLeftY()[0] * 1.3f);
        mSygyleftYAxis.setAxisMaximum(getMaxMinSygyLeftY()[1] * 1.3f);
        mSygyleftYAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        mSygyleftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        mSygyleftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        mSygyleftYAxis.setDrawZeroLine(true);
        mSygyleftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 0) + "%";
            }
        });
    }

    private void initSygyRightY() {
        mSygyrightYaxis = mBcSygyChart.getAxisRight();
        // Disabled, so only the left axis shows the scale.
        mSygyrightYaxis.setEnabled(false);
        mSygyrightYaxis.setAxisMinimum(0f);
        mSygyrightYaxis.setDrawGridLines(false);
        mSygyrightYaxis.setDrawZeroLine(false);
    }

    private void initSygyData() {
        // With an empty list, nothing new is added and the chart stays in the cleared state from
        // initSygyChart.
        if (!CollectionUtils.isEmpty(myData.getFundAnnual())) {
            // Legend rows are rebuilt on each refresh so they match the current fund list.
            mSygyFlexBoxContainer.removeAllViews();
            List<IBarDataSet> dataSet = new ArrayList<>();
            for (int i = 0; i < myData.getFundAnnual().size(); i++) {

                FundAnnual fundAnnual = myData.getFundAnnual().get(i);

                //动态柱状图解释文字
                View flexBoxContainer = LayoutInflater.from(getContext()).inflate(R.layout.item_weight_portfolio_tools_yield_comparison_fund_name_list, mSygyFlexBoxContainer, false);
                CardView mCPoint = flexBoxContainer.findViewById(R.id.mCPoint);
                TextView mTvName = flexBoxContainer.findViewById(R.id.mTvName);
                List<String> poolData = ConstantKt.getCHART_COLOR_POOL();
                int redundantNumber = 20;
                // The bar and its legend dot share this index, so their colours match. Past 20
                // funds the colours repeat, and the colour pool must hold at least min(n, 20)
                // entries, or get throws.
                int index = i % redundantNumber;
                mCPoint.setCardBackgroundColor(ColorUtils.string2Int(poolData.get(index)));
                mTvName.setText(fundAnnual.getFundName());
                mSygyFlexBoxContainer.addView(flexBoxContainer);

                //动态柱状图
                List<BarEntry> lineEntries = new ArrayList<>();
                // If reading the profit throws, the bar is drawn at 0 instead of dropping the
                // whole chart.
                try {
                    lineEntries.add(new BarEntry(i, (float) fundAnnual.getProfit(), fundAnnual));
                } catch (Exception exception) {
                    lineEntries.add(new BarEntry(i, 0f, fundAnnual));
                }
                // One data set per fund, each with a single entry, so each bar can take its own
                // colour and label.
                BarDataSet lineDataSet = new BarDataSet(lineEntries, fundAnnual.getFundName());
                lineDataSet.setColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(index)));
                lineDataSet.setDrawValues(true);
                dataSet.add(lineDataSet);
            }
            // All single-bar sets share one BarData; their x positions differ, so the bars do not
            // overlap.
            BarData data = new BarData(dataSet);
            mBcSygyChart.setData(data);
        }
    }

    private void initFxgyChart() {
        // Mirrors initSygyChart for the risk chart; clearing first removes the previous period's
        // bars.
        mBcFxgyChart.clear();

        mBcFxgyChart.getDescription().setEnabled(false);
        mBcFxgyChart.setDragEnabled(false);
        mBcFxgyChart.setScaleEnabled(false);
        mBcFxgyChart.setPinchZoom(false);
        mBcFxgyChart.getLegend().setEnabled(false);

        mBcFxgyChart.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mBcFxgyChart.setDrawGridBackground(false);
        initFxgyX();
        initFxgyLeftY();
        initFxgyRightY();

        initFxgyData();
    }

    private void initFxgyX() {
        xFxgyAxis = mBcFxgyChart.getXAxis();
        xFxgyAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xFxgyAxis.setLabelCount(6);
        xFxgyAxis.setAxisMinimum(-1f);
        // Same margin rule as the profit chart: n funds span -1 to n+1.
        xFxgyAxis.setAxisMaximum(myData.getFundAnnual().size() + 1);
        xFxgyAxis.setDrawLabels(false);
        xFxgyAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        xFxgyAxis.setDrawGridLines(false);
        xFxgyAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xFxgyAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        xFxgyAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 0) + "%";
            }
        });
    }

    private void initFxgyLeftY() {
        mFxgyleftYAxis = mBcFxgyChart.getAxisLeft();
        mFxgyleftYAxis.setDrawGridLines(true);
        mFxgyleftYAxis.setLabelCount(10);
        // The risk range is widened by 30% the same way. For example, risks of 8 and 22 give 0 and
        // 22, then -15 after the floor, so the axis runs from -19.5 to 28.6.
        mFxgyleftYAxis.setAxisMinimum(getMaxMinFxgyLeftY()[0] * 1.3f);
        mFxgyleftYAxis.setAxisMaximum(getMaxMinFxgyLeftY()[1] * 1.3f);
        mFxgyleftYAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        mFxgyleftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        mFxgyleftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        mFxgyleftYAxis.setDrawZeroLine(true);
        mFxgyleftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 0) + "%";
            }
        });
    }

    private void initFxgyRightY() {
        mFxgyrightYaxis = mBcFxgyChart.getAxisRight();
        mFxgyrightYaxis.setEnabled(false);
        mFxgyrightYaxis.setAxisMinimum(0f);
        mFxgyrightYaxis.setDrawGridLines(false);
        mFxgyrightYaxis.setDrawZeroLine(false);
    }

    private void initFxgyData() {
        // If the list is empty, the risk chart stays cleared, just as the profit chart does.
        if (!CollectionUtils.isEmpty(myData.getFundAnnual())) {
            mFxgyFlexBoxContainer.removeAllViews();
            List<IBarDataSet> dataSet = new ArrayList<>();
            for (int i = 0; i < myData.getFundAnnual().size(); i++) {

                FundAnnual fundAnnual = myData.getFundAnnual().get(i);

                //动态柱状图解释文字
                View flexBoxContainer = LayoutInflater.from(getContext()).inflate(R.layout.item_weight_portfolio_tools_yield_comparison_fund_name_list, mFxgyFlexBoxContainer, false);
                CardView mCPoint = flexBoxContainer.findViewById(R.id.mCPoint);
                TextView mTvName = flexBoxContainer.findViewById(R.id.mTvName);
                List<String> poolData = ConstantKt.getCHART_COLOR_POOL();

                int redundantNumber = 20;
                // Uses the same modulo-20 colour index as the profit chart, so each fund has the
                // same colour in both charts.
                int index = i % redundantNumber;
                mCPoint.setCardBackgroundColor(ColorUtils.string2Int(poolData.get(index)));
                mTvName.setText(fundAnnual.getFundName());
                mFxgyFlexBoxContainer.addView(flexBoxContainer);

                //动态柱状图
                List<BarEntry> lineEntries = new ArrayList<>();
                // A risk value that throws when read is drawn as a zero-height bar.
                try {
                    lineEntries.add(new BarEntry(i, (float) fundAnnual.getRisk(), fundAnnual));
                } catch (Exception exception) {
                    lineEntries.add(new BarEntry(i, 0f, fundAnnual));
                }
                BarDataSet lineDataSet = new BarDataSet(lineEntries, fundAnnual.getFundName());
                lineDataSet.setColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(index)));
                lineDataSet.setDrawValues(true);
                dataSet.add(lineDataSet);
            }
            BarData data = new BarData(dataSet);
            mBcFxgyChart.setData(data);
        }
    }

    /**
     * Returns the min and max risk values, with 0 included because both start at 0, then pushes
     * them out to at least -15 and 15, so the axis never collapses around zero.
     */
    private float[] getMaxMinFxgyLeftY() {
        float[] tempMaxMin = new float[2];
        if (!CollectionUtils.isEmpty(myData.getFundAnnual())) {
            float min = 0f, max = 0f;
            for (FundAnnual chartLine : myData.getFundAnnual()) {
                min = (float) Math.min(min, chartLine.getRisk());
                max = (float) Math.max(max, chartLine.getRisk());
            }
            tempMaxMin[0] = min;
            tempMaxMin[1] = max;
        } else {
            // An empty list gives 0 and 0 here; the clamps below turn that into -15 and 15, the
            // same as the profit version.
            tempMaxMin[0] = 0f;
            tempMaxMin[1] = 0f;
        }

        // Makes the lower bound at most -15; values further below it are kept.
        if (tempMaxMin[0] > -15f) {
            tempMaxMin[0] = -15f;
        }
        if (tempMaxMin[1] < 15f) {
            tempMaxMin[1] = 15f;
        }
        return tempMaxMin;
    }

    /**
     * Profit counterpart of getMaxMinFxgyLeftY, with the same 0 start and ±15 floor, so a list of
     * only gains still shows a negative band.
     */
    private float[] getMaxMinSygyLeftY() {
        float[] tempMaxMin = new float[2];
        if (!CollectionUtils.isEmpty(myData.getFundAnnual())) {
            float min = 0f, max = 0f;
            for (FundAnnual chartLine : myData.getFundAnnual()) {
                min = (float) Math.min(min, chartLine.getProfit());
                max = (float) Math.max(max, chartLine.getProfit());
            }
            tempMaxMin[0] = min;
            tempMaxMin[1] = max;
        } else {
            tempMaxMin[0] = -15f;
            tempMaxMin[1] = 15f;
        }

        // For example, min -4 becomes -15, while min -40 stays -40.
        if (tempMaxMin[0] > -15f) {
            tempMaxMin[0] = -15f;
        }
        if (tempMaxMin[1] < 15f) {
            tempMaxMin[1] = 15f;
        }
        return tempMaxMin;
    }

    private void showMoreTimeBottomDialog(final TextView tvTime) {
        DialogConfig.setDialogStyle(1);
        // Built on mActivity, so it needs setHttpRequestData to have run first.
        OptionPicker picker = new OptionPicker(mActivity);
        picker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR));
        // Selection, text and tag are all set before the request, because getTimeDuration reads
        // this tab's tag whenever it is selected.
        picker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);
            tvTime.setText(item.toString());
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                tvTime.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                tvTime.setTag("3Y");
            } else {
                // Reached only if a picked item matches neither label; with the two-item list
                // above, that cannot happen.
                tvTime.setTag("EST");
            }
            httpGetAnnualTotal();
        });
        picker.show();
    }

    /**
     * Entry point from the host: stores what every later request needs, then loads data for
     * whatever period is currently selected.
     */
    public void setHttpRequestData(BaseActivity activity, List<FundListBody> list) {
        this.mActivity = activity;
        this.reqList = list;
        // No tab is selected yet on the first call, so getTimeDuration falls through and asks for
        // "EST".
        httpGetAnnualTotal();
    }

    /**
     * Called with each accepted response. Totals are shown to two decimals with a percent sign;
     * for example, 3.456 becomes "3.46%". Both charts are then rebuilt.
     */
    public void setData(GetAnnualTotalBean data) {
        this.myData = data;
        mTvSygyTotal.setText(NumberUtils.format(myData.getTotalProfit(), 2) + "%");
        mTvFxgyTotal.setText(NumberUtils.format(myData.getTotalRisk(), 2) + "%");
        drawChartData();
    }

    private void drawChartData() {
        // Profit chart first, then risk chart; each reads myData on its own, so the order does not
        // matter.
        initSygyChart();
        initFxgyChart();
    }

    //时间区间(1M,3M,6M,1Y,2Y,3Y, EST)
    private String getTimeDuration() {
        // The checks run in tab order, and the first selected tab wins; the click handlers keep at
        // most one selected.
        if (mTvOneMonth.isSelected()) {
            return "1M";
        } else if (mTvThreeMonth.isSelected()) {
            return "3M";
        } else if (mTvSixMonth.isSelected()) {
            return "6M";
        } else if (mTvOneYear.isSelected()) {
            return "1Y";
        } else if (mTvEstablished.isSelected()) {
            // The last tab is selected only by the picker, which also sets its tag, so the tag is
            // not null here.
            return mTvEstablished.getTag().toString();
        }
        // Default when no tab is selected yet, as on the first load.
        return "EST";
    }

    private void httpGetAnnualTotal() {
        // Captures this request's number before sending; the success handler compares it with the
        // field to detect newer requests.
        final int seq = ++mRequestSeq;
        FundCombineChartDataBody body = new FundCombineChartDataBody(getTimeDuration(), reqList, null);
        // The request is bound to the activity's lifecycle. Each successful response to the latest
        // request replaces myData and redraws both charts from scratch.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetAnnualTotal(body)
                , (mActivity).bindToLifecycle()).subscribe(new MrytBaseObserver<MrytBaseResponse<GetAnnualTotalBean>>() {
            @Override
            protected void _onSuccess(MrytBaseResponse<GetAnnualTotalBean> response) {
                // For example, tapping 1M (seq 1) and then 3M (seq 2) makes the late 1M reply see
                // 1 != 2 and return without drawing.
                if (seq != mRequestSeq) {
                    return;
                }
                setData(response.getData());
            }
        });
    }
}

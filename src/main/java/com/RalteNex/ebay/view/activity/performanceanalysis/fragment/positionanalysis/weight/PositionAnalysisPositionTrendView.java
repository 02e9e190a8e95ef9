/*
 * Shows a fund's holding ratio over time as bars, with a chosen comparison market index drawn as a
 * line in the same chart. The host calls setRequestData, which stores the fragment, security, item
 * code and title. On the next frame it clicks the one-year tab, and every tab click and every
 * index picked in the bottom dialog sends the trend request again with the current duration and
 * index code. A successful response is kept in myData, which drawChart, the x-axis label formatter
 * and the tap handler all read by x index. A sequence counter lets only the latest request update
 * the view, and failed or empty replies swap the chart for the empty layout.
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

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.FundAssetAllocationDetailsItem;
import com.RalteNex.ebay.model.bean.FundAssetTrendBean;
import com.RalteNex.ebay.model.bean.IdxDetailItem;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.gzuliyujiang.dialog.DialogConfig;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

/**
 * setRequestData must run before any tab is clicked or the index dialog is opened, because both
 * the request and the picker dereference mFragment.
 */
public class PositionAnalysisPositionTrendView extends FrameLayout {
    /**
     * Supplies the activity for the picker dialog and the lifecycle binding for requests; it is
     * null until setRequestData runs.
     */
    private BaseFragment mFragment;
    private String mSecurityId;
    /**
     * Sent as the item code with each request; the value 10201 also leaves the left axis without a
     * fixed maximum.
     */
    private String mItemCd;
    /**
     * Used as the header text and as the label of the ratio line in the tap toast.
     */
    private String mTitle;

    private LinearLayout mLlContentContainer;    //内容布局
    private View mEmptyLayout;    //空数据布局
    private TextView mTvStockHoldingRatio;        //股票占比/其他
    private TextView mTvComparisonIndicators;        //对照指标
    private CombinedChart mCombinedChart;
    private TextView mTvOneYear;    //近一年
    private TextView mTvThreeYear;     //近三年
    private TextView mTvFiveYear;     //近五年
    private TextView mTvEst;     //成立以来

    public PositionAnalysisPositionTrendView(Context context) {
        super(context);
        init();
    }

    public PositionAnalysisPositionTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisPositionTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
        // the single child of this frame.
        View mContentView = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_position_trend_view, this, false);
        mLlContentContainer = mContentView.findViewById(R.id.mLlContentContainer);
        mEmptyLayout = mContentView.findViewById(R.id.mEmptyLayout);
        mTvStockHoldingRatio = mContentView.findViewById(R.id.mTvStockHoldingRatio);
        mTvComparisonIndicators = mContentView.findViewById(R.id.mTvComparisonIndicators);
        mCombinedChart = mContentView.findViewById(R.id.mCombinedChart);
        mTvOneYear=mContentView.findViewById(R.id.m_tv_one_year);
        mTvThreeYear=mContentView.findViewById(R.id.m_tv_three_year);
        mTvFiveYear=mContentView.findViewById(R.id.m_tv_five_year);
        mTvEst=mContentView.findViewById(R.id.m_tv_est);

        addView(mContentView);

        // Chart setup runs here, before setRequestData, so mItemCd is still null when the axes are
        // configured.
        initView();
        initEvent();
        initChartView();
    }

    public void setRequestData(BaseFragment mFragment, String mSecurityId, String mItemCd, String mTitle) {
        this.mFragment = mFragment;
        this.mSecurityId = mSecurityId;
        this.mItemCd = mItemCd;
        this.mTitle = mTitle;
        // The left axis was capped at 100 during construction; for this item code the cap is
        // removed so the axis maximum follows the data instead.
        if (TextUtils.equals(mItemCd, "10201")) {
            mCombinedChart.getAxisLeft().resetAxisMaximum();
        }

        // Posting defers the title and first load until the view is attached and laid out;
        // performClick runs the one-year listener, which selects that tab and issues the first
        // request.
        post(() -> {
            mTvStockHoldingRatio.setText(mTitle);
            mTvOneYear.performClick();
        });
    }

    /**
     * Maps the selected tab to the duration parameter of the request; it returns null when no tab
     * is selected, for example before the posted first click.
     */
    private String getDuration(){
        if(mTvOneYear.isSelected()){
            return "1Y";
        }else if(mTvThreeYear.isSelected()){
            return "3Y";
        }else if(mTvFiveYear.isSelected()){
            return "5Y";
        }else if(mTvEst.isSelected()){
            return "EST";
        }

        return null;
    }

    private void initView() {
        // Default comparison index; getIndicatorCode maps this text to a code, so it has to match
        // one of the switch labels to avoid the default code.
        mTvComparisonIndicators.setText("沪深300");
    }

    private void initEvent() {
        mCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    try {
                        // The x of a tapped entry is a list position in both data sets, so it
                        // selects the index close for the same point; the inner catch lets a null
                        // myData or a shorter index list fall through to the ratio part.
                        IdxDetailItem idxDetailItem = myData.getIdxDetailList().get((int) e.getX());
                        stringBuilder.append(mTvComparisonIndicators.getText().toString()).append(":").append(idxDetailItem.getCloseIndex()).append("\n");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    // Bar entries and line entries both store a FundAssetAllocationDetailsItem or
                    // null as their data, so the cast works for either set, and null skips the
                    // ratio and quarter lines.
                    FundAssetAllocationDetailsItem fundAssetAllocationDetailsItem = (FundAssetAllocationDetailsItem) e.getData();
                    if (fundAssetAllocationDetailsItem != null) {
                        stringBuilder.append(mTitle).append(":").append(fundAssetAllocationDetailsItem.getRatio()).append("%").append("\n");
                        stringBuilder.append(fundAssetAllocationDetailsItem.getReportQuarter());
                    }

                    // The toast appears only if something was appended, for example the index line
                    // "name:close" followed by "title:ratio%" and the report quarter.
                    if (!TextUtils.isEmpty(stringBuilder)) {
                        ToastUtils.showShort(stringBuilder.toString());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Opening the picker needs mFragment's activity, so this click only works after
        // setRequestData.
        mTvComparisonIndicators.setOnClickListener(view -> showOptionsBottomDialog(mTvComparisonIndicators));
        // Each tab selects itself and clears the other three, so exactly one is selected when
        // getDuration runs inside the request call just below.
        mTvOneYear.setOnClickListener(view -> {
            mTvOneYear.setSelected(true);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(false);
            httpGetPublicFundAssetTrendValue();
        });
        mTvThreeYear.setOnClickListener(view -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(true);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(false);
            httpGetPublicFundAssetTrendValue();
        });
        mTvFiveYear.setOnClickListener(view -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(true);
            mTvEst.setSelected(false);
            httpGetPublicFundAssetTrendValue();
        });
        mTvEst.setOnClickListener(view -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(true);
            httpGetPublicFundAssetTrendValue();
        });
    }


    private void showOptionsBottomDialog(TextView mTvTitle) {
        // Style 1 is set on the shared DialogConfig before the picker is built, so it affects this
        // dialog.
        DialogConfig.setDialogStyle(1);
        OptionPicker optionPicker = new OptionPicker(mFragment.requireActivity());
        //数据源
        optionPicker.setData(CollectionUtils.newArrayList("上证50", "沪深300", "深证成指", "中证500", "创业板指", "上证中小"));

        // The picked name is written into the indicator text, which getIndicatorCode reads, and
        // then the data is reloaded; 上证50 has no case in getIndicatorCode and so gets its default
        // code.
        optionPicker.setOnOptionPickedListener((position, item) -> {
            mTvTitle.setText(item.toString());
            httpGetPublicFundAssetTrendValue();
        });
        optionPicker.show();
    }

    /**
     * Converts the displayed index name into the code sent with the request; any text without a
     * matching case returns 28.
     */
    public String getIndicatorCode() {
        String indicatorCode;
        switch (mTvComparisonIndicators.getText().toString()) {
            case "沪深300":
                indicatorCode = "1782";
                break;
            case "中证1000":
                indicatorCode = "33736";
                break;
            case "上证基金":
                indicatorCode = "20";
                break;
            case "中小100":
                indicatorCode = "2535";
                break;
            case "中证500":
                indicatorCode = "2103";
                break;
            case "上证综指":
                indicatorCode = "1";
                break;
            case "深证成指":
                indicatorCode = "552";
                break;
            case "上证B股":
                indicatorCode = "6";
                break;
            case "上证中小":
                indicatorCode = "2672";
                break;
            case "创业板指":
                indicatorCode = "3326";
                break;
            default:
                indicatorCode = "28";
                break;
        }
        return indicatorCode;
    }

    private void initChartView() {
        mCombinedChart.getDescription().setEnabled(false);
        mCombinedChart.getLegend().setEnabled(false);
        mCombinedChart.setDrawGridBackground(false);
        mCombinedChart.setDrawBarShadow(false);
        // setScaleEnabled(false) turns zoom off on both axes, and the following
        // setScaleXEnabled(true) turns horizontal zoom back on only, so these two calls must stay
        // in this order.
        mCombinedChart.setHighlightFullBarEnabled(false);
        mCombinedChart.setScaleEnabled(false);
        mCombinedChart.setScaleXEnabled(true);
        mCombinedChart.setDragEnabled(true);

        mCombinedChart.setDrawGridBackground(false);
        mCombinedChart.setPinchZoom(true);

        // Bars are drawn first and the line afterwards, so the index line stays visible on top of
        // the bars.
        CombinedChart.DrawOrder[] drawOrder = new CombinedChart.DrawOrder[2];
        drawOrder[0] = CombinedChart.DrawOrder.BAR;
        drawOrder[1] = CombinedChart.DrawOrder.LINE;
        mCombinedChart.setDrawOrder(drawOrder);
        mCombinedChart.setNoDataText("暂无数据");
        mCombinedChart.setNoDataTextColor(ColorUtils.getColor(R.color.color_999999));

        mCombinedChart.setDrawBorders(false);
        mCombinedChart.setBorderColor(ColorUtils.getColor(android.R.color.transparent));
        mCombinedChart.setBorderWidth(0);

        initXAxis();
        initYAxisLeft();
        initYAxisRight();
    }

    private void initXAxis() {
        XAxis xAxis = mCombinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Replaced by -0.5 whenever bar data is built in generateBarData.
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawGridLines(false);    //去除网格线 (纵向)
        xAxis.setGridLineWidth(1.5f);
        xAxis.setGridColor(ColorUtils.string2Int("#CCCCCC"));
        xAxis.setGranularity(1f);    //设置最小间隔，防止当放大时出现重复标签。
        xAxis.setDrawLabels(true);

        xAxis.setLabelRotationAngle(90f); // 旋转90度
        xAxis.setTextColor(ColorUtils.setAlphaComponent(ColorUtils.string2Int("#4A4A4A"), 0.5f));

        // Labels each integer x with the report quarter of the allocation item at that position;
        // an out-of-range index or a null myData yields an empty label through the catch.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    FundAssetAllocationDetailsItem fundAssetAllocationDetailsItem = myData.getFundAssetAllocationDetails().get((int) value);
                    return fundAssetAllocationDetailsItem.getReportQuarter();
                } catch (Exception e) {
                    return "";
                }
            }
        });
    }

    private void initYAxisLeft() {
        YAxis leftAxis = mCombinedChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        // This runs from the constructor, before mItemCd is set, so the ratio axis is fixed at
        // 0–100 here; setRequestData lifts the cap again for item code 10201.
        if (!TextUtils.equals(mItemCd, "10201")) {
            leftAxis.setAxisMaximum(100f);
        }
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(ColorUtils.getColor(R.color.color_CCCCCC));
        leftAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_CCCCCC));
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(ColorUtils.getColor(R.color.color_CCCCCC));
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLabels(true);
        // Forces exactly six evenly spaced labels; on the 0–100 range that gives 0, 20, 40, 60, 80
        // and 100.
        leftAxis.setLabelCount(6, true);

        leftAxis.setTextColor(ColorUtils.setAlphaComponent(ColorUtils.string2Int("#4A4A4A"), 0.5f));

        // Shows ratios with two decimals and a percent sign, for example 20 as 20.00%.
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 2) + "%";
            }
        });
    }

    /**
     * The right axis scales the index close values from zero, with six labels and no grid, so only
     * the left axis grid is drawn.
     */
    private void initYAxisRight() {
        YAxis rightAxis = mCombinedChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(true);
        rightAxis.setLabelCount(6, true);
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 2);
            }
        });
    }

    public void drawChart() {
        // fitScreen drops any zoom or drag left over from the previous period before the new data
        // is set.
        mCombinedChart.fitScreen();

        CombinedData data = new CombinedData();
        // Each kind of data is added only when its list has items; only the bar step sets the x
        // range, so line-only data keeps the x limits from earlier setup.
        if (!CollectionUtils.isEmpty(myData.getIdxDetailList())) {
            data.setData(generateLineData());
        }
        if (!CollectionUtils.isEmpty(myData.getFundAssetAllocationDetails())) {
            data.setData(generateBarData());
        }
        mCombinedChart.setData(data);
        mCombinedChart.invalidate();
        // Animates both axes over 500 ms each, every time new data is drawn.
        mCombinedChart.animateXY(500, 500);
    }

    /**
     * Last successful response; it stays null until the first reply arrives, which is why the
     * formatter and the tap handler read it inside try/catch.
     */
    private FundAssetTrendBean myData;
    /**
     * Incremented once per request; a reply is applied only if the value captured when it was sent
     * still equals this field.
     */
    private int mRequestSeq;

    /**
     * 占有率
     */
    private BarData generateBarData() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        if (!CollectionUtils.isEmpty(myData.getFundAssetAllocationDetails())) {
            for (int i = 0; i < myData.getFundAssetAllocationDetails().size(); i++) {
                // x is the list position, y is the ratio plotted on the left axis, and the item
                // itself is attached as data for the tap toast.
                entries.add(new BarEntry(i, (float) myData.getFundAssetAllocationDetails().get(i).getRatio(), myData.getFundAssetAllocationDetails().get(i)));
            }
        }
        BarDataSet set = new BarDataSet(entries, "股票");
        set.setColor(ColorUtils.getColor(R.color.app_main_color));
        set.setDrawValues(false);
        set.setValueTextColor(Color.rgb(60, 220, 78));
        set.setValueTextSize(10f);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarData d = new BarData(set);
        // With a width of 0.6 each bar spans x from i-0.3 to i+0.3, leaving a gap between
        // neighbours.
        float barWidth = 0.6f;
        d.setBarWidth(barWidth);

        // Half a unit of margin on each side keeps the outer bars inside the chart: with 4 items
        // the x range is -0.5 to 3.5.
        mCombinedChart.getXAxis().setAxisMinimum(-0.5f);
        try {
            mCombinedChart.getXAxis().setAxisMaximum((float) (myData.getFundAssetAllocationDetails().size() - 0.5));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 对照指数
     */
    private LineData generateLineData() {

        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        if (!CollectionUtils.isEmpty(myData.getIdxDetailList())) {
            for (int index = 0; index < myData.getIdxDetailList().size(); index++) {
                // Each line point carries the allocation item at the same index as its data, so
                // tapping the line or a bar gives the same ratio and quarter. Points beyond the
                // allocation list carry no data.
                FundAssetAllocationDetailsItem allocationItem = myData.getFundAssetAllocationDetails() != null && index < myData.getFundAssetAllocationDetails().size() ? myData.getFundAssetAllocationDetails().get(index) : null;
                entries.add(new Entry(index, (float) myData.getIdxDetailList().get(index).getCloseIndex(), allocationItem));
            }
        }

        // The set label is fixed whatever index is chosen; it is not displayed because the legend
        // is disabled in initChartView.
        LineDataSet set = new LineDataSet(entries, "沪深300");
        set.setColor(ColorUtils.string2Int("#FFC763"));
        set.setLineWidth(1f);//设置线的宽度
        set.setCircleColor(ColorUtils.string2Int("#FFC763"));
        set.setCircleRadius(2f); //设置曲线小圈
        set.setFillColor(ColorUtils.string2Int("#FFC763"));
        set.setDrawFilled(false);//设置折线填充
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);

        set.setValueTextSize(10f);
        set.setValueTextColor(ColorUtils.string2Int("#FFC763"));

        // Index closes use the right axis so their scale stays separate from the percentage ratios
        // on the left.
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        d.addDataSet(set);
        return d;
    }

    private void httpGetPublicFundAssetTrendValue() {
        // Each call takes a new sequence number; if 1Y is tapped (seq 1) and then 3Y (seq 2), a
        // late reply to the first request is ignored because 1 differs from 2.
        final int seq = ++mRequestSeq;
        // Duration and index code are read from the current tab selection and indicator text when
        // the call is made; bindToLifecycle binds the subscription to mFragment's lifecycle.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetPublicFundAssetTrendValue(mSecurityId,getDuration(), mItemCd, getIndicatorCode()), mFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<FundAssetTrendBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<FundAssetTrendBean> response) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // A reply without data is handled like an error: the content, title and
                        // indicator are hidden and the empty layout is shown.
                        if (response.getData() != null) {
                            mLlContentContainer.setVisibility(VISIBLE);
                            mTvStockHoldingRatio.setVisibility(VISIBLE);
                            mTvComparisonIndicators.setVisibility(VISIBLE);
                            mEmptyLayout.setVisibility(GONE);

                            // myData has to be assigned before drawChart, which reads it through
                            // both generate methods.
                            myData = response.getData();
                            drawChart();
                        }else{
                            mLlContentContainer.setVisibility(GONE);
                            mTvStockHoldingRatio.setVisibility(GONE);
                            mTvComparisonIndicators.setVisibility(GONE);
                            mEmptyLayout.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    protected void _onError(MrytErrorMsg errorMsg) {
                        // Stale failures are dropped too, so an old error cannot hide a chart that
                        // a newer request has already drawn.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        mLlContentContainer.setVisibility(GONE);
                        mTvStockHoldingRatio.setVisibility(GONE);
                        mTvComparisonIndicators.setVisibility(GONE);
                        mEmptyLayout.setVisibility(VISIBLE);
                    }
                });
    }
}

/*
 * Draws a bubble chart of annualized return (y) against annualized volatility (x) for the
 * portfolio, a chosen benchmark index and the portfolio's component funds. setHttpRequestData
 * stores the fragment, turns the positions into request bodies and then clicks the one-year tab.
 * Every tab click, period pick or benchmark pick sends a request built from reqList, the code for
 * the benchmark label and the selected period. Only the newest response reaches setData, which
 * sets the benchmark label, rebuilds the axes from the data's ranges and draws three data sets.
 * The tabs' selected flags are the shared state that getTimeDuration reads.
 */
package com.RalteNex.ebay.view.weight.clientinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.AchievementCompare;
import com.RalteNex.ebay.model.bean.FundCombineDetailOtherDataBean;
import com.RalteNex.ebay.model.body.CustomerPositionItem;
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
import java.util.Comparator;
import java.util.List;

/**
 * 业绩比较
 */
public class ClientInfoAnalysisPerformanceComparisonView extends FrameLayout {
    /**
     * Picker entries for the longer periods; the chosen one is turned into a tag on the
     * established tab.
     */
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";


    private TextView mTvOtherCombination;
    private TextView mTvOneMonth;
    private TextView mTvThreeMonth;
    private TextView mTvSixMonth;
    private TextView mTvOneYear;
    private TextView mTvEstablished;
    private BubbleChart mBcChart;

    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;

    /**
     * Supplies the activity for picker dialogs and the lifecycle binding for requests; null until
     * setHttpRequestData is called.
     */
    private BaseFragment mBaseFragment;
    /**
     * List from the latest accepted response; both the axis ranges and the drawn points are read
     * from it.
     */
    private List<AchievementCompare> myData;
    /**
     * Request bodies built from the positions; an empty list in setHttpRequestData leaves the
     * previous value, which is null before any non-empty list.
     */
    private List<FundListBody> reqList;
    /**
     * Incremented for each request; a response is applied only if its captured number still equals
     * this, so only the last request sent updates the chart.
     */
    private int mRequestSeq;

    public ClientInfoAnalysisPerformanceComparisonView(Context context) {
        super(context);
        initView();
    }

    public ClientInfoAnalysisPerformanceComparisonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClientInfoAnalysisPerformanceComparisonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout with this view as parent for its params, attaches it and wires the
     * listeners; the chart stays empty until a response is applied.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_analysis_performance_comparison_view, this, false);
        mTvOtherCombination = view.findViewById(R.id.mTvOtherCombination);
        mBcChart = view.findViewById(R.id.mBcChart);
        mTvOneMonth = view.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = view.findViewById(R.id.mTvThreeMonth);
        mTvSixMonth = view.findViewById(R.id.mTvSixMonth);
        mTvOneYear = view.findViewById(R.id.mTvOneYear);
        mTvEstablished = view.findViewById(R.id.mTvEstablished);

        addView(view);

        initEvent();
    }

    private void initEvent() {

        // Benchmark picker; its choice changes the label text that getIndicatorCode maps to a
        // code.
        mTvOtherCombination.setOnClickListener(v -> showOptionsBottomDialog(mTvOtherCombination));
        // Each of the four fixed-period tabs selects only itself, so getTimeDuration finds one
        // selected flag, and then reloads.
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
        // The established tab is selected only after a choice in the period picker, which also
        // sets the tag that getTimeDuration reads.
        mTvEstablished.setOnClickListener(v -> showMoreTimeBottomDialog(mTvEstablished));
        mBcChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Exceptions such as a failed cast of the entry data are printed instead of
                // escaping the chart's tap handling.
                try {
                    AchievementCompare data = (AchievementCompare) e.getData();
                    StringBuilder sb = new StringBuilder();
                    // Benchmark points show the index name; portfolio and fund points show the
                    // fund name.
                    if (TextUtils.equals(data.getType(), "idx")) {
                        sb.append(data.getIdxName());
                    } else {
                        sb.append(data.getFundName());
                    }
                    sb.append("\n");
                    // These values are already percentages, so 8.5 prints as "8.50%".
                    sb.append("年化收益率:" + NumberUtils.format(data.getPerfAnnual(), 2) + "%");
                    sb.append("\n");
                    sb.append("年化波动率:" + NumberUtils.format(data.getVolatilityAnnual(), 2) + "%");
                    ToastUtils.showShort(sb.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    //!---------------------------------------散点图------------------------------------------------
    private void initChart() {
        mBcChart.getDescription().setEnabled(false);
        // With dragging and scaling off, the view stays at the ranges set by initX and initLeftY.
        mBcChart.setDragEnabled(false);
        mBcChart.setScaleEnabled(false);
        mBcChart.getLegend().setEnabled(false);
        mBcChart.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mBcChart.setDrawGridBackground(false); // 设置是否显示表格背景
        mBcChart.setMaxVisibleValueCount(200);// 最大显示数量
        mBcChart.setPinchZoom(true);
        mBcChart.animateXY(1000, 1000);

        initX();
        initLeftY();
        initRightY();

        drawChartData();
    }

    private void initX() {
        xAxis = mBcChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(6);
        // The range is padded by 10 on each side: volatilities 5 and 12 give a range of 0 to 12
        // and an axis from -10 to 22.
        xAxis.setAxisMinimum(getAnnualizedVolatilityMaxMinValue()[0] - 10);
        xAxis.setAxisMaximum(getAnnualizedVolatilityMaxMinValue()[1] + 10);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Axis values are percent already, so 15.4 is labeled "15%".
                return NumberUtils.format(value, 0) + "%";
            }
        });
    }

    private void initLeftY() {
        leftYAxis = mBcChart.getAxisLeft();
        leftYAxis.setDrawGridLines(true);
        // Passing true forces exactly six evenly spaced labels from minimum to maximum.
        leftYAxis.setLabelCount(6, true);
        // Scaled range plus 10 of padding: returns of -4 and 20 give -5.2 and 26, so the axis
        // spans -15.2 to 36.
        leftYAxis.setAxisMinimum(getPerfAnnualMaxMinValue()[0] - 10);
        leftYAxis.setAxisMaximum(getPerfAnnualMaxMinValue()[1] + 10);
        leftYAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setSpaceTop(30f);
        leftYAxis.setSpaceBottom(30f);
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 0) + "%";
            }
        });
    }


    private void initRightY() {
        rightYaxis = mBcChart.getAxisRight();
        // Hidden; the y values are labeled only on the left axis.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    /**
     * 设置数据
     */
    public void setHttpRequestData(BaseFragment baseFragment, List<CustomerPositionItem> reqList) {
        mBaseFragment = baseFragment;
        // A null or empty list leaves reqList unchanged.
        if (!CollectionUtils.isEmpty(reqList)) {
            List<FundListBody> list = new ArrayList<>();
            for (CustomerPositionItem item : reqList) {
                list.add(new FundListBody(item.getFundCode(), item.getFundType(), item.getFundWeight()));
            }
            this.reqList = list;
        }
        // The posted click selects the one-year tab through its listener and sends the first
        // request.
        mTvOneYear.post(() -> mTvOneYear.performClick());
    }

    private void setData(List<AchievementCompare> dataList) {
        myData = dataList;

        // Only the first index entry names the benchmark; that label becomes the second data set's
        // name and is the text getIndicatorCode maps on the next request.
        for (AchievementCompare achievementCompare : myData) {
            if (TextUtils.equals(achievementCompare.getType(), "idx")) {
                mTvOtherCombination.setText(achievementCompare.getIdxName());
                break;
            }
        }
        initChart();
    }

    private float[] getAnnualizedVolatilityMaxMinValue() {
        // Returns {min, max} of annual volatility, with both starting at 0, so the range always
        // includes 0; null or empty data gives {0, 0}.
        float[] arr = new float[2];
        if (!CollectionUtils.isEmpty(myData)) {
            float min = 0;
            float max = 0;
            for (AchievementCompare achievementCompare : myData) {
                min = (float) Math.min(achievementCompare.getVolatilityAnnual(), min);
                max = (float) Math.max(achievementCompare.getVolatilityAnnual(), max);
            }
            arr[0] = min;
            arr[1] = max;
        } else {
            arr[0] = 0;
            arr[1] = 0;
        }
        return arr;
    }

    /**
     * Returns {min, max} of annual return, starting from 0 and then scaled by 1.3 for headroom;
     * null or empty data gives {0, 0}.
     */
    private float[] getPerfAnnualMaxMinValue() {
        float[] arr = new float[2];
        if (!CollectionUtils.isEmpty(myData)) {
            float maxValue = 0;
            float minValue = 0;
            for (AchievementCompare achievementCompare : myData) {
                maxValue = (float) Math.max(achievementCompare.getPerfAnnual(), maxValue);
                minValue = (float) Math.min(achievementCompare.getPerfAnnual(), minValue);
            }
            arr[0] = minValue * 1.3f;
            arr[1] = maxValue * 1.3f;
        } else {
            arr[0] = 0;
            arr[1] = 0;
        }
        return arr;
    }

    private void drawChartData() {
        // Points are split by type into portfolio ("combine"), benchmark ("idx") and fund ("fund")
        // lists; entries of any other type are not drawn.
        ArrayList<BubbleEntry> values1 = new ArrayList<>();
        ArrayList<BubbleEntry> values2 = new ArrayList<>();
        ArrayList<BubbleEntry> values3 = new ArrayList<>();

        // myData must be non-null here; setData assigns it before initChart calls this.
        for (int i = 0; i < myData.size(); i++) {
            AchievementCompare data = myData.get(i);
            if (TextUtils.equals(data.getType(), "combine")) {
                // Each bubble gets the fixed size 2 and carries its AchievementCompare for the tap
                // toast.
                values1.add(new BubbleEntry((float) data.getVolatilityAnnual(), (float) data.getPerfAnnual(), 2, data));
            }
            if (TextUtils.equals(data.getType(), "idx")) {
                values2.add(new BubbleEntry((float) data.getVolatilityAnnual(), (float) data.getPerfAnnual(), 2, data));
            }
            if (TextUtils.equals(data.getType(), "fund")) {
                values3.add(new BubbleEntry((float) data.getVolatilityAnnual(), (float) data.getPerfAnnual(), 2, data));
            }
        }

        BubbleDataSet bubbleDataSet1 = new BubbleDataSet(values1, "本组合");
        bubbleDataSet1.setColor(ColorUtils.getColor(R.color.app_main_color), 130);
        bubbleDataSet1.setDrawValues(false);
        // With normalizing off, the fixed size 2 isn't rescaled against the largest bubble, so all
        // bubbles keep one absolute size.
        bubbleDataSet1.setNormalizeSizeEnabled(false);

        // The benchmark set takes its name from the label set in setData.
        BubbleDataSet dataSet2 = new BubbleDataSet(values2, mTvOtherCombination.getText().toString());
        dataSet2.setColor(ColorUtils.string2Int("#30B0C7"), 130);
        dataSet2.setDrawValues(false);
        dataSet2.setNormalizeSizeEnabled(false);

        // The chart library looks up a tapped entry by searching on x, which expects the entries
        // ordered by x.
        Collections.sort(values3, new Comparator<BubbleEntry>() {
            @Override
            public int compare(BubbleEntry o1, BubbleEntry o2) {
                return Float.compare(o1.getX(), o2.getX());
            }
        });
        //按横坐标从小到大排列成分基金的点
        BubbleDataSet dataSet3 = new BubbleDataSet(values3, "组合成分基金");
        dataSet3.setColor(ColorUtils.string2Int("#D1D1D5"), 130);
        dataSet3.setDrawValues(false);
        dataSet3.setNormalizeSizeEnabled(false);

        // The order fixes the data set indices: 0 for the portfolio, 1 for the benchmark, 2 for
        // the component funds.
        ArrayList<IBubbleDataSet> dataSets = new ArrayList<>();
        dataSets.add(bubbleDataSet1);
        dataSets.add(dataSet2);
        dataSets.add(dataSet3);

        BubbleData bubbleData = new BubbleData(dataSets);
        bubbleData.setDrawValues(false);
        bubbleData.setHighlightCircleWidth(1.5f);
        mBcChart.setData(bubbleData);

        mBcChart.invalidate();
    }


    /**
     * Needs mBaseFragment, so setHttpRequestData must have been called first.
     */
    private void showOptionsBottomDialog(TextView mTvOtherCombination) {
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mBaseFragment.requireActivity());
        picker.setData(CollectionUtils.newArrayList("上证50", "沪深300", "中证500", "中证1000", "上证综指", "中小100", "创业板指", "上证基金", "上证B股", "深证成指"));
        picker.setOnOptionPickedListener((position, item) -> {
            // The label is updated before the request so getIndicatorCode reads the new choice.
            mTvOtherCombination.setText(item.toString());

            httpGetFundCombineDetailOtherData();
        });
        picker.show();
    }

    /**
     * Maps the benchmark label text to the code sent in the request; any text outside the ten
     * picker names, such as an unmatched index name from setData, falls back to the first option's
     * code.
     */
    public String getIndicatorCode() {
        String content = mTvOtherCombination.getText().toString();
        String code;
        switch (content) {
            case "上证50":
                code = "28";
                break;
            case "沪深300":
                code = "1782";
                break;
            case "中证500":
                code = "2103";
                break;
            case "中证1000":
                code = "33736";
                break;
            case "上证综指":
                code = "1";
                break;
            case "中小100":
                code = "2535";
                break;
            case "创业板指":
                code = "3326";
                break;
            case "上证基金":
                code = "20";
                break;
            case "上证B股":
                code = "6";
                break;
            case "深证成指":
                code = "552";
                break;
            default:
                code = "28";
                break;
        }
        return code;
    }

    private void showMoreTimeBottomDialog(TextView mTvMoreTime) {
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mBaseFragment.requireActivity());
        picker.setData(CollectionUtils.newArrayList(MORE_CONDITION_TWO_YEAR, MORE_CONDITION_THREE_YEAR));
        // Either choice deselects the four fixed tabs, selects the established tab and replaces
        // its text with the chosen period.
        picker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);

            mTvMoreTime.setText(item.toString());
            // The tag stores the period code, which getTimeDuration returns while this tab is
            // selected.
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                mTvMoreTime.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                mTvMoreTime.setTag("3Y");
            } else {
                mTvMoreTime.setTag("EST");
            }

            httpGetFundCombineDetailOtherData();
        });
        picker.show();
    }

    /**
     * Checks the tabs in a fixed order and returns the code of the first selected one; with none
     * selected it returns "EST".
     */
    private String getTimeDuration() {
        String timeDuration;
        if (mTvOneMonth.isSelected()) {
            timeDuration = "1M";
        } else if (mTvThreeMonth.isSelected()) {
            timeDuration = "3M";
        } else if (mTvSixMonth.isSelected()) {
            timeDuration = "6M";
        } else if (mTvOneYear.isSelected()) {
            timeDuration = "1Y";
        } else if (mTvEstablished.isSelected()) {
            timeDuration = mTvEstablished.getTag().toString();
        } else {
            timeDuration = "EST";
        }
        return timeDuration;
    }

    /**
     * Sent on every period or benchmark change. A successful response replaces myData and redraws
     * the whole chart unless a newer request has superseded it, and the call is bound to the
     * fragment's lifecycle.
     */
    private void httpGetFundCombineDetailOtherData() {
        // Captured before sending so the callback can compare it with later requests: if requests
        // 3 and 4 are sent, a late response to 3 is ignored.
        final int seq = ++mRequestSeq;
        // Reads reqList, the benchmark label and the selected tab at the moment of sending.
        GetFundCombineDetailOtherDataBody body = new GetFundCombineDetailOtherDataBody(reqList, getIndicatorCode(), getTimeDuration());
        RxObservable
                .getObservable(RxObservable.createService(HttpApi.class).httpGetFundCombineDetailOtherData(body), mBaseFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<FundCombineDetailOtherDataBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<FundCombineDetailOtherDataBean> response) {
                        if (seq == mRequestSeq) {
                            ClientInfoAnalysisPerformanceComparisonView.this.setData(response.getData().getAchievementCompareList());
                        }
                    }
                });
    }
}

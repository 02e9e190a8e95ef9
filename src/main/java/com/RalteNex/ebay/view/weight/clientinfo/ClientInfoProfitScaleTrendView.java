/*
 * Shows a chart of two lines, position price and cost price, for one account book, with headline
 * values and a row of period tabs. The host calls setReqData, which stores the fragment, account
 * id and history flag and posts the first request. Each tab tap or picker choice changes the
 * selected tab and requests again, and getTimeDuration turns the selected tab into a period code.
 * A reply that is still current replaces myData and goes through setData, which fills the headline
 * texts and tags, rebuilds the axes and date labels, and then builds the line data in
 * showLineChart. While the chart is touched, the mark view callback writes the touched values into
 * the headline, and the gesture-end listener puts them back from the tags.
 */
package com.RalteNex.ebay.view.weight.clientinfo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.GetYieldCurveListItem;
import com.RalteNex.ebay.view.weight.PortfolioIncomeTrendMarkView;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.github.gzuliyujiang.dialog.DialogConfig;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @abstract 规模、成本趋势View
 */
public class ClientInfoProfitScaleTrendView extends FrameLayout {


    /**
     * Headline texts for the last item's position and cost values. Their tags hold the same
     * strings so the values can be put back after a touch.
     */
    private TextView mTvScale;
    private TextView mTvCost;
    private LineChart mLcChartLine;
    private TextView mTvEmptyData;

    private TextView mTvStartTime;

    private TextView mTvMidTime;

    private TextView mTvEndTime;

    private TextView mTvOneMonth;
    private TextView mTvThreeMonth;
    private TextView mTvSixMonth;
    private TextView mTvOneYear;
    private TextView mTvEstablished;

    private BaseFragment mBaseFragment;

    /**
     * Last list returned by the server. The chart, date labels and headline values all read from
     * it, in server order, with the first item at x 0.
     */
    private List<GetYieldCurveListItem> myData;
    /**
     * Counts the requests sent. Each reply compares the number it captured against this one and
     * drops itself if it is stale.
     */
    private int mRequestSeq;

    private final static String MORE_CONDITION_TWO_YEAR = "近两年";
    private final static String MORE_CONDITION_THREE_YEAR = "近三年";
    /**
     * Request parameters stored by setReqData and reused by every later request made from the
     * period tabs.
     */
    private String mAccountBookId;
    private boolean mIsShowHistory;
    private ValueFormatter mXValueFormatter;
    private PortfolioIncomeTrendMarkView.OnChartMarkViewValueCallback mChartValueCallBack;

    public ClientInfoProfitScaleTrendView(Context context) {
        super(context);
        init();
    }

    public ClientInfoProfitScaleTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoProfitScaleTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates without attaching and then adds the root itself. It marks the one-year tab selected
     * so the first request asks for 1Y. Listeners and fixed chart settings are set once here,
     * while the axes are set again on each reply in setData.
     */
    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_profit_scale_trend_view_layout, this, false);

        mTvScale = rootView.findViewById(R.id.mTvScale);
        mTvCost = rootView.findViewById(R.id.mTvCost);
        mLcChartLine = rootView.findViewById(R.id.mLcChartLine);
        mTvEmptyData = rootView.findViewById(R.id.mTvEmptyData);

        mTvStartTime = rootView.findViewById(R.id.mTvStartTime);
        mTvMidTime = rootView.findViewById(R.id.mTvMidTime);
        mTvEndTime = rootView.findViewById(R.id.mTvEndTime);

        mTvOneMonth = rootView.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = rootView.findViewById(R.id.mTvThreeMonth);
        mTvSixMonth = rootView.findViewById(R.id.mTvSixMonth);
        mTvOneYear = rootView.findViewById(R.id.mTvOneYear);
        mTvEstablished = rootView.findViewById(R.id.mTvEstablished);

        addView(rootView);


        mTvOneYear.setSelected(true);
        initEvent();
        initChartView();
        initChartEvent();

    }


    /**
     * Each of the four fixed-period tabs selects itself, clears the others and requests again. The
     * fifth tab opens a picker instead, so it only becomes selected once an option is chosen.
     */
    public void initEvent() {
        mTvOneMonth.setOnClickListener(view -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetYieldCurveList();
        });
        mTvThreeMonth.setOnClickListener(view -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);

            httpGetYieldCurveList();

        });
        mTvSixMonth.setOnClickListener(view -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            httpGetYieldCurveList();

        });
        mTvOneYear.setOnClickListener(view -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            httpGetYieldCurveList();
        });
        mTvEstablished.setOnClickListener(view -> {

            showMoreTimeBottomDialog(mTvEstablished);


        });


    }

    /**
     * Needs mBaseFragment, so it only works after setReqData has run. The chosen option becomes
     * the tab's text and a period code in its tag, which getTimeDuration later reads. Selection
     * and the request happen only when an option is picked, so closing the picker leaves the
     * previous tab selected.
     */
    private void showMoreTimeBottomDialog(TextView mTvEstablished) {
        DialogConfig.setDialogStyle(1);
        OptionPicker picker = new OptionPicker(mBaseFragment.requireActivity());
        ArrayList<String> options = CollectionUtils.newArrayList(
                MORE_CONDITION_TWO_YEAR,
                MORE_CONDITION_THREE_YEAR
        );
        picker.setData(options);
        picker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);
            mTvEstablished.setText(item.toString());
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                mTvEstablished.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                mTvEstablished.setTag("3Y");

            } else {
                mTvEstablished.setTag("EST");

            }
            httpGetYieldCurveList();
        });
        picker.show();
    }

    private void initChartView() {
        final Description description = new Description();
        description.setEnabled(false);
        mLcChartLine.setNoDataText("暂无数据");
        mLcChartLine.setDescription(description);
        mLcChartLine.setBackgroundColor(Color.TRANSPARENT);
        mLcChartLine.setDrawGridBackground(false);
        mLcChartLine.setDrawBorders(false);
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));
        mLcChartLine.setDragEnabled(true);
        mLcChartLine.setTouchEnabled(true);
        mLcChartLine.setScaleEnabled(false);
        mLcChartLine.setDoubleTapToZoomEnabled(false);
        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);
    }


    private Legend legend;

    private YAxis leftYAxis;

    /**
     * Pads the left axis 20 units below the smallest and above the largest value of both series.
     * For example, values from 100 to 300 give an axis from 80 to 320. With no data the axis runs
     * from 0 to 1.
     */
    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();
        if (!CollectionUtils.isEmpty(myData)) {
            float minValue = getListMinValue() - 20;
            float maxValue = getListMaxValue() + 20;
            if (minValue == 0f && maxValue == 0f) {
                maxValue = 1;
            }
            leftYAxis.setAxisMinimum(minValue);
            leftYAxis.setAxisMaximum(maxValue);
        } else {
            leftYAxis.setAxisMinimum(0);
            leftYAxis.setAxisMaximum(1);
        }
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        // Labels are rounded to whole numbers and end in 万, to match the headline texts.
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 0) + "(万)";
            }
        });
        leftYAxis.setLabelCount(8);
    }


    private YAxis rightYaxis;

    /**
     * The right axis is hidden so both series share the left axis scale.
     */
    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    private XAxis xAxis;

    /**
     * X values are list indexes starting at 0 with a step of 1. Labels are hidden because the
     * dates appear in the three time text views instead.
     */
    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0);
        xAxis.setGranularity(1f);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    /**
     * The legend is off, so the two series are told apart by color alone.
     */
    private void initLegend() {
        legend = mLcChartLine.getLegend();
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    /**
     * Shows the dates of the first, middle and last items. For 5 items these are indexes 0, 2 and
     * 4, and for a single item all three show the same date. Empty data clears the texts.
     */
    private void initStart_Mid_End_Time() {
        if (!CollectionUtils.isEmpty(myData)) {
            mTvStartTime.setText(myData.get(0).getEndDate());
            mTvMidTime.setText(myData.get(myData.size() / 2).getEndDate());
            mTvEndTime.setText(myData.get(myData.size() - 1).getEndDate());
        } else {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }

    }


    /**
     * With no data it only shows the empty hint and returns. The other path uses the xAxis field,
     * which initX sets; setData calls initX first.
     */
    public void showLineChart(String type) {
        if (CollectionUtils.isEmpty(myData)) {
            mTvEmptyData.setVisibility(View.VISIBLE);
            return;
        }
        mTvEmptyData.setVisibility(View.GONE);
        // Maps an x value back to that item's end date for the mark view. For example, 2.7 is cast
        // to index 2. Values outside 0 to size minus 1 fall back to the default text.
        mXValueFormatter= new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (myData.size() > 0 && value < myData.size() && value >= 0) {
                    return myData.get((int) value).getEndDate();
                }
                return super.getFormattedValue(value);
            }
        };
        xAxis.setValueFormatter(mXValueFormatter);
        xAxis.setLabelCount(6, false);

        mLcChartLine.setDrawMarkers(true);

        // While the chart is touched, the headline shows the touched point's two values. On
        // release it puts back the latest values kept in the tags, which setData or the empty
        // branch of the reply set.
        mChartValueCallBack = new PortfolioIncomeTrendMarkView.OnChartMarkViewValueCallback() {
            @Override
            public void onChartValue(String xValue, double yValue1, double yValue2) {
                mTvScale.setText(yValue1 + "(万)");
                mTvCost.setText(yValue2 + "(万)");
            }

            @Override
            public void onActionUp() {
                mTvScale.setText(mTvScale.getTag().toString());
                mTvCost.setText(mTvCost.getTag().toString());
            }
        };
        PortfolioIncomeTrendMarkView defaultMarkView = new PortfolioIncomeTrendMarkView(getContext(), mXValueFormatter, mChartValueCallBack);
        defaultMarkView.setChartView(mLcChartLine);
        mLcChartLine.setMarker(defaultMarkView);

        // Both series use the list index as x and keep the item as entry data. An item that throws
        // is printed and skipped, so the rest still draw.
        List<Entry> profitEntries = new ArrayList<>();
        List<Entry> costEntries = new ArrayList<>();

        if (!CollectionUtils.isEmpty(myData)) {
            for (int i = 0; i < myData.size(); i++) {
                GetYieldCurveListItem entry = myData.get(i);
                try {
                    profitEntries.add(new Entry(i, (float) entry.getPositionPrice(), entry));
                    costEntries.add(new Entry(i, (float) entry.getCostPrice(), entry));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The blue line draws position price and the green line draws cost price, each with its
        // own fill drawable.
        LineDataSet profitDataSet = new LineDataSet(profitEntries, "规模");
        initLineDataSet(profitDataSet, ColorUtils.getColor(R.color.app_main_color), R.drawable.shape_line_chart_blue_color, 1.5f);
        LineDataSet costDataSet = new LineDataSet(costEntries, "成本");
        initLineDataSet(costDataSet, ColorUtils.getColor(R.color.color_20AC75), R.drawable.shape_market_green_bg_color, 1.5f);

        LineData lineData = new LineData(profitDataSet, costDataSet);
        mLcChartLine.setData(lineData);
    }


    // drawableId is a drawable resource id; -1 means no fill
    private void initLineDataSet(LineDataSet dataSet, int color, int drawableId, float lineWidth) {
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        dataSet.setLineWidth(lineWidth);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(10f);
        dataSet.setDrawFilled(drawableId == -1 ? false : true);
        dataSet.setFormLineWidth(lineWidth);
        dataSet.setFormSize(15.f);
        if (drawableId != -1) {
            dataSet.setFillDrawable(getResources().getDrawable(drawableId));
        }
        // Point circles and value labels are off, so only the lines and fills are drawn.
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
    }


    /**
     * When a gesture ends, any gesture other than a single tap removes the highlight, so a tap
     * leaves the marker showing while a drag ends without one. The headline is put back in both
     * cases once a chart has been built.
     */
    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }

                if (mChartValueCallBack != null) {
                    mChartValueCallBack.onActionUp();
                }

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
    }

    /**
     * Returns the largest cost or position price across all items. initLeftY pairs it with
     * getListMinValue to set the axis range.
     */
    private float getListMaxValue() {
        double maxValue = -100;
        if (!CollectionUtils.isEmpty(myData)) {
            for (GetYieldCurveListItem item : myData) {
                maxValue = Math.max(maxValue, item.getCostPrice());
                maxValue = Math.max(maxValue, item.getPositionPrice());
            }
        }
        maxValue = maxValue == -10000 ? 0f : maxValue;
        return (float) maxValue;

    }

    private float getListMinValue() {
        // The start value is the largest double, so the result is the smallest value in the list.
        // With no values the sentinel check below returns 0.
        double minValue = Double.MAX_VALUE;
        if (!CollectionUtils.isEmpty(myData)) {
            for (GetYieldCurveListItem item : myData) {
                minValue = Math.min(minValue, item.getCostPrice());
                minValue = Math.min(minValue, item.getPositionPrice());
            }
        }
        minValue = minValue == Double.MAX_VALUE ? 0f : minValue;

        return (float) minValue;
    }

    /**
     * Maps the selected tab to the period code sent in the request. Tabs are checked in order, and
     * the picker tab returns the code stored in its tag. EST is returned when no tab is selected.
     */
    private String getTimeDuration() {
        if (mTvOneMonth.isSelected()) {
            return "1M";
        } else if (mTvThreeMonth.isSelected()) {
            return "3M";
        } else if (mTvSixMonth.isSelected()) {
            return "6M";
        } else if (mTvOneYear.isSelected()) {
            return "1Y";
        } else if (mTvEstablished.isSelected()) {
            return mTvEstablished.getTag().toString();
        } else {
            return "EST";
        }
    }


    /**
     * Must run before any tab tap, because each request binds to this fragment's lifecycle. The
     * first request is posted, so it runs after the current message instead of at once.
     */
    public void setReqData(BaseFragment baseFragment, String accountBookId, boolean isShowHistory) {
        mBaseFragment = baseFragment;
        mAccountBookId = accountBookId;
        mIsShowHistory = isShowHistory;
        post(this::httpGetYieldCurveList);
    }

    /**
     * Precondition: myData is not empty, since this reads the last item. The headline shows the
     * last item's values, and the same strings go into the tags for onActionUp to put back. The
     * axes, legend and date labels are set before showLineChart because it uses the xAxis field
     * that initX sets.
     */
    private void setData() {
        mTvScale.setText(myData.get(myData.size() - 1).getPositionPrice() + "(万)");
        mTvScale.setTag(myData.get(myData.size() - 1).getPositionPrice() + "(万)");
        mTvCost.setText(myData.get(myData.size() - 1).getCostPrice() + "(万)");
        mTvCost.setTag(myData.get(myData.size() - 1).getCostPrice() + "(万)");
        mLcChartLine.clear();
        initLeftY();
        initRightY();
        initX();
        initLegend();
        initStart_Mid_End_Time();
        showLineChart("");
    }


    private void httpGetYieldCurveList() {
        // Each request takes a new number. If the user taps 1M and then 3M, the 1M reply carries 1
        // while mRequestSeq is 2, so that reply is dropped and cannot overwrite the newer data.
        final int seq = ++mRequestSeq;
        RxObservable.getObservable(RxObservable.createService(HttpApi.class)
                .httpGetYieldCurveList(mAccountBookId, getTimeDuration(), mIsShowHistory), mBaseFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<GetYieldCurveListItem>>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<GetYieldCurveListItem>> result) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // Only a non-empty list goes through setData, because it reads the last
                        // element. A null or empty response clears the chart and shows the hint.
                        myData = result.getData();
                        if (!CollectionUtils.isEmpty(myData)) {
                            setData();
                        } else {
                            // The tags are emptied too, so onActionUp cannot put back values from
                            // the previous period.
                            mTvScale.setText("");
                            mTvScale.setTag("");
                            mTvCost.setText("");
                            mTvCost.setTag("");
                            mLcChartLine.clear();
                            initStart_Mid_End_Time();
                            showLineChart("");
                        }
                    }
                });
    }
}

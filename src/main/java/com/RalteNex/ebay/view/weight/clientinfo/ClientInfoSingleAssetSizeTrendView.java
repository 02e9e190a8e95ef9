/*
 * Shows a line chart of one holding's scale and cost over a selectable time range, inside a frame
 * that inflates its own layout. setReqData stores the activity and position id, then clicks the
 * one-year tab; each tab click marks the selected range and starts a request, and getTimeDuration
 * reads the range back from the tabs' selected state. A successful, current response goes to
 * setData, which stores the list in myData, fills the header text and its restore tags, clears the
 * chart and rebuilds axes, labels and lines from that list. The marker callback and the gesture
 * listener then switch the header between the highlighted point's values and the latest values.
 */
package com.RalteNex.ebay.view.weight.clientinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseActivity;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.ChartLineItem;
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
 * 客户详情-持仓列表-单个资产的 规模、成本的走势-折线图
 */
public class ClientInfoSingleAssetSizeTrendView extends FrameLayout {
    private List<ChartLineItem> maxLengthList = new ArrayList<>();
    /**
     * Current series, read by the axis bounds, the x-label formatter, the marker and the start,
     * middle and end date labels; replaced on each accepted response.
     */
    private List<ChartLineItem> myData;
    /**
     * Counts requests; each request keeps its own number and drops its response if a newer request
     * has started since.
     */
    private int mRequestSeq;
    private TextView mTvOneMonth;
    private TextView mTvThreeMonth;
    private TextView mTvSixMonth;
    private TextView mTvOneYear;
    private TextView mTvEstablished;
    private YAxis rightYaxis;
    private YAxis leftYAxis;
    private XAxis xAxis;
    private Legend legend;
    private TextView mTvMidTime;
    private TextView mTvEndTime;
    private TextView mTvStartTime;
    private LineChart mLcChartLine;
    private TextView mTvScale;
    private TextView mTvCost;
    /**
     * Created in showLineChart and also called by the gesture listener when a gesture ends, hence
     * the null check there.
     */
    private PortfolioIncomeTrendMarkView.OnChartMarkViewValueCallback mChartValueCallBack;
    private TextView mTvEmptyData;
    private ValueFormatter mXValueFormatter;
    private BaseActivity mActivity;
    private String mPositionId;

    public ClientInfoSingleAssetSizeTrendView(Context context) {
        super(context);
        init();
    }

    public ClientInfoSingleAssetSizeTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoSingleAssetSizeTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Picker labels; the picker handler maps them to the duration codes 2Y and 3Y.
     */
    private static final String MORE_CONDITION_TWO_YEAR = "近两年";
    private static final String MORE_CONDITION_THREE_YEAR = "近三年";

    /**
     * Inflates with attachToRoot false and then adds the view itself, so every lookup runs on the
     * inflated tree; listeners are wired last because they use those views.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_single_asset_size_trend_view, this, false);
        mTvScale = view.findViewById(R.id.mTvScale);
        mTvCost = view.findViewById(R.id.mTvCost);
        mLcChartLine = view.findViewById(R.id.mLcChartLine);
        mTvEmptyData = view.findViewById(R.id.mTvEmptyData);
        mTvStartTime = view.findViewById(R.id.mTvStartTime);
        mTvMidTime = view.findViewById(R.id.mTvMidTime);
        mTvEndTime = view.findViewById(R.id.mTvEndTime);
        mTvOneMonth = view.findViewById(R.id.mTvOneMonth);
        mTvThreeMonth = view.findViewById(R.id.mTvThreeMonth);
        mTvSixMonth = view.findViewById(R.id.mTvSixMonth);
        mTvOneYear = view.findViewById(R.id.mTvOneYear);
        mTvEstablished = view.findViewById(R.id.mTvEstablished);
        addView(view);
        initView();
        initEvent();
    }

    private void initView() {

    }

    private void initEvent() {
        // Each range tab selects itself and clears the other four, so getTimeDuration finds
        // exactly one selected tab when the request reads it.
        mTvOneMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(true);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            // 1Y 3M  6M 1Y成立以来
            httpGetProductPositionYieldChartList();
        });
        mTvThreeMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(true);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            // 1Y 3M  6M 1Y成立以来
            httpGetProductPositionYieldChartList();
        });
        mTvSixMonth.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(true);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(false);
            // 1Y 3M  6M 1Y成立以来
            httpGetProductPositionYieldChartList();
        });
        mTvOneYear.setOnClickListener(v -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(true);
            mTvEstablished.setSelected(false);
            // 1Y 3M  6M 1Y成立以来
            httpGetProductPositionYieldChartList();
        });
        // This tab is not selected here; it becomes selected only when the user picks a range in
        // the picker.
        mTvEstablished.setOnClickListener(v -> {
            showMoreTimeBottomDialog(mTvEstablished);
        });
    }

    //LineChart View part
    private void initChartView() {
        // Runs on every setData after the chart is cleared; a disabled Description keeps the
        // default description label off the chart.
        Description description = new Description();
        description.setEnabled(false);

        mLcChartLine.setNoDataText("暂无数据");
        mLcChartLine.setDescription(description);

        //背景色
        mLcChartLine.setBackgroundColor(Color.TRANSPARENT);
        mLcChartLine.setDrawGridBackground(false);
        mLcChartLine.setDrawBorders(false);
        // 左Y灰色边框的颜色
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));
        // 可拖动
        mLcChartLine.setDragEnabled(true);
        // 可触摸
        mLcChartLine.setTouchEnabled(true);
        // 禁止缩放
        mLcChartLine.setScaleEnabled(false);
        // 双击不放大
        mLcChartLine.setDoubleTapToZoomEnabled(false);
        //设置动画效果
        mLcChartLine.animateY(1000);
        // Both axes animate over 1000 ms on each reload.
        mLcChartLine.animateX(1000);
    }


    //left y part
    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();
        // Pads the range by 20 units beyond the lowest and highest price across both lines; for
        // prices from 100 to 150 the axis runs from 80 to 170.
        float min = getListMinValue() - 20;
        float max = getListMaxValue() + 20;
        if (min == 0 && max == 0) {
            max = 1f;
        }
        leftYAxis.setAxisMinimum(min);
        leftYAxis.setAxisMaximum(max);
        // 左Y方向的坐标网格线
        leftYAxis.setDrawGridLines(true);
        //左Y坐标轴及网格线的颜色
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        //Y轴显示值保留两位小数，单位为万
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberUtils.format(value, 2) + "(万)";
            }
        });
        // Eight labels, each formatted to two decimals with the ten-thousand unit suffix.
        leftYAxis.setLabelCount(8);
    }


    //right y part
    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        // Only the left axis is shown; the right one is disabled.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0f);
        // 右Y方向的网格线
        rightYaxis.setDrawGridLines(false);
        // 0.0所在的网格线不画
        rightYaxis.setDrawZeroLine(false);
    }


    //x part
    private void initX() {
        // Entries use list indexes from 0 as x, so the axis starts at the first point and steps
        // one index at a time; axis labels are turned off, so dates appear only in the three time
        // labels and in the marker.
        xAxis = mLcChartLine.getXAxis();
        // X轴展示在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //X轴左边界间隔
        xAxis.setAxisMinimum(0f);
        // 次等分线
        xAxis.setGranularity(1f);
        //x轴上隐藏文字
        xAxis.setDrawLabels(false);
        //x轴方向的网格线条
        xAxis.setDrawGridLines(false);
        //x轴灰色边框的颜色
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
    }

    //Legend part
    private void initLegend() {
        legend = mLcChartLine.getLegend();
        // The legend is disabled outright; the remaining settings only matter if it is enabled
        // again.
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        //标签文字的大小
        legend.setTextSize(0f);
        // 上下左右位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        // 横向平铺
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        //标签位置在图标内部，还是在图表外侧
        legend.setDrawInside(false);
    }


    private void initStart_Mid_End_Time() {
        // A null or empty list blanks all three labels.
        if (CollectionUtils.isEmpty(myData)) {
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        } else {
            mTvStartTime.setText(myData.get(0).getEndDate());

            // The middle label uses index size/2: five items give indexes 0, 2 and 4; two items
            // give 0, 1 and 1; one item shows the same date three times.
            mTvMidTime.setText(myData.get((myData.size() / 2)).getEndDate());
            mTvEndTime.setText(myData.get(myData.size() - 1).getEndDate());
        }
    }


    //显示曲线
    public void showLineChart() {
        // With no data the chart was already cleared in setData, so only the empty message shows
        // and no marker or lines are set.
        if (CollectionUtils.isEmpty(myData)) {
            mTvEmptyData.setVisibility(View.VISIBLE);
            return;
        } else {
            mTvEmptyData.setVisibility(View.GONE);
        }

        // 图表X轴的值格式化
        mXValueFormatter = new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                try {
                    // The x value is a list index cast to int; an index outside the list throws,
                    // is caught, and falls back to the default formatting.
                    return myData.get((int) value).getEndDate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.getFormattedValue(value);
            }
        };
        xAxis.setValueFormatter(mXValueFormatter);
        xAxis.setLabelCount(6, false);

        mLcChartLine.setDrawMarkers(true);
        // Highlight 标记点的maker
        mChartValueCallBack = new PortfolioIncomeTrendMarkView.OnChartMarkViewValueCallback() {
            @Override
            public void onChartValue(String date, double price, double returnPrice) {
                // Called by the marker with the highlighted point's values, so the header shows
                // that point instead of the latest one.
                mTvScale.setText(price + "(万)");
                mTvCost.setText(returnPrice + "(万)");
            }

            @Override
            public void onActionUp() {
                // Restores the latest values from the tags written in setData; for an empty list
                // setData stores an empty string, so the tag is never null after a load.
                mTvScale.setText(mTvScale.getTag().toString());
                mTvCost.setText(mTvCost.getTag().toString());
            }
        };
        // The marker shares the x formatter, so its date follows the same index-to-date mapping as
        // the axis.
        PortfolioIncomeTrendMarkView markView = new PortfolioIncomeTrendMarkView(getContext(), mXValueFormatter, mChartValueCallBack);
        markView.setChartView(mLcChartLine);

        mLcChartLine.setMarker(markView);


        List<Entry> yValue1 = new ArrayList<>();
        List<Entry> yValue2 = new ArrayList<>();
        // Both lines use the same index i as x and carry the item as entry data, so a highlight on
        // either line maps back to one item and one date.
        for (int i = 0; i < myData.size(); i++) {
            ChartLineItem chartLineItem = myData.get(i);
            yValue1.add(new Entry(i, (float) chartLineItem.getPositionPrice(), chartLineItem));
            yValue2.add(new Entry(i, (float) chartLineItem.getCostPrice(), chartLineItem));
        }

        LineDataSet line1 = new LineDataSet(yValue1, "规模");
        initLineDataSet(line1, ColorUtils.getColor(R.color.app_main_color), R.drawable.shape_line_chart_blue_color, 1.5f);

        LineDataSet line2 = new LineDataSet(yValue2, "成本");
        initLineDataSet(line2, ColorUtils.getColor(R.color.color_20AC75), R.drawable.shape_market_green_bg_color, 1.5f);

        // 创建线条数据集
        LineData lineData = new LineData(line1, line2);
        // Scale is the first data set and cost the second.
        mLcChartLine.setData(lineData);
    }


    private void initLineDataSet(LineDataSet lineDataSet, int color, int drawableRes, float lineWidth) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(lineWidth);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        // A drawableRes of -1 turns off the fill; both callers here pass a drawable, so both lines
        // are filled.
        lineDataSet.setDrawFilled(drawableRes != -1);
        lineDataSet.setFormLineWidth(lineWidth);
        lineDataSet.setFormSize(15.f);
        if (drawableRes != -1) {
            Drawable drawable = getResources().getDrawable(drawableRes);
            lineDataSet.setFillDrawable(drawable);
        }
        // Point circles and value texts are hidden, so the circle settings above have no visible
        // effect while these stay off.
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
    }

    private void initChartEvent() {
        // Registered again on every setData, replacing the previous listener; only the gesture-end
        // handler does any work.
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Drags and other gestures clear the highlight while a single tap keeps it;
                // onActionUp runs in both cases, so the header text always returns to the latest
                // values.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
                    mLcChartLine.highlightValues(null);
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
     * Scans the cost and position price of each item and keeps the largest; an item whose getter
     * throws is logged and skipped.
     */
    private float getListMaxValue() {
        double max = -100;
        if (!CollectionUtils.isEmpty(myData)) {
            for (ChartLineItem chartLineItem : myData) {
                try {
                    double costPrice = chartLineItem.getCostPrice();
                    max = Math.max(max, costPrice);

                    double positionPrice = chartLineItem.getPositionPrice();
                    max = Math.max(max, positionPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return (float) (max == -10000 ? 0 : max);
    }

    /**
     * Scans both the cost and position prices of every item and returns the smallest one. An
     * empty list returns 0.
     */
    private float getListMinValue() {
        double min = Double.MAX_VALUE;
        if (!CollectionUtils.isEmpty(myData)) {
            for (ChartLineItem chartLineItem : myData) {
                try {
                    double costPrice = chartLineItem.getCostPrice();
                    min = Math.min(min, costPrice);

                    double positionPrice = chartLineItem.getPositionPrice();
                    min = Math.min(min, positionPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return (float) (min == Double.MAX_VALUE ? 0 : min);
    }

    // 1Y 3M  6M 1Y成立以来
    private void showMoreTimeBottomDialog(TextView view) {
        DialogConfig.setDialogStyle(1);
        // The picker is built on the activity stored by setReqData.
        OptionPicker picker = new OptionPicker(mActivity);
        List<String> list = CollectionUtils.newArrayList(
                MORE_CONDITION_TWO_YEAR,
                MORE_CONDITION_THREE_YEAR
        );
        picker.setData(list);
        // A pick selects only the established tab, shows the chosen label on it and stores the
        // matching duration code as its tag before requesting, because getTimeDuration reads that
        // tag.
        picker.setOnOptionPickedListener((position, item) -> {
            mTvOneMonth.setSelected(false);
            mTvThreeMonth.setSelected(false);
            mTvSixMonth.setSelected(false);
            mTvOneYear.setSelected(false);
            mTvEstablished.setSelected(true);
            view.setText(item.toString());
            if (TextUtils.equals(MORE_CONDITION_TWO_YEAR, item.toString())) {
                view.setTag("2Y");
            } else if (TextUtils.equals(MORE_CONDITION_THREE_YEAR, item.toString())) {
                view.setTag("3Y");
            } else {
                view.setTag("EST");
            }
            // 1Y 3M  6M 1Y成立以来
            httpGetProductPositionYieldChartList();
        });
        picker.show();
    }


    private String getTimeDuration() {
        // Checks the tabs in a fixed order and returns the code of the first selected one; with
        // none selected it falls back to EST.
        if (mTvOneMonth.isSelected()) {
            //1M，3M，6M，1Y，EST(成立以来)，2Y(自定义近两年)，3Y(自定义近三年)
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
            // The established tab's tag holds the code the picker stored.
            return mTvEstablished.getTag().toString();
        }
        return "EST";
    }

    public void setReqData(BaseActivity baseActivity, String positionId) {
        mActivity = baseActivity;
        mPositionId = positionId;
        // Posted so the click runs after the view is attached; performClick on the one-year tab
        // selects it and starts the first request with the id and activity just stored.
        post(() -> {
            mTvOneYear.performClick();
        });
    }

    private void setData(List<ChartLineItem> positionYieldChartList) {
        myData = positionYieldChartList;

        // 最新一条数据的规模和成本
        if (!CollectionUtils.isEmpty(myData)) {
            // The latest item fills the header, and the same text is kept as a tag so the
            // gesture-end callback can restore it after a highlight.
            mTvScale.setText(myData.get(myData.size() - 1).getPositionPrice() + "(万)");
            mTvScale.setTag(myData.get(myData.size() - 1).getPositionPrice() + "(万)");
            mTvCost.setText(myData.get(myData.size() - 1).getCostPrice() + "(万)");
            mTvCost.setTag(myData.get(myData.size() - 1).getCostPrice() + "(万)");
        } else {
            mTvScale.setText("");
            mTvScale.setTag("");
            mTvCost.setText("");
            mTvCost.setTag("");
        }

        // Clears old data, then reconfigures the chart in full because the y-axis bounds and date
        // labels depend on the new list; showLineChart runs last since it sets its formatter on
        // the x axis that initX fetched.
        mLcChartLine.clear();
        initChartEvent();
        initChartView();
        initLeftY();
        initRightY();
        initX();
        initLegend();
        initStart_Mid_End_Time();
        showLineChart();
    }


    // 1Y 3M  6M 1Y成立以来
    private void httpGetProductPositionYieldChartList() {
        // Example: tapping 1M then 3M gives seq 1 and 2; if the 1M response arrives after the 3M
        // request started, 1 no longer equals mRequestSeq and it is dropped.
        final int seq = ++mRequestSeq;
        // The request is bound to the activity's lifecycle, so setReqData must have stored
        // mActivity before any request runs.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class)
                // positionId, durationStr
                .httpGetYieldCurveByPositionId(mPositionId, getTimeDuration()), mActivity.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<ChartLineItem>>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<ChartLineItem>> baseBean) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // A response with null data leaves the previous chart as it is.
                        if (baseBean.getData() != null) {
                            setData(baseBean.getData());
                        }
                    }
                });
    }
}

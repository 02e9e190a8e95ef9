/*
 * Fetches asset-allocation series for one security over a chosen time range and draws them as
 * stacked, filled lines in an MPAndroidChart LineChart, with a two-column colour-keyed name list
 * beside the chart. setReqData stores the fragment and id, then posts a click on the one-year tab.
 * Each tab click selects its tab and starts a request whose range is read back from the selection.
 * A fresh, non-empty response fills maxLengthList and myData, then setData adds each series'
 * ratios onto the previous one's, rebuilds the list and axes and builds the chart. The x-axis
 * formatter and the date labels read maxLengthList. setReqData must run before any tab click,
 * because the request uses mBaseFragment.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.FundAssetAllocationDetailsItem;
import com.RalteNex.ebay.model.bean.MajorAssetAllocationTrendsBean;
import com.RalteNex.ebay.view.weight.FundAllocationTrendChartMarkView;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 持仓分析- 大类资产配置趋势
 * </pre>
 */

public class PositionAnalysisMajorAssetTrendView extends FrameLayout {

    private BaseFragment mBaseFragment;
    private LinearLayout mLlContentContainer;
    private View mEmptyLayout;
    private LineChart mLcChartLine;
    private TextView mTvStartTime;
    private TextView mTvMidTime;
    private TextView mTvEndTime;
    private RecyclerView mRlvList;
    private TextView mTvOneYear;
    private TextView mTvThreeYear;
    private TextView mTvFiveYear;
    private TextView mTvEst;

    /**
     * Stays null until showLineChart first builds the marker, which is why the gesture listener
     * null-checks it; each rebuild replaces it.
     */
    private FundAllocationTrendChartMarkView.OnFundAllocationTrendChartValueCallBack mChartValueCallBack;
    /**
     * Holds the longest detail list from the latest response. Its indices match chart x values, so
     * it maps an x index to a report date.
     */
    private List<FundAssetAllocationDetailsItem> maxLengthList = new ArrayList<>();

    private ValueFormatter mXValueFormatter;
    private YAxis leftYAxis;
    private Legend legend;
    private YAxis rightYaxis;
    private XAxis xAxis;
    private RightRecyAdapter mAdapter;
    /**
     * Null until the first non-empty response; updateRightListData and showLineChart iterate it
     * and so only run after it is set.
     */
    private List<MajorAssetAllocationTrendsBean> myData;
    private String mSecurityId;

    public PositionAnalysisMajorAssetTrendView(@NonNull Context context) {
        super(context);
        init();
    }

    public PositionAnalysisMajorAssetTrendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionAnalysisMajorAssetTrendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates without attaching and then adds the view by hand, so the layout's root becomes
        // this FrameLayout's single child.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_major_asset_trend_view, this, false);
        mLlContentContainer = itemView.findViewById(R.id.mLlContentContainer);
        mEmptyLayout = itemView.findViewById(R.id.mEmptyLayout);
        mLcChartLine = itemView.findViewById(R.id.mLcChartLine);
        mTvStartTime = itemView.findViewById(R.id.mTvStartTime);
        mTvMidTime = itemView.findViewById(R.id.mTvMidTime);
        mTvEndTime = itemView.findViewById(R.id.mTvEndTime);
        mRlvList = itemView.findViewById(R.id.mRlvList);
        mTvOneYear = itemView.findViewById(R.id.mTvOneYear);
        mTvThreeYear = itemView.findViewById(R.id.mTvThreeYear);
        mTvFiveYear = itemView.findViewById(R.id.mTvFiveYear);
        mTvEst = itemView.findViewById(R.id.mTvEst);

        addView(itemView);

        // Views must be found first; the chart setup in initView and the adapter in initData rely
        // on the fields assigned above.
        initView();
        initData();
        initEvent();
        initChartEvent();
    }

    private void initView() {
        initChartView();
        // Two columns, so the series names wrap into a grid. Row order follows myData, which the
        // colour lookup in the adapter depends on.
        mRlvList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        mRlvList.setItemAnimator(new DefaultItemAnimator());
    }

    private void initData() {
        mAdapter = new RightRecyAdapter(new ArrayList<>());
        mRlvList.setAdapter(mAdapter);
    }

    private void initEvent() {
        // The four tabs act as a radio group: each sets exactly one selected before requesting,
        // since getDuration derives the range from the selection state.
        mTvOneYear.setOnClickListener(v -> {
            mTvOneYear.setSelected(true);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(false);
            httpGetPublicFundAssetDetailAllocation();
        });

        mTvThreeYear.setOnClickListener(v -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(true);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(false);
            httpGetPublicFundAssetDetailAllocation();
        });

        mTvFiveYear.setOnClickListener(v -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(true);
            mTvEst.setSelected(false);
            httpGetPublicFundAssetDetailAllocation();

        });

        mTvEst.setOnClickListener(v -> {
            mTvOneYear.setSelected(false);
            mTvThreeYear.setSelected(false);
            mTvFiveYear.setSelected(false);
            mTvEst.setSelected(true);
            httpGetPublicFundAssetDetailAllocation();
        });
    }

    /**
     * Sets only appearance and gestures that survive data changes; the axes are set up per
     * response in setData, after clear().
     */
    private void initChartView() {
        Description description = new Description();
        description.setEnabled(false);
        mLcChartLine.setNoDataText("暂无数据");
        mLcChartLine.setNoDataTextColor(ColorUtils.getColor(R.color.color_999999));

        mLcChartLine.setDescription(description);
        mLcChartLine.setBackgroundColor(Color.TRANSPARENT);
        mLcChartLine.setDrawGridBackground(false);
        mLcChartLine.setDrawBorders(false);
        mLcChartLine.setBorderColor(ColorUtils.getColor(R.color.grid_line_color));
        // Dragging stays on while scaling and double-tap zoom are off, so touch moves the
        // highlight without ever zooming.
        mLcChartLine.setDragEnabled(true);
        mLcChartLine.setTouchEnabled(true);
        mLcChartLine.setScaleEnabled(false);
        mLcChartLine.setDoubleTapToZoomEnabled(false);
        // The animation is started here at setup rather than each time data is set.
        mLcChartLine.animateY(1000);
        mLcChartLine.animateX(1000);
    }

    private void initLeftY() {
        leftYAxis = mLcChartLine.getAxisLeft();
        // A fixed 0 to 120 range, so every stacked total is plotted against the same scale
        // whatever the data holds.
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setAxisMaximum(120);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setTextColor(ColorUtils.setAlphaComponent(ColorUtils.string2Int("#4A4A4A"), 0.5f));
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Rounds to whole numbers and appends a percent sign, e.g. 40.0 becomes "40%".
                return NumberUtils.format(value, 0) + "%";
            }
        });
        leftYAxis.setLabelCount(8);
    }

    private void initRightY() {
        rightYaxis = mLcChartLine.getAxisRight();
        // The right axis is disabled; its minimum and grid settings only matter if it is enabled
        // again.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    private void initX() {
        xAxis = mLcChartLine.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        // A granularity of 1 keeps the axis on whole indices, matching the integer x values of the
        // entries.
        xAxis.setGranularity(1f);
        // Labels on the axis are hidden; the three date TextViews set in initStart_Mid_End_Time
        // stand in for them.
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setTextColor(ColorUtils.setAlphaComponent(ColorUtils.string2Int("#4A4A4A"), 0.5f));
    }

    private void initLegend() {   //隐藏图标
        legend = mLcChartLine.getLegend();
        // The legend is off because the coloured name list takes its place; the remaining settings
        // apply only if it is enabled.
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    private void initStart_Mid_End_Time() {
        // Both lists are checked because the labels index maxLengthList directly; an empty one
        // would throw on get(0).
        if (!CollectionUtils.isEmpty(myData) && !CollectionUtils.isEmpty(maxLengthList)) {
            mTvStartTime.setText(maxLengthList.get(0).getReportDate());
            // The middle index is size / 2, e.g. 5 dates give index 2, and 4 dates also give index
            // 2, the later of the two central ones.
            mTvMidTime.setText(maxLengthList.get(maxLengthList.size() / 2).getReportDate());
            mTvEndTime.setText(maxLengthList.get(maxLengthList.size() - 1).getReportDate());
        } else {
            // Clears the labels so no dates from an earlier range stay on screen.
            mTvStartTime.setText("");
            mTvMidTime.setText("");
            mTvEndTime.setText("");
        }
    }

    private void initChartEvent() {
        mLcChartLine.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Any gesture but a single tap clears the highlight, so the marker stays after a
                // tap but vanishes after a drag.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLcChartLine.highlightValues(null);
                }
                // Also runs on a single tap; the callback here refreshes the name list.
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
     * Uses one width for both the line and its legend form. Circles and value labels are turned
     * off at the end, so the circle settings take effect only if circles are enabled later.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, int fillColor, float itemSize) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(itemSize);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        // A fillColor of -1 turns the fill off; any other value draws a fill at alpha 75 of 255
        // below the line.
        lineDataSet.setDrawFilled(fillColor != -1);  //显示填充
        lineDataSet.setFormLineWidth(itemSize);
        lineDataSet.setFormSize(15.f);
        lineDataSet.setFillColor(fillColor);
        lineDataSet.setFillAlpha(75);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
    }

    @SuppressWarnings("unchecked")
    public void showLineChart(String unit) {
        //在设置x轴下面的日期等
        mXValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    // Casts the axis value to an index into maxLengthList, e.g. 3.0 returns the
                    // fourth item's report date.
                    FundAssetAllocationDetailsItem listBean = maxLengthList.get(((int) value));
                    return listBean.getReportDate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.getFormattedValue(value);
            }
        };
        xAxis.setValueFormatter(mXValueFormatter);
        // Forces seven evenly spaced labels, but initX turns labels off, so this formatter is
        // mainly reached through the marker view, which receives it below.
        xAxis.setLabelCount(7, true);
        mLcChartLine.setDrawMarkers(true);

        // The callback is assigned to the field inside the argument, so the gesture listener and
        // the marker share the same instance.
        FundAllocationTrendChartMarkView mv = new FundAllocationTrendChartMarkView(getContext(), mXValueFormatter, mChartValueCallBack = new FundAllocationTrendChartMarkView.OnFundAllocationTrendChartValueCallBack() {
            @Override
            public void onChartValue(String date, Map<String, String> map) {

            }

            @Override
            public void onActionUp() { //修改右边的值
                updateRightListData();
            }
        });
        mv.setChartView(mLcChartLine);
        // The marker shows the highlighted point's values, using the entry data attached to each
        // Entry below.
        mLcChartLine.setMarker(mv); //点击

        //设置多条折线
        List<ILineDataSet> sets = new ArrayList<>();
        // Series are added in reverse, so later series with larger stacked totals go into the list
        // first. Lines are drawn in list order, so each lower series' fill is painted over the
        // fills above it.
        for (int i = myData.size() - 1; i >= 0; i--) {
            MajorAssetAllocationTrendsBean seriesBean = myData.get(i);
            List<Entry> values = new ArrayList<>();

            if (!CollectionUtils.isEmpty(seriesBean.getFundAssetAllocationDetails())) {
                for (int j = 0; j < seriesBean.getFundAssetAllocationDetails().size(); j++) {
                    FundAssetAllocationDetailsItem detailsItem = seriesBean.getFundAssetAllocationDetails().get(j);
                    // The x value is the position within the series and the y value is the stacked
                    // ratio from processData. The item itself rides along as entry data for the
                    // marker.
                    values.add(new Entry(j, (float) detailsItem.getRatio(), detailsItem));
                }
            }

            LineDataSet lineDataSet = new LineDataSet(values, seriesBean.getItemName()); //lableName

            // The colour index is the series position in myData, modulo 20. The adapter uses the
            // same rule by row position, so each line matches its name in the list.
            initLineDataSet(lineDataSet, ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)), ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(i % 20)), 1.5f);
            sets.add(lineDataSet);
        }
        LineData mLineData = new LineData(sets);
        // Setting data triggers the chart redraw; the axes must already be set up, which setData
        // does first.
        mLcChartLine.setData(mLineData);
    }

    // ============================================== 设置数据 ===========================================

    public void setReqData(BaseFragment baseFragment, String securityId) {
        // Both values are read by each request, so they must be set before any tab click.
        this.mBaseFragment = baseFragment;
        this.mSecurityId = securityId;
        // Posted to the message queue so the click runs after the current pass and the first
        // request starts once the view is ready.
        post(() -> {
            mTvOneYear.performClick();
        });
    }

    private void setData() {
        // Must run before showLineChart, which reads the stacked ratios. It changes the response
        // items in place, so it must run only once per response.
        processData();

        updateRightListData();
        // Drops the previous range's data before the axes are set up again and new data is set.
        mLcChartLine.clear();
        initLeftY();
        initRightY();
        initX();
        initLegend();

        initStart_Mid_End_Time();

        showLineChart("");
    }

    private void processData() {
        MajorAssetAllocationTrendsBean lastBean = null;
        // Adds to each item the running total of the previous non-empty series at the same index.
        // For example, ratios A [30, 40] and B [20, 10] turn B into [50, 50], and B's
        // custom_additional becomes [30, 40]. A third series then adds onto B's totals.
        for (int i = 0; i < myData.size(); i++) {
            MajorAssetAllocationTrendsBean currentBean = myData.get(i);
            if (!CollectionUtils.isEmpty(currentBean.getFundAssetAllocationDetails())) {
                for (int j = 0; j < currentBean.getFundAssetAllocationDetails().size(); j++) {
                    FundAssetAllocationDetailsItem item = currentBean.getFundAssetAllocationDetails().get(j);
                    if (lastBean != null) {
                        try {
                            // If the previous series is shorter, get(j) throws, the exception is
                            // caught, and this item keeps its own ratio unstacked.
                            FundAssetAllocationDetailsItem lastItem = lastBean.getFundAssetAllocationDetails().get(j);
                            item.setRatio(item.getRatio() + lastItem.getRatio());
                            item.setCustom_additional(lastItem.getRatio());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // This moves on only when the current series has items, so the next series stacks on
            // the last series that had any.
            if (!CollectionUtils.isEmpty(currentBean.getFundAssetAllocationDetails())) {
                lastBean = currentBean;
            }
        }
    }

    private void updateRightListData() {
        List<RightListItem> itemList = new ArrayList<>();
        // Builds one content row per series, in myData order, including series with no details, so
        // row positions line up with the chart's colour indices.
        for (MajorAssetAllocationTrendsBean bean : myData) {
            RightListItem rightListItem = new RightListItem();
            rightListItem.setCustom_itemType(RightRecyAdapter.ITEM_CONTENT);
            rightListItem.setContent(bean.getItemName());
            if (!CollectionUtils.isEmpty(bean.getFundAssetAllocationDetails())) {
                rightListItem.setRate("");
            } else {
                rightListItem.setRate("");
            }
            itemList.add(rightListItem);
        }

        // Replaces the whole adapter list, so rows from the previous range do not survive.
        mAdapter.setNewData(itemList);
    }

    private String getDuration() {
        // Checked in a fixed order, and null is returned if no tab is selected; the click handlers
        // ensure exactly one is selected before a request.
        if (mTvOneYear.isSelected()) {
            return "1Y";
        } else if (mTvThreeYear.isSelected()) {
            return "3Y";
        } else if (mTvFiveYear.isSelected()) {
            return "5Y";
        } else if (mTvEst.isSelected()) {
            return "EST";
        }
        return null;
    }


    // ============================================== 数据处理 ===========================================

    private void httpGetPublicFundAssetDetailAllocation() {
        // The range is captured now so the callbacks can compare it with the current selection
        // once the response arrives.
        final String duration = getDuration();
        // Bound to the fragment's lifecycle, so the subscription ends with the fragment and
        // mBaseFragment must not be null here.
        RxObservable
                .getObservable(RxObservable.createService(HttpApi.class).httpGetPublicFundAssetDetailAllocation(mSecurityId, duration), mBaseFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<List<MajorAssetAllocationTrendsBean>>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<List<MajorAssetAllocationTrendsBean>> listMrytBaseResponse) {
                        // If the user switched tabs while this request was in flight, the stale
                        // result is dropped, so a slower older response cannot overwrite a newer
                        // one.
                        if (!TextUtils.equals(duration, getDuration())) {
                            return;
                        }
                        if (!CollectionUtils.isEmpty(listMrytBaseResponse.getData())) { //大于零条数据
                            mLlContentContainer.setVisibility(View.VISIBLE);
                            mEmptyLayout.setVisibility(View.GONE);

                            // Keeps the first series with the most details. The comparison is
                            // strict, so a later series of equal length does not replace it.
                            maxLengthList.clear();
                            for (MajorAssetAllocationTrendsBean reqBean : listMrytBaseResponse.getData()) {
                                if (!CollectionUtils.isEmpty(reqBean.getFundAssetAllocationDetails())) {
                                    if (maxLengthList.size() < reqBean.getFundAssetAllocationDetails().size()) {
                                        maxLengthList.clear();
                                        // Copies the element references, not the items, so
                                        // processData's ratio changes also show through this list;
                                        // only the dates are read from it.
                                        maxLengthList.addAll(reqBean.getFundAssetAllocationDetails());
                                    }
                                }
                            }

                            // Assigned only after maxLengthList is rebuilt, since setData reads
                            // both.
                            myData = listMrytBaseResponse.getData();
                            setData();
                        } else { //没数据
                            mLlContentContainer.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void _onError(MrytErrorMsg mrytErrorMsg) {
                        // A stale error is ignored for the same reason as a stale success; a
                        // current one shows the empty layout.
                        if (!TextUtils.equals(duration, getDuration())) {
                            return;
                        }
                        mLlContentContainer.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    @SuppressLint("WrongConstant")
    private static class RightRecyAdapter extends BaseMultiItemQuickAdapter<RightListItem, BaseViewHolder> {
        public static final int ITEM_TIME = 0;
        public static final int ITEM_CONTENT = 1;

        public RightRecyAdapter(List<RightListItem> data) {
            super(data);
            addItemType(ITEM_TIME, R.layout.item_weight_client_info_analysis_fund_allocation_trend_time_list);
            addItemType(ITEM_CONTENT, R.layout.item_weight_client_info_analysis_fund_allocation_trend_content_list);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder holder, RightListItem item) {
            switch (item.getItemType()) {
                case ITEM_TIME: {
                    holder.setText(R.id.mTvStatusContent, item.getContent());
                    break;
                }
                case ITEM_CONTENT: {
                    CardView mCvCirclePoint = holder.getView(R.id.mCvCirclePoint);
                    TextView mTvName = holder.getView(R.id.mTvName);
                    TextView mTvProductRate = holder.getView(R.id.mTvProductRate);

                    // The colour comes from the bound position modulo 20, the same rule
                    // showLineChart uses by series index, so the dot and the rate text match the
                    // line.
                    mCvCirclePoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(holder.getBindingAdapterPosition() % 20)));
                    mTvName.setText(item.getContent());
                    mTvProductRate.setText(item.getRate());
                    mTvProductRate.setTextColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(holder.getBindingAdapterPosition() % 20)));
                    break;
                }
            }
        }

    }

    /**
     * A list row with a name, a rate text and an explicit type. The type defaults to 0, which is
     * ITEM_TIME, unless it is set.
     */
    private static class RightListItem implements MultiItemEntity {
        private String content;
        private String rate;
        private int custom_itemType;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setCustom_itemType(int custom_itemType) {
            this.custom_itemType = custom_itemType;
        }

        @Override
        public int getItemType() {
            // Returns the stored type, which the adapter uses to pick a layout and a binding
            // branch.
            return custom_itemType;
        }
    }
}

/*
 * A stacked bar chart with a two-column legend, showing monthly income broken down by fund.
 * setHttpRequestData stores the fragment and account book id, then posts a request for per-fund
 * monthly yield lists. On a non-empty response, myData and listLength are set, the legend is
 * refilled and drawChartData draws one bar per month with one stack segment per fund. The x-axis
 * formatter reads myData whenever the chart draws labels. Stack colors and legend dot colors come
 * from the same 20-entry cycle of CHART_COLOR_POOL, indexed by fund position, so segment k and
 * legend row k share a color.
 */
package com.RalteNex.ebay.view.weight.clientinfo;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.constant.ConstantKt;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.GetMonthYieldCurveListBean;
import com.RalteNex.ebay.model.bean.MonthYieldCurveListItem;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 客户资料-盈亏统计-月度收益分解
 */
public class ClientInfoProfitMonthlyIncomeBreakDownView extends FrameLayout {
    private BarChart mBcChart;
    private RecyclerView mRlvList;
    private BottomRecyAdapter mAdapter;

    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    /**
     * Funds from the last non-empty response, in server order; that order fixes stack index, color
     * and legend position.
     */
    private List<GetMonthYieldCurveListBean> myData;

    private BaseFragment mBaseFragment;
    /**
     * Read by httpGetMonthYieldCurve, so setHttpRequestData must run before the request does.
     */
    private String mAccountBookId;
    /**
     * The largest month-list size seen across funds, raised with Math.max in _onSuccess; it sets
     * the bar count and whether dragging and the 2x zoom apply.
     */
    private int listLength = 0;

    public ClientInfoProfitMonthlyIncomeBreakDownView(@NonNull Context context) {
        super(context);
        init();
    }

    public ClientInfoProfitMonthlyIncomeBreakDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClientInfoProfitMonthlyIncomeBreakDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated without attaching, then added as this view's single child, so the
        // lookups below search the inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_client_info_profit_monthly_income_break_down_view, this, false);
        mBcChart = view.findViewById(R.id.mBcChart);
        mRlvList = view.findViewById(R.id.mRlvList);
        addView(view);

        // Runs after the view lookups, because both methods dereference mBcChart and mRlvList.
        initView();
        initEvent();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Two legend entries per row; entries fill left to right in myData order.
        mRlvList.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        mAdapter = new BottomRecyAdapter(new ArrayList<>());
        mRlvList.setAdapter(mAdapter);
    }

    private void initEvent() {
        mBcChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    // The entry's data is the List<BarDataBean> that drawChartData attaches to
                    // each BarEntry, in the same order as the stack values. The stack index
                    // therefore picks the tapped fund. A failed cast or an out-of-range index
                    // falls into the catch and shows nothing.
                    List<BarDataBean> mDataBeanList = (List<BarDataBean>) e.getData();
                    if (mDataBeanList != null) {
                        BarDataBean barDataBean = mDataBeanList.get(h.getStackIndex());
                        ToastUtils.showShort(barDataBean.getProductName() + "\n收益:" + barDataBean.getyValue() + "(万)");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * 初始化图表
     */
    private void initChart() {
        mBcChart.getDescription().setEnabled(false);
        mBcChart.getLegend().setEnabled(false);
        mBcChart.setScaleEnabled(false);
        mBcChart.setPinchZoom(false);
        mBcChart.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mBcChart.setDrawGridBackground(false);
        mBcChart.setMaxVisibleValueCount(60);
        // Dragging is allowed only with 6 or more months, matching the zoom applied just below;
        // fewer bars all fit without scrolling.
        mBcChart.setDragEnabled(listLength >= 6);

        // A fresh matrix is used on every draw, so the zoom is reset each time instead of
        // compounding. When dragging is enabled the x axis is stretched two-fold: with 12 months,
        // about 6 bars fit on screen at once. Otherwise all bars fit unzoomed.
        Matrix matrix = new Matrix();
        matrix.postScale(listLength >= 6 ? 2f : 1f, 1f);
        mBcChart.getViewPortHandler().refresh(matrix, mBcChart, false);

        // The axes are set up on every draw, so the formatters always read the current myData.
        initX();
        initLeftY();
        initRightY();
    }

    /**
     * 初始化X轴
     */
    private void initX() {
        xAxis = mBcChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    // Labels come from the first fund whose month list reaches the bar's x index.
                    // A null myData falls into the catch and returns an empty label.
                    int index = (int) value;
                    for (GetMonthYieldCurveListBean bean : myData) {
                        if (!CollectionUtils.isEmpty(bean.getPositionYieldMonthVos()) && index < bean.getPositionYieldMonthVos().size()) {
                            return bean.getPositionYieldMonthVos().get(index).getEndDate();
                        }
                    }
                    return "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        });
    }

    /**
     * 初始化Y轴(左)
     */
    private void initLeftY() {
        leftYAxis = mBcChart.getAxisLeft();
        leftYAxis.setDrawGridLines(true);
        // Ten labels, not forced, so the chart may place them at rounder steps.
        leftYAxis.setLabelCount(10, false);
        leftYAxis.setTextColor(ColorUtils.string2Int("#804A4A4A"));
        leftYAxis.setGridColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setAxisLineColor(ColorUtils.getColor(R.color.grid_line_color));
        leftYAxis.setDrawZeroLine(true);
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Two decimals with a unit suffix; for example 1.5 becomes "1.50(万)".
                return NumberUtils.format(value, 2) + "(万)";
            }
        });
    }

    /**
     * 初始化Y轴(右)
     */
    private void initRightY() {
        rightYaxis = mBcChart.getAxisRight();
        // Only the left axis shows a scale; the right axis is hidden.
        rightYaxis.setEnabled(false);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawZeroLine(false);
    }

    /**
     * 分解图形的最小单个数值
     */
    private float getMinValue() {
        // Starting at 0 keeps the result at or below zero; values 1.2 and -0.5 give -0.5, and
        // all-positive data gives 0.
        float returnValue = 0f;
        for (GetMonthYieldCurveListBean bean : myData) {
            // A null monthPerf throws inside the loop, which ends that fund's scan but keeps the
            // minimum found so far.
            try {
                if (!CollectionUtils.isEmpty(bean.getPositionYieldMonthVos())) {
                    for (MonthYieldCurveListItem item : bean.getPositionYieldMonthVos()) {
                        returnValue = (float)Math.min(returnValue, item.getMonthPerf().doubleValue());
                    }
                }
            } catch (Exception e) {
                returnValue = Math.min(returnValue, 0f);
            }
        }
        return returnValue;
    }

    /**
     * 分解图形的最大单个数值
     */
    private float getMaxValue() {
        // Starting at 0 keeps the result at or above zero; values -0.3 and 0.8 give 0.8, and
        // all-negative data gives 0.
        float returnValue = 0f;
        for (GetMonthYieldCurveListBean bean : myData) {
            try {
                if (!CollectionUtils.isEmpty(bean.getPositionYieldMonthVos())) {
                    for (MonthYieldCurveListItem item : bean.getPositionYieldMonthVos()) {
                        returnValue = (float)Math.max(returnValue, item.getMonthPerf().doubleValue());
                    }
                }
            } catch (Exception e) {
                returnValue = Math.max(returnValue, 0f);
            }
        }
        return returnValue;
    }

    /**
     * 绘制图表
     */
    private void drawChartData() {
        // initChart runs first so the drag flag and zoom match the current listLength before the
        // data is set.
        initChart();

        List<IBarDataSet> mBarDataSetList = new ArrayList<>();
        List<BarEntry> mBarEntryList = new ArrayList<>();
        List<Integer> mColorsList = new ArrayList<>();
        // Builds one stacked bar per month index j, placed at x = j. Its stack holds one value per
        // fund in myData order, with 0 for a fund that has no monthPerf at j. For example, funds
        // with values 1.0, null and -0.4 give the stack [1.0, 0, -0.4] and the names of all three.
        for (int j = 0; j < listLength; j++) {
            // If building one month throws, only that bar is skipped; later bars keep their own x
            // = j, which leaves a gap.
            try {
                List<BarDataBean> mDataBeanList = new ArrayList<>();
                for (GetMonthYieldCurveListBean bean : myData) {
                    // yValue stays at its default 0 when the fund has no usable value for month j,
                    // so every stack has one slot per fund.
                    BarDataBean mBar = new BarDataBean();
                    mBar.setProductName(bean.getFundName());
                    List<MonthYieldCurveListItem> months = bean.getPositionYieldMonthVos();
                    if (!CollectionUtils.isEmpty(months) && j < months.size() && months.get(j).getMonthPerf() != null) {
                        mBar.setyValue(months.get(j).getMonthPerf().floatValue());
                    }
                    mDataBeanList.add(mBar);
                }
                // Values are copied in fund order, so stack index i is fund i, which the tap
                // handler relies on.
                float[] mValuesArr = new float[mDataBeanList.size()];
                for (int i = 0; i < mDataBeanList.size(); i++) {
                    mValuesArr[i] = mDataBeanList.get(i).getyValue();
                }
                mBarEntryList.add(new BarEntry(j, mValuesArr, mDataBeanList));
            } catch (Exception e) {

            }
        }
        // One color per fund, cycling through 20 pool entries; fund index 20 reuses the color of
        // index 0, the same as the legend.
        for (int k = 0; k < myData.size(); k++) {
            mColorsList.add(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(k % 20)));
        }

        BarDataSet mBarDataSet = new BarDataSet(mBarEntryList, "月度收益分解");
        mBarDataSet.setColors(mColorsList);
        // Values are not drawn, so the formatter below only has an effect if value drawing is
        // turned on.
        mBarDataSet.setDrawValues(false);
        mBarDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Zero and negative segments get no label; positive ones show the raw float with
                // the unit.
                if (value <= 0f) {
                    return "";
                } else {
                    return value + "(万)";
                }
            }
        });
        mBarDataSetList.add(mBarDataSet);

        BarData barData = new BarData(mBarDataSetList);
        // The bar width is 0.5 x-units, and bars sit one unit apart, so half of each slot is gap.
        barData.setBarWidth(10 * 0.05f);

        mBcChart.setData(barData);
        // Pads the x range by half a bar on each side so the first and last bars are not clipped.
        mBcChart.setFitBars(true);
    }

    /*********************************************************************************************************************************************************************************************************************************************************
     *                                                                                     Http Request                                                                                   *
     ********************************************************************************************************************************************************************************************************************************************************/

    /**
     * 设置请求的数据
     */
    public void setHttpRequestData(BaseFragment baseFragment, String accountBookId) {
        mBaseFragment = baseFragment;
        mAccountBookId = accountBookId;
        // The request is posted to the view's message queue rather than run inline, so it starts
        // after the current call returns.
        post(this::httpGetMonthYieldCurve);
    }

    /**
     * 接口请求-获取盈亏月度收益分解
     */
    private void httpGetMonthYieldCurve() {
        // The request is bound to the fragment's lifecycle through bindToLifecycle, so
        // mBaseFragment must be non-null here.
        RxObservable.getObservable(RxObservable.createService(HttpApi.class).httpGetMonthYieldCurve(mAccountBookId), mBaseFragment.bindToLifecycle())
            .subscribe(new MrytBaseObserver<MrytBaseResponse<List<GetMonthYieldCurveListBean>>>() {
                @Override
                protected void _onSuccess(MrytBaseResponse<List<GetMonthYieldCurveListBean>> data) {
                    // A null or empty list leaves the previous chart and legend unchanged.
                    if (!CollectionUtils.isEmpty(data.getData())) {
                        myData = data.getData();
                        for (GetMonthYieldCurveListBean bean : myData) {
                            if (!CollectionUtils.isEmpty(bean.getPositionYieldMonthVos())) {
                                // For example, funds with 12, 7 and no months leave listLength at
                                // 12, or higher if a previous value was larger.
                                listLength = Math.max(bean.getPositionYieldMonthVos().size(), listLength);
                            }
                        }
                        List<ItemDataBean> mBeanList = new ArrayList<>();
                        for (GetMonthYieldCurveListBean bean : myData) {
                            ItemDataBean itemDataBean = new ItemDataBean();
                            itemDataBean.setProductName(bean.getFundName());
                            if (!CollectionUtils.isEmpty(bean.getPositionYieldMonthVos())) {
                                try {
                                    // Funds with months get an empty rate string; funds without
                                    // months keep a null rate. Either way the rate column shows no
                                    // figure.
                                    itemDataBean.setProductRate("");
                                } catch (Exception e) {
                                    itemDataBean.setProductRate("");
                                }
                            }
                            mBeanList.add(itemDataBean);
                        }
                        // The legend is rebuilt in myData order before the chart, so legend row k
                        // and stack segment k describe the same fund.
                        mAdapter.setNewData(mBeanList);
                        drawChartData();
                    }
                }
            });
    }

    /**********************************************************************************************************************************************************************************************************************************************************
     *                                                                                       Bean                                                                                         *
     *********************************************************************************************************************************************************************************************************************************************************/

    /**
     * 柱状图的每条栈关联的对象
     */
    private static class BarDataBean {
        private String productName;
        /**
         * Stays at 0 for a fund with no value at that month, which keeps the stack length equal to
         * the fund count.
         */
        private float yValue;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public float getyValue() {
            return yValue;
        }

        public void setyValue(float yValue) {
            this.yValue = yValue;
        }
    }

    /**
     * 底部脚注信息
     */
    private static class ItemDataBean {
        private String productName;
        /**
         * Bound to the rate TextView by the adapter; _onSuccess only ever assigns it an empty
         * string.
         */
        private String productRate;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductRate() {
            return productRate;
        }

        public void setProductRate(String productRate) {
            this.productRate = productRate;
        }
    }

    /**
     * Adapter
     */
    private static class BottomRecyAdapter extends BaseQuickAdapter<ItemDataBean, BaseViewHolder> {

        public BottomRecyAdapter(@Nullable List<ItemDataBean> data) {
            super(R.layout.item_weight_client_profit_monthly_income_break_down_content_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemDataBean item) {
            CardView mCvCirclePoint = helper.getView(R.id.mCvCirclePoint);
            TextView mTvProductName = helper.getView(R.id.mTvProductName);
            TextView mTvProductRate = helper.getView(R.id.mTvProductRate);
            // The dot color uses the bound position modulo 20, the same rule drawChartData uses
            // for stack colors, so each legend dot matches its fund's segment.
            mCvCirclePoint.setCardBackgroundColor(ColorUtils.string2Int(ConstantKt.getCHART_COLOR_POOL().get(helper.getBindingAdapterPosition() % 20)));
            mTvProductName.setText(item.getProductName());
            mTvProductRate.setText(item.getProductRate());
        }
    }
}

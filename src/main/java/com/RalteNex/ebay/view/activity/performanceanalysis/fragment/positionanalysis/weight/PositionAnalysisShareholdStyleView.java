/*
 * Shows a fund's seven ability scores both as a filled radar chart and as a list of names and
 * scores. setRequestData stores the fragment and security id and posts one request. A response
 * with data fills in the update date, the chart and the list, while empty data or an error shows
 * the empty layout instead. The axis labels, the entry order in drawChart and the list rows all
 * follow the same fixed ability order, from stock selection to duration allocation, so each label
 * lines up with its score.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.base.BaseFragment;
import com.RalteNex.ebay.http.RxObservable;
import com.RalteNex.ebay.http.base.MrytBaseObserver;
import com.RalteNex.ebay.http.base.MrytBaseResponse;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.RalteNex.ebay.model.HttpApi;
import com.RalteNex.ebay.model.bean.SyfxGetFundPerfAbilityBean;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description  持仓分析——持仓风格
 * </p>
 */
public class PositionAnalysisShareholdStyleView extends FrameLayout {
    /**
     * Shown when a response carries data and hidden otherwise, always the opposite of mEmptyLayout
     * after a response.
     */
    private LinearLayout mLlContentContainer;
    private View mEmptyLayout;
    private TextView mTvUpdateTime;
    private RadarChart mRadarChart;
    private RecyclerView mRlvTopList;
    /**
     * Created once in initView with an empty list and refilled through setNewData on each
     * successful response.
     */
    private PositionAnalysisShareholdStyleRecyAdapter mAdapter;
    /**
     * Must be set by setRequestData before the request runs, because the request binds to this
     * fragment's lifecycle.
     */
    private BaseFragment mFragment;
    private String mSecurityId;

    public PositionAnalysisShareholdStyleView(@NonNull Context context) {
        super(context);

        init();
    }

    public PositionAnalysisShareholdStyleView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PositionAnalysisShareholdStyleView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Inflates the layout detached, looks up the children and then attaches it; the list and chart
     * setup need those references, so they run last.
     */
    private void init() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.weight_position_analysis_share_hold_style_view, this, false);
        mLlContentContainer = view.findViewById(R.id.mLlContentContainer);
        mEmptyLayout = view.findViewById(R.id.mEmptyLayout);
        mTvUpdateTime = view.findViewById(R.id.mTvUpdateTime);
        mRadarChart = view.findViewById(R.id.mRadarChart);
        mRlvTopList = view.findViewById(R.id.mRlvTopList);
        addView(view);
        initView();
        initChartView();
    }

    /**
     * Vertical, non-reversed list; the adapter starts empty, so the list shows no rows until data
     * arrives.
     */
    private void initView() {
        mRlvTopList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRlvTopList.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new PositionAnalysisShareholdStyleRecyAdapter(new ArrayList<>());
        mRlvTopList.setAdapter(mAdapter);
    }

    /**
     * Configures the chart once: hides the description and legend, draws a light grey web, sets
     * the no-data text, and fixes the label formatting and radial range. drawChart later supplies
     * only the data.
     */
    private void initChartView() {
        mRadarChart.getDescription().setEnabled(false);
        Legend l = mRadarChart.getLegend();
        l.setEnabled(false);
        mRadarChart.setWebLineWidth(1f);
        mRadarChart.setWebColor(Color.LTGRAY);
        mRadarChart.setWebLineWidthInner(1f);
        mRadarChart.setWebColorInner(Color.LTGRAY);
        // A web alpha of 50 on the 0 to 255 scale keeps the grid faint.
        mRadarChart.setWebAlpha(50);
        mRadarChart.setDrawWeb(true);
        mRadarChart.setNoDataText("暂无数据");
        mRadarChart.setNoDataTextColor(ColorUtils.getColor(R.color.color_999999));
        // Both axes animate over 1400 ms with an ease-in-out curve.
        mRadarChart.animateXY(1400, 1400, Easing.EaseInOutQuad);
        // 设置X轴数据
        XAxis xAxis = mRadarChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);

        // Maps an axis index to its ability label. The int cast drops any fraction first, and the
        // modulo wraps indices past the last label, so 7 gives index 0 and 9 gives index 2.
        xAxis.setValueFormatter(new ValueFormatter() {
            // This order must match the entry order in drawChart, because entry i is labelled
            // mActivities[i].
            private final String[] mActivities = new String[]{"选股", "行业选择", "资产配置", "资产管理", "个券选择", "券种配置", "久期配置"};

            @Override
            public String getFormattedValue(float value) {
                return mActivities[(int) value % mActivities.length];
            }
        });
        xAxis.setTextColor(ColorUtils.getColor(R.color.color_333333));
        // 设置Y轴数据
        YAxis yAxis = mRadarChart.getYAxis();
        // Requests seven label steps without forcing that exact count; the labels are hidden below
        // anyway.
        yAxis.setLabelCount(7, false);
        yAxis.setTextSize(8f);
        // Fixes the radial scale at 0 to 5, so every fund is drawn against the same scale instead
        // of one fitted to its own maximum.
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(5f);
        yAxis.setDrawLabels(false);// 隐藏雷达图上的轴附属字体
    }

    /**
     * Stores the fragment and security id, then posts the request to the UI queue so it runs after
     * this call returns.
     */
    public void setRequestData(BaseFragment fragment, String securityId) {
        mFragment = fragment;
        mSecurityId = securityId;

        post(this::httpSyfxGetFundPerfAbility);
    }

    /**
     * Builds one filled data set of seven entries, one per ability in axis order, and replaces any
     * earlier chart data; a null bean leaves the chart as it was. Each score is narrowed from
     * double to float.
     */
    private void drawChart(SyfxGetFundPerfAbilityBean baseData) {
        if (baseData == null) {
            return;
        }

        ArrayList<RadarEntry> entries = new ArrayList<>();

        // the entries
        entries.add(new RadarEntry((float) baseData.getSelectionAbility())); // 选股
        entries.add(new RadarEntry((float) baseData.getIndustryAbility())); // 行业选择
        entries.add(new RadarEntry((float) baseData.getAllocationAblity())); // 资产配置
        entries.add(new RadarEntry((float) baseData.getManagementAbility())); // 资产管理
        entries.add(new RadarEntry((float) baseData.getBondSelectionAbility())); // 个券选择
        entries.add(new RadarEntry((float) baseData.getBondAllocationAbility())); // 券种配置
        entries.add(new RadarEntry((float) baseData.getBondDurationAbility())); // 久期配置
        // Only a label; the legend that would show it is disabled.
        RadarDataSet set1 = new RadarDataSet(entries, "持仓归因");
        set1.setColor(ColorUtils.getColor(R.color.app_main_color));
        set1.setFillColor(ColorUtils.getColor(R.color.app_main_color));
        set1.setDrawFilled(true);
        // A fill alpha of 180 out of 255 keeps the fill mostly opaque under the outline.
        set1.setFillAlpha(180);
        set1.setLineWidth(1f);
        set1.setDrawHighlightCircleEnabled(true);
        set1.setDrawHighlightIndicators(false);
        ArrayList<IRadarDataSet> sets = new ArrayList<>();
        sets.add(set1);
        RadarData ff = new RadarData(sets);
        ff.setValueTextSize(8f);
        // Point values are not drawn, so the text size and colour set around this line only matter
        // if drawing is turned on.
        ff.setDrawValues(false);
        ff.setValueTextColor(Color.WHITE);
        mRadarChart.setData(ff);
        mRadarChart.invalidate();
    }

    /**
     * One list row: an ability name and its score.
     */
    private static class ShareholdStyleItem {
        private String title;// 项目名称
        private double value;// 值

        public ShareholdStyleItem(String title, double value) {
            this.title = title;
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }

    /**
     * Renders each item into the list row layout, with the name in one column and the score in the
     * other.
     */
    private static class PositionAnalysisShareholdStyleRecyAdapter extends BaseQuickAdapter<ShareholdStyleItem, BaseViewHolder> {

        public PositionAnalysisShareholdStyleRecyAdapter(List<ShareholdStyleItem> items) {
            super(R.layout.item_position_analysis_share_hold_style_list_layout, items);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareholdStyleItem item) {
            helper.setText(R.id.mTvIndexName, item.getTitle());// 设置指标名称
            // Formats the score to two fraction digits, so 3.14159 shows as 3.14.
            helper.setText(R.id.mTvThisProduct, NumberUtils.format(item.getValue(), 2));// 本产品贡献
        }
    }

    /**
     * Sends one request per setRequestData call with no period choice and keeps no sequence
     * number, so each response is applied as it arrives.
     */
    private void httpSyfxGetFundPerfAbility() {
        RxObservable.getObservable(
                RxObservable.createService(HttpApi.class).httpSyfxGetFundPerfAbility(mSecurityId)
                , mFragment.bindToLifecycle())
                .subscribe(new MrytBaseObserver<MrytBaseResponse<SyfxGetFundPerfAbilityBean>>() {
                    @Override
                    protected void _onSuccess(MrytBaseResponse<SyfxGetFundPerfAbilityBean> response) {
                        if (response.getData() != null) {
                            mLlContentContainer.setVisibility(VISIBLE);
                            mEmptyLayout.setVisibility(GONE);
                            // Prefixes the end date with the update label and shows the date text
                            // exactly as the response gives it.
                            mTvUpdateTime.setText("数据更新于:" + response.getData().getEndDate());
                            // The chart and the list are filled from the same bean in the same
                            // ability order.
                            drawChart(response.getData());
                            List<ShareholdStyleItem> list = new ArrayList<>();
                            list.add(new ShareholdStyleItem("选股能力", response.getData().getSelectionAbility()));
                            list.add(new ShareholdStyleItem("行业选择能力", response.getData().getIndustryAbility()));
                            list.add(new ShareholdStyleItem("资产配置能力", response.getData().getAllocationAblity()));
                            list.add(new ShareholdStyleItem("资产管理能力", response.getData().getManagementAbility()));
                            list.add(new ShareholdStyleItem("个券选择能力", response.getData().getBondSelectionAbility()));
                            list.add(new ShareholdStyleItem("券种配置能力", response.getData().getBondAllocationAbility()));
                            list.add(new ShareholdStyleItem("久期配置能力", response.getData().getBondDurationAbility()));

                            mAdapter.setNewData(list);
                        } else {
                            mLlContentContainer.setVisibility(GONE);
                            mEmptyLayout.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    protected void _onError(MrytErrorMsg msg) {
                        // An error shows the empty layout and leaves the chart and list contents
                        // unchanged.
                        mLlContentContainer.setVisibility(GONE);
                        mEmptyLayout.setVisibility(VISIBLE);
                    }
                });
    }
}

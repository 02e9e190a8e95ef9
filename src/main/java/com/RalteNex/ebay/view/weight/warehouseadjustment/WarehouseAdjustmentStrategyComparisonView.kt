/*
 * Shows two pie charts that compare a strategy distribution before and after optimization, each
 * with a list of legend rows built from the same entries. Construction inflates the layout and
 * styles both charts once. setData then stores the bean and rebuilds both charts and both legend
 * lists, one from its original list and one from its optimized list. Each slice and its legend dot
 * take the same colour from CHART_COLOR_POOL by index modulo 20. Slice labels, values and centre
 * text are drawn transparent or at zero size, so the percentages can be read only from the legend
 * rows.
 */
package com.RalteNex.ebay.view.weight.warehouseadjustment

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.constant.CHART_COLOR_POOL
import com.RalteNex.ebay.model.bean.WhGetFundAllocationDetailOtherDataBean
import com.blankj.utilcode.util.ColorUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter

import java.text.DecimalFormat

class WarehouseAdjustmentStrategyComparisonView : FrameLayout {

    private var mBeforePieChart: PieChart? = null
    private var mLlBeforeContainer: LinearLayout? = null

    private var mAfterPieChart: PieChart? = null
    private var mLlAfterContainer: LinearLayout? = null

    /**
     * Holds the last bean passed to setData. While it is null, both update methods build empty
     * data sets and leave both legend lists cleared.
     */
    private var mBean: WhGetFundAllocationDetailOtherDataBean? = null


    /**
     * All three constructors call init, so the layout is inflated whether the view is created from
     * code or from XML.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }


    /**
     * Can be called more than once. Each update removes the old legend rows before adding new ones
     * and replaces the chart data instead of appending to it.
     */
    fun setData(bean: WhGetFundAllocationDetailOtherDataBean?) {
        mBean = bean

        updateBeforeUiData()
        updateAfterUiData()
    }

    private fun init() {
        // The layout is inflated with attachToRoot false and then added by addView, so its root
        // becomes a child of this FrameLayout.
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.weight_warehouse_adjustment_strategy_comparison_view,
            this,
            false
        )
        addView(rootView)

        // The fields stay nullable and every later access to them uses ?., so an id missing from
        // the layout skips that chart's work instead of throwing.
        mBeforePieChart = rootView.findViewById(R.id.mBeforePieChart)
        mLlBeforeContainer = rootView.findViewById(R.id.mLlBeforeContainer)

        mAfterPieChart = rootView.findViewById(R.id.mAfterPieChart)
        mLlAfterContainer = rootView.findViewById(R.id.mLlAfterContainer)

        initView()

        initEvent()
    }

    private fun initView() {
        mBeforePieChart?.description?.isEnabled = false
        mBeforePieChart?.setBackgroundColor(Color.TRANSPARENT)
        mBeforePieChart?.isRotationEnabled = false
        mBeforePieChart?.isHighlightPerTapEnabled = false
        mBeforePieChart?.legend?.isEnabled = false
        mBeforePieChart?.setExtraOffsets(0f, 0f, 0f, 0f)
        mBeforePieChart?.animateY(1400, Easing.EaseInOutCirc)
        // Entry labels stay enabled but get a transparent colour and zero size, so nothing visible
        // is drawn on the slices.
        mBeforePieChart?.setDrawEntryLabels(true)
        mBeforePieChart?.setEntryLabelColor(Color.TRANSPARENT)
        mBeforePieChart?.setEntryLabelTextSize(0f)
        mBeforePieChart?.setCenterTextColor(Color.TRANSPARENT)

        mAfterPieChart?.description?.isEnabled = false
        mAfterPieChart?.setBackgroundColor(Color.TRANSPARENT)
        mAfterPieChart?.isRotationEnabled = false
        mAfterPieChart?.isHighlightPerTapEnabled = false
        mAfterPieChart?.legend?.isEnabled = false
        mAfterPieChart?.setExtraOffsets(0f, 0f, 0f, 0f)
        mAfterPieChart?.animateY(1400, Easing.EaseInOutCirc)
        mAfterPieChart?.setDrawEntryLabels(true)
        mAfterPieChart?.setEntryLabelColor(Color.TRANSPARENT)
        mAfterPieChart?.setEntryLabelTextSize(0f)
        mAfterPieChart?.setCenterTextColor(Color.TRANSPARENT)
    }

    /**
     * Keeps at most two decimals and drops trailing zeros. For example, pct 0.1234 shows as 12.34
     * after the ×100 in the legend text, and 0.5 shows as 50.
     */
    private val numberFormat = DecimalFormat("###0.##")
    private fun updateBeforeUiData() {
        mLlBeforeContainer?.removeAllViews()
        val yVals1: MutableList<PieEntry> = ArrayList()
        val colors = ArrayList<Int>()

        // pct is treated as a fraction. The raw value sizes the slice, while the legend text
        // multiplies it by 100. A pie chart sizes each slice by its share of the total, so the
        // values do not have to add up to 1.
        mBean?.original?.strategyDistributionList?.forEachIndexed { index, it ->
            yVals1.add(PieEntry(it.pct.toFloat()))
            // index % 20 keeps the lookup within the first twenty pool entries, so the entry at
            // index 20 reuses the colour of the entry at index 0.
            colors.add(ColorUtils.string2Int(CHART_COLOR_POOL[index % 20]))

            val itemView = LayoutInflater.from(context).inflate(
                R.layout.include_warehouse_adjustment_strategy_comparison_item_layout,
                mLlBeforeContainer,
                false
            )
            val mPoint = itemView.findViewById<CardView>(R.id.mPoint)
            val mTvStrategy = itemView.findViewById<TextView>(R.id.mTvStrategy)
            // The dot uses the same colour expression as the slice, which keeps each legend row
            // matched to its slice.
            mPoint.setCardBackgroundColor(ColorUtils.string2Int(CHART_COLOR_POOL[index % 20]))
            mTvStrategy.text = it.strategyName + " " + numberFormat.format(it.pct * 100) + "%"
            mLlBeforeContainer?.addView(itemView)
        }

        // 饼状图数据集
        val dataSet = PieDataSet(yVals1, "优化前")
        dataSet.sliceSpace = 3f
        dataSet.selectionShift = 30f
        // 添加颜色
        dataSet.colors = colors
        dataSet.valueTextSize = 0f

        val data = PieData(dataSet)
        data.setDrawValues(true)
        // 数字
        data.setValueTextColor(Color.TRANSPARENT)
        data.setValueTextSize(0f)
        // Value显示的格式
        data.setValueFormatter(PercentFormatter())
        // Assigning the data replaces the previous PieData, so repeated setData calls do not pile
        // up slices.
        mBeforePieChart?.data = data
        // 撤销所有的亮点
        mBeforePieChart?.highlightValues(null)
        // 更新
        mBeforePieChart?.invalidate()
    }

    /**
     * Repeats updateBeforeUiData for the optimized list. The two methods differ only in the source
     * list and in which chart and container they write to.
     */
    private fun updateAfterUiData() {
        mLlAfterContainer?.removeAllViews()
        val yVals1: MutableList<PieEntry> = ArrayList()
        val colors = ArrayList<Int>()

        // If the optimized block or its list is null, the loop is skipped, which leaves an empty
        // chart and an empty legend.
        mBean?.optimized?.strategyDistributionList?.forEachIndexed { index, it ->
            yVals1.add(PieEntry(it.pct.toFloat()))
            colors.add(ColorUtils.string2Int(CHART_COLOR_POOL[index % 20]))

            val itemView = LayoutInflater.from(context).inflate(
                R.layout.include_warehouse_adjustment_strategy_comparison_item_layout,
                mLlBeforeContainer,
                false
            )
            val mPoint = itemView.findViewById<CardView>(R.id.mPoint)
            val mTvStrategy = itemView.findViewById<TextView>(R.id.mTvStrategy)
            mPoint.setCardBackgroundColor(ColorUtils.string2Int(CHART_COLOR_POOL[index % 20]))
            mTvStrategy.text = it.strategyName + " " + numberFormat.format(it.pct * 100) + "%"
            mLlAfterContainer?.addView(itemView)
        }

        // 饼状图数据集
        val dataSet = PieDataSet(yVals1, "优化前")
        dataSet.sliceSpace = 3f
        dataSet.selectionShift = 30f
        // 添加颜色
        dataSet.colors = colors
        dataSet.valueTextSize = 0f

        val data = PieData(dataSet)
        data.setDrawValues(true)
        // 数字
        data.setValueTextColor(Color.TRANSPARENT)
        data.setValueTextSize(0f)
        // Value显示的格式
        data.setValueFormatter(PercentFormatter())
        // Set after the legend rows are added, so the chart and its legend are rebuilt in the same
        // call.
        mAfterPieChart?.data = data
        // 撤销所有的亮点
        mAfterPieChart?.highlightValues(null)
        // 更新
        mAfterPieChart?.invalidate()
    }

    private fun initEvent() {

    }
}

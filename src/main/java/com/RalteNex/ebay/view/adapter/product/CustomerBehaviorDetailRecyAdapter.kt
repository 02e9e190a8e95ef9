/*
 * Binds one behaviour-analysis card per item, with an accent taken from mainColor. itemType
 * decides which of the item's lists feeds a top nested list, a pie chart and a bottom ranked list:
 * type 0 reads mostViewContent, types 2 and 3 read mostViewFund, and types 1, 4 and 5 read
 * mostViewProduct. Each nested list gets a fresh layout manager and has its adapter cleared before
 * a new one is attached, so a recycled card's lists do not keep the previous item's adapter.
 */
package com.RalteNex.ebay.view.adapter.product

import android.graphics.Color
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.CustomerBehaviorAnalysisBean
import com.RalteNex.ebay.model.bean.MostViewContent
import com.RalteNex.ebay.view.weight.FullyLinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter

import java.util.ArrayList

/*
* 浏览文章类型
* */
const val BEHAVIOR_ARTICLE_TYPE = 0

/*
* 浏览产品类型
* */
const val BEHAVIOR_PRODUCT_TYPE = 1

/*
* 浏览基金经理类型
* */
const val BEHAVIOR_FUND_MANAGER_TYPE = 2

/*
* 浏览基金公司类型
* */
const val BEHAVIOR_FUND_COMPANY_TYPE = 3

/*
* 浏览产品指标类型
* */
const val BEHAVIOR_PRODUCT_INDICATORS_TYPE = 4

/*
* 浏览机构规模类型
* */
const val BEHAVIOR_ORGANIZATION_SIZE_TYPE = 5

/**
 * 用户习惯详情
 */
class CustomerBehaviorDetailRecyAdapter(data: MutableList<CustomerBehaviorAnalysisBean>) :
    BaseQuickAdapter<CustomerBehaviorAnalysisBean, BaseViewHolder>(
        R.layout.item_customer_behavior_detail_list_layout, data
    ) {
    override fun convert(helper: BaseViewHolder, item: CustomerBehaviorAnalysisBean) {

        item.apply {
            // mainColor is passed to ColorUtils.getColor, so it holds a colour resource id rather
            // than a colour value. The same id tints the top list and the pie slices.
            helper.getView<CardView>(R.id.mCvLine).setCardBackgroundColor(ColorUtils.getColor(mainColor))
            helper.setText(R.id.mTvBigTitle, topBigTitle)

            val rlvTopList = helper.getView<RecyclerView>(R.id.mRlvTopList)
            rlvTopList.layoutManager = FullyLinearLayoutManager(helper.itemView.context, RecyclerView.VERTICAL, false)
            // Cleared first so that, when the selected list is null, the card shows an empty top
            // list rather than the previous item's.
            rlvTopList.adapter = null
            when (itemType) {
                BEHAVIOR_ARTICLE_TYPE -> {
                    if (mostViewContent != null) {
                        rlvTopList.adapter = CustomerBehaviorDetailTopRecyAdapter(mostViewContent).apply {
                            setColor(mainColor)
                        }
                    }
                    // Called even when the list is null, in which case showPieChart builds a chart
                    // with no slices.
                    showPieChart(helper.getView<PieChart>(R.id.mPieChart), this, mostViewContent)
                }

                BEHAVIOR_PRODUCT_TYPE -> {
                    if (mostViewProduct != null) {
                        rlvTopList.adapter = CustomerBehaviorDetailTopRecyAdapter(mostViewProduct).apply {
                            setColor(mainColor)
                        }
                    }
                    showPieChart(helper.getView<PieChart>(R.id.mPieChart), this, mostViewProduct)
                }

                BEHAVIOR_FUND_MANAGER_TYPE -> {
                    if (mostViewFund != null) {
                        rlvTopList.adapter = CustomerBehaviorDetailTopRecyAdapter(mostViewFund).apply {
                            setColor(mainColor)
                        }
                    }
                    showPieChart(helper.getView<PieChart>(R.id.mPieChart), this, mostViewFund)
                }

                BEHAVIOR_FUND_COMPANY_TYPE -> {
                    // Reads the same mostViewFund list as type 2.
                    if (mostViewFund != null) {
                        rlvTopList.adapter = CustomerBehaviorDetailTopRecyAdapter(mostViewFund).apply {
                            setColor(mainColor)
                        }
                    }
                    showPieChart(helper.getView<PieChart>(R.id.mPieChart), this, mostViewFund)
                }

                BEHAVIOR_PRODUCT_INDICATORS_TYPE -> {
                    if (mostViewProduct != null) {
                        rlvTopList.adapter = CustomerBehaviorDetailTopRecyAdapter(mostViewProduct).apply {
                            setColor(mainColor)
                        }
                    }
                    showPieChart(helper.getView<PieChart>(R.id.mPieChart), this, mostViewProduct)
                }

                BEHAVIOR_ORGANIZATION_SIZE_TYPE -> {
                    if (mostViewProduct != null) {
                        rlvTopList.adapter = CustomerBehaviorDetailTopRecyAdapter(mostViewProduct).apply {
                            setColor(mainColor)
                        }
                    }
                    showPieChart(helper.getView<PieChart>(R.id.mPieChart), this, mostViewProduct)
                }
            }

            // smallIcon is used as a drawable resource id.
            helper.getView<ImageView>(R.id.mIvIcon).setImageResource(smallIcon)
            helper.setText(R.id.mTvSmallTitle, smallTitle)


            val rlvBottomList = helper.getView<RecyclerView>(R.id.mRlvBottomList)
            rlvBottomList.layoutManager = FullyLinearLayoutManager(helper.itemView.context, RecyclerView.VERTICAL, false)
            // Cleared for the same reason as the top list. The bottom adapter is given no colour.
            rlvBottomList.adapter = null

            // Repeats the type-to-list mapping of the first when, so a new type needs a branch in
            // both.
            when (itemType) {
                BEHAVIOR_ARTICLE_TYPE -> {
                    if (mostViewContent != null) {
                        rlvBottomList.adapter = CustomerBehaviorDetailBottomRecyAdapter(mostViewContent)
                    }
                }

                BEHAVIOR_PRODUCT_TYPE -> {
                    if (mostViewProduct != null) {
                        rlvBottomList.adapter = CustomerBehaviorDetailBottomRecyAdapter(mostViewProduct)
                    }
                }

                BEHAVIOR_FUND_MANAGER_TYPE -> {
                    if (mostViewFund != null) {
                        rlvBottomList.adapter = CustomerBehaviorDetailBottomRecyAdapter(mostViewFund)
                    }
                }

                BEHAVIOR_FUND_COMPANY_TYPE -> {
                    if (mostViewFund != null) {
                        rlvBottomList.adapter = CustomerBehaviorDetailBottomRecyAdapter(mostViewFund)
                    }
                }

                BEHAVIOR_PRODUCT_INDICATORS_TYPE -> {
                    if (mostViewProduct != null) {
                        rlvBottomList.adapter = CustomerBehaviorDetailBottomRecyAdapter(mostViewProduct)
                    }
                }

                BEHAVIOR_ORGANIZATION_SIZE_TYPE -> {
                    if (mostViewProduct != null) {
                        rlvBottomList.adapter = CustomerBehaviorDetailBottomRecyAdapter(mostViewProduct)
                    }
                }
            }

        }


    }

    /**
     * 展示饼图
     */
    private fun showPieChart(
        mPieChart: PieChart,
        item: CustomerBehaviorAnalysisBean,
        list: MutableList<MostViewContent>?
    ) {
        // Configures the chart as a static ring with no description, legend, rotation or tap
        // highlight. Its labels and values are drawn but invisible, and it gets one slice per list
        // entry.
        mPieChart.description.isEnabled = false
        //  设置是否显示图表的说明文字
        mPieChart.setBackgroundColor(Color.TRANSPARENT)
        //  设置背景颜色
        mPieChart.isRotationEnabled = false
        //  设置是否可以通过手动滑动旋转
        mPieChart.isHighlightPerTapEnabled = false
        //  设置单击某个块时其高亮是否可见

        val mLegend: Legend = mPieChart.legend
        mLegend.isEnabled = false

        mPieChart.setExtraOffsets(0f, 0f, 0f, 0f)
        // Slices animate in over 1400 ms along the Y axis each time the card is bound, including
        // when it is recycled.
        mPieChart.animateY(1400, Easing.EaseInOutCirc)
        // Entry labels stay enabled but are drawn transparent at size 0, so none are visible.
        mPieChart.setDrawEntryLabels(true)
        //  设置 " Entry "标签是否应该绘制在 PieChart 的每个扇区
        mPieChart.setEntryLabelColor(Color.TRANSPARENT)
        //  设置绘制 " Entry "标签的颜色
        mPieChart.setEntryLabelTextSize(0f)
        //  设置绘制 " Entry "标签的大小
        mPieChart.setCenterTextColor(Color.TRANSPARENT)
        //  设置中心文字的颜色


        val entries: MutableList<PieEntry> = ArrayList()
        val colors: MutableList<Int> = ArrayList()
        // Each entry's percentage becomes the slice value and its type the label. The chart sizes
        // slices by their share of the total, so values 50, 30 and 20 take 180, 108 and 72
        // degrees. A null list adds nothing.
        list?.forEachIndexed { index, mostViewContent ->
            entries.add(PieEntry(mostViewContent.percentage.toFloat(), mostViewContent.type))
            // Each slice is the main colour with alpha 1 - 0.15 × (index + 1), never below 0. The first slice
            // gets 0.85, the second 0.70 and the third 0.55.
            colors.add(ColorUtils.setAlphaComponent(ColorUtils.getColor(item.mainColor), (1 - ((index + 1) * 0.15f)).coerceAtLeast(0f)))
        }

        // This data-set label never appears, because the legend is disabled.
        val mDataSet = PieDataSet(entries, "饼状图")
        mDataSet.sliceSpace = 3f
        //  设置 PieChart 块之间的空间
        mDataSet.selectionShift = 30f
        mDataSet.colors = colors
        //  设置应该使用的颜色
        mDataSet.valueTextSize = 0f

        val mData = PieData(mDataSet)
        // Values are enabled and given a percent formatter, yet they are drawn transparent at size
        // 0, so nothing appears on the slices.
        mData.setDrawValues(true)
        //  设置是否绘制 PieChart 上的值
        mData.setValueTextColor(Color.TRANSPARENT)
        //  文字颜色
        mData.setValueTextSize(0f)
        //  文字大小
        mData.setValueFormatter(PercentFormatter())
        mPieChart.data = mData

        // Clears any highlight left from a previous binding before the chart is redrawn.
        mPieChart.highlightValues(null)
        mPieChart.invalidate()
    }
}

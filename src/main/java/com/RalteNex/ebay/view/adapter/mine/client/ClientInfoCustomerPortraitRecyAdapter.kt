/*
 * Renders one customer-behaviour card per analysis item, with a coloured accent bar, a heading, a
 * top list, a pie chart, an icon, a subtitle and a bottom detail list. The item's itemType, one of
 * the six constants below, picks which list on the bean feeds the card. Articles use
 * mostViewContent, products, indicators and organization size use mostViewProduct, and fund
 * managers and fund companies use mostViewFund. That one list goes to the top adapter,
 * showPieChart and the bottom adapter. Both the pie slices and the top-list markers are shaded
 * from the card's mainColor.
 */
package com.RalteNex.ebay.view.adapter.mine.client

import android.graphics.Color
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.CustomerBehaviorAnalysisBean
import com.RalteNex.ebay.model.bean.MostViewContent
import com.RalteNex.ebay.view.adapter.product.CustomerBehaviorDetailBottomRecyAdapter
import com.RalteNex.ebay.view.adapter.product.CustomerBehaviorDetailTopRecyAdapter
import com.RalteNex.ebay.view.weight.FullyLinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter

//context type
const val BEHAVIOR_ARTICLE_TYPE = 0

//product type
const val BEHAVIOR_PRODUCT_TYPE = 1

//fund type
const val BEHAVIOR_FUND_MANAGER_TYPE = 2
/**
 * Shares its data source, mostViewFund, and its adapters with the fund manager type in convert.
 */
const val BEHAVIOR_FUND_COMPANY_TYPE = 3

//product indicators type
const val BEHAVIOR_PRODUCT_INDICATORS_TYPE = 4
/**
 * Handled in the same branch as the product indicators type; both read mostViewProduct.
 */
const val BEHAVIOR_ORGANIZATION_SIZE_TYPE = 5

class ClientInfoCustomerPortraitRecyAdapter(data: MutableList<CustomerBehaviorAnalysisBean>) : BaseQuickAdapter<CustomerBehaviorAnalysisBean, BaseViewHolder>(R.layout.item_client_info_customer_portrait_list_layout, data) {

    override fun convert(helper: BaseViewHolder, item: CustomerBehaviorAnalysisBean) {
        // mainColor is a color resource id, resolved through ColorUtils.getColor here and again
        // for the pie slices.
        helper.getView<CardView>(R.id.mCvLine).setCardBackgroundColor(ColorUtils.getColor(item.mainColor))
        helper.setText(R.id.mTvBigTitle, item.topBigTitle)
        //顶部recycleView内容

        val topRecycleView = helper.getView<RecyclerView>(R.id.mRlvTopList)
        // A new layout manager is set on every bind, before the adapter for this card is chosen
        // below.
        topRecycleView.layoutManager = FullyLinearLayoutManager(helper.itemView.context, RecyclerView.VERTICAL, false)


        // Article and product cards use ClientInfoCustomerPortraitTopRecyAdapter, whose dot
        // colours fade by the same formula as the pie slices; the other four types use
        // CustomerBehaviorDetailTopRecyAdapter. When the chosen list is null, no top adapter is
        // assigned in this pass, but showPieChart still runs with null.
        when (item.itemType) {
            BEHAVIOR_ARTICLE_TYPE -> {
                if (item.mostViewContent != null) {
                    val mostViewProductAdapter = ClientInfoCustomerPortraitTopRecyAdapter(item.mostViewContent)
                    mostViewProductAdapter.color = item.mainColor
                    topRecycleView.adapter = mostViewProductAdapter
                }
                val mPieChart = helper.getView<PieChart>(R.id.mPieChart)
                showPieChart(mPieChart,item,item.mostViewContent)
            }
            BEHAVIOR_PRODUCT_TYPE -> {
                if (item.mostViewProduct != null) {
                    val mostViewProductAdapter = ClientInfoCustomerPortraitTopRecyAdapter(item.mostViewProduct)
                    mostViewProductAdapter.color = item.mainColor
                    topRecycleView.adapter = mostViewProductAdapter
                }
                val mPieChart = helper.getView<PieChart>(R.id.mPieChart)
                showPieChart(mPieChart,item,item.mostViewProduct)
            }
            BEHAVIOR_FUND_MANAGER_TYPE -> {
                if (item.mostViewFund != null) {
                    val mostViewProductAdapter = CustomerBehaviorDetailTopRecyAdapter(item.mostViewFund)
                    mostViewProductAdapter.setColor(item.mainColor)
                    topRecycleView.adapter = mostViewProductAdapter
                }
                val mPieChart = helper.getView<PieChart>(R.id.mPieChart)
                showPieChart(mPieChart,item,item.mostViewFund)
            }
            BEHAVIOR_FUND_COMPANY_TYPE -> {
                if (item.mostViewFund != null) {
                    val mostViewProductAdapter = CustomerBehaviorDetailTopRecyAdapter(item.mostViewFund)
                    mostViewProductAdapter.setColor(item.mainColor)
                    topRecycleView.adapter = mostViewProductAdapter
                }
                val mPieChart = helper.getView<PieChart>(R.id.mPieChart)
                showPieChart(mPieChart,item,item.mostViewFund)
            }
            BEHAVIOR_PRODUCT_INDICATORS_TYPE, BEHAVIOR_ORGANIZATION_SIZE_TYPE -> {
                if (item.mostViewProduct != null) {
                    val mostViewProductAdapter = CustomerBehaviorDetailTopRecyAdapter(item.mostViewProduct)
                    mostViewProductAdapter.setColor(item.mainColor)
                    topRecycleView.adapter = mostViewProductAdapter
                }
                val mPieChart = helper.getView<PieChart>(R.id.mPieChart)
                showPieChart(mPieChart,item,item.mostViewProduct)
            }
        }
        helper.getView<ImageView>(R.id.mIvIcon).setImageResource(item.smallIcon)
        helper.setText(R.id.mTvSmallTitle, item.smallTitle)
        //底部recycleView内容
        val bottomRecycleView = helper.getView<RecyclerView>(R.id.mRlvBottomList)
        bottomRecycleView.layoutManager = FullyLinearLayoutManager(helper.itemView.context, RecyclerView.VERTICAL, false)
        // Repeats the itemType choice for the bottom list, where every type uses
        // CustomerBehaviorDetailBottomRecyAdapter; an itemType outside the six constants leaves
        // both lists and the chart untouched.
        when (item.itemType) {
            BEHAVIOR_ARTICLE_TYPE -> {
                if (item.mostViewContent != null) {
                    bottomRecycleView.adapter = CustomerBehaviorDetailBottomRecyAdapter(item.mostViewContent)
                }
            }
            BEHAVIOR_PRODUCT_TYPE -> {
                if (item.mostViewProduct != null) {
                    bottomRecycleView.adapter = CustomerBehaviorDetailBottomRecyAdapter(item.mostViewProduct)
                }
            }
            BEHAVIOR_FUND_MANAGER_TYPE -> {
                if (item.mostViewFund != null) {
                    bottomRecycleView.adapter = CustomerBehaviorDetailBottomRecyAdapter(item.mostViewFund)
                }
            }
            BEHAVIOR_FUND_COMPANY_TYPE -> {
                if (item.mostViewFund != null) {
                    bottomRecycleView.adapter = CustomerBehaviorDetailBottomRecyAdapter(item.mostViewFund)
                }
            }
            BEHAVIOR_PRODUCT_INDICATORS_TYPE, BEHAVIOR_ORGANIZATION_SIZE_TYPE -> {
                if (item.mostViewProduct != null) {
                    bottomRecycleView.adapter = CustomerBehaviorDetailBottomRecyAdapter(item.mostViewProduct)
                }
            }
        }
    }

    /**
     * Sets up a non-interactive pie chart and fills it from list, one slice per entry, sized by
     * its percentage and labelled with its type. A null list gives a data set with no entries.
     */
    private fun showPieChart(mPieChart:PieChart,  item: CustomerBehaviorAnalysisBean, list: MutableList<MostViewContent>?) {

        mPieChart.description.isEnabled = false
        mPieChart.setBackgroundColor(Color.TRANSPARENT)
        mPieChart.isRotationEnabled = false
        mPieChart.isHighlightPerTapEnabled = false
        mPieChart.legend.isEnabled = false
        mPieChart.setExtraOffsets(0f, 0f, 0f, 0f)
        // The slices animate in over 1400 ms each time the card is bound.
        mPieChart.animateY(1400, Easing.EaseInOutCirc)
        // Entry labels stay enabled but are drawn transparent at zero size, so they never appear.
        mPieChart.setDrawEntryLabels(true)
        //标签与中间文字透明
        mPieChart.setEntryLabelColor(Color.TRANSPARENT)
        mPieChart.setEntryLabelTextSize(0f)
        mPieChart.setCenterTextColor(Color.TRANSPARENT)
        //数据
        val pieEntryList = ArrayList<PieEntry>()
        //颜色
        val colorItemList = ArrayList<Int>()

        if (list != null) {
            list.forEachIndexed { index, content ->
                pieEntryList.add(PieEntry(content.percentage.toFloat(), content.type))
                // Slice alpha falls by 0.15 per index on the card's mainColor: index 0 gets 0.85,
                // index 1 gets 0.70 and index 2 gets 0.55. The top list applies the same formula
                // per row position, so its dots line up with these slices.
                colorItemList.add(ColorUtils.setAlphaComponent(ColorUtils.getColor(item.mainColor), 1f - (index + 1) * 0.15f))
            }
        }


        // The label string is passed to the data set, but the legend is disabled above, so it is
        // not shown.
        val pieDataSet = PieDataSet(pieEntryList, "饼状图")
        pieDataSet.sliceSpace = 3f
        pieDataSet.selectionShift = 30f
        pieDataSet.colors = colorItemList
        pieDataSet.valueTextSize = 0f
        val pieData = PieData(pieDataSet)
        // Values are still drawn and formatted as percentages, but with transparent, zero-size
        // text, so only the coloured slices are visible.
        pieData.setDrawValues(true)
        pieData.setValueTextColor(Color.TRANSPARENT)
        pieData.setValueTextSize(0f)
        pieData.setValueFormatter(PercentFormatter())

        mPieChart.data = pieData
        // Clears any earlier highlight on a recycled chart before invalidate redraws it with the
        // new data.
        mPieChart.highlightValues(null)
        mPieChart.invalidate()
    }

}

/*
 * Shows one horizontally scrolling column per compared fund, each listing that fund's overview
 * fields as text. Each constructor runs init, which inflates the layout, finds the RecyclerView,
 * then wires a horizontal LinearLayoutManager and an adapter that starts empty. setData later
 * hands a list to that adapter, whose convert fills one item layout per bean. The RecyclerView is
 * exposed through addOnScrollListener and getDataRecyList so outside code can observe or drive its
 * scrolling.
 */
package com.RalteNex.ebay.view.weight.fundcomparison

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundCompareOverviewDataBean
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.ArrayList

class FundComparisonFundOverviewChartView : FrameLayout {

    /**
     * Holds the last list passed to setData, even when that list is null or empty, although the
     * adapter then keeps its previous rows.
     */
    private var myData: List<FundCompareOverviewDataBean>? = null
    private var mRlvList: RecyclerView? = null
    private var mAdapter: FundOverviewListRecyAdapter? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes
        // the single child of this FrameLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.weight_fund_comparison_fund_overview_chart_view_layout, this, false)
        // Must be assigned before initView, which dereferences it with !! and would throw if it
        // were still null.
        mRlvList = view.findViewById(R.id.mRlvList)
        addView(view)
        initView()
        initEvent()
    }

    private fun initView() {
        mRlvList!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRlvList!!.itemAnimator = DefaultItemAnimator()
        // Starts with a fresh empty list so the view renders no columns until setData supplies
        // rows.
        mAdapter = FundOverviewListRecyAdapter(ArrayList())
        mRlvList!!.adapter = mAdapter
    }

    fun setData(list: List<FundCompareOverviewDataBean>?) {
        myData = list
        // Null or empty input is not forwarded, so the rows already on screen stay there; nothing
        // in this class clears the list.
        if (!CollectionUtils.isEmpty(list)) {
            mAdapter!!.setNewData(myData)
        }
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        mRlvList?.addOnScrollListener(listener)
    }

    /**
     * Hands out the inner RecyclerView itself, so callers can scroll or inspect it directly.
     */
    fun getDataRecyList(): RecyclerView? {
        return mRlvList
    }

    private fun initEvent() {

    }

    /**
     * Binds each FundCompareOverviewDataBean to one item layout; BaseQuickAdapter holds the data
     * list and setNewData replaces it wholesale.
     */
    private class FundOverviewListRecyAdapter
    constructor(data: List<FundCompareOverviewDataBean>)
        : BaseQuickAdapter<FundCompareOverviewDataBean, BaseViewHolder>(R.layout.item_fund_comparison_fund_overview_list_layout, data) {

        override fun convert(helper: BaseViewHolder, item: FundCompareOverviewDataBean) {
            // Unlike the fields below, the title has no "-" fallback, so a missing fundOverView or
            // fundName passes null straight to setText.
            helper.setText(R.id.mTvTitle, item.fundOverView?.fundName)
            // This and each field below shows "-" when either fundOverView or the field itself is
            // null, because the safe call yields null and the elvis operator substitutes the dash.
            helper.setText(R.id.mTvInvestStrategy,
                item.fundOverView?.investStrategy
                    ?: "-")
            helper.setText(R.id.mTvRiskLevel,
                item.fundOverView?.riskLevel
                    ?: "-")
            helper.setText(R.id.mTvEstablishDate,
                item.fundOverView?.establishDate
                    ?: "-")
            helper.setText(R.id.mTvManager,
                item.fundOverView?.manager
                    ?: "-")
            helper.setText(R.id.mTvCompany,
                item.fundOverView?.company
                    ?: "-")
            helper.setText(R.id.mTvFundType,
                item.fundOverView?.fundType
                    ?: "-")
            helper.setText(R.id.mTvRecordCd,
                item.fundOverView?.recordCd
                    ?: "-")
        }

        // Shows a rate as a signed percentage: red for gains, green for losses.
        private fun updateIncomeTrendTopU(textview: TextView, rate: String) {
            try {
                if (TextUtils.isEmpty(rate)) {
                    textview.text = "-"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    return
                }
                val doubleValue = rate.toDouble()
                if (doubleValue >= 0) {
                    textview.text = "+" + NumberUtils.format(doubleValue, 2) + "%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                } else {
                    textview.text = NumberUtils.format(doubleValue, 2) + "%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
                }
            } catch (e: Exception) {
                textview.text = "+" + rate + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            }
        }
    }
}

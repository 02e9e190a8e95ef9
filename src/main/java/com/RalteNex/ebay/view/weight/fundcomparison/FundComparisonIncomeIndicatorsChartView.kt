/*
 * Shows one horizontally scrolling column per compared fund with its latest unit net value and a
 * set of return rates. Each rate is formatted as a signed two-decimal percentage and coloured by
 * its sign. Construction inflates the layout and wires a horizontal RecyclerView to an initially
 * empty adapter, and setData later replaces the adapter's rows. convert then binds each bean,
 * routing every rate through updateIncomeTrendTopU. Callers can reach the RecyclerView through
 * addOnScrollListener and getDataRecyList.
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

class FundComparisonIncomeIndicatorsChartView : FrameLayout {

    private var myData: List<FundCompareOverviewDataBean>? = null
    private var mRlvList: RecyclerView? = null
    private var mAdapter: IndicatorsListRecyAdapter? = null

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
        // Inflated detached and then added by hand, which makes the layout root this FrameLayout's
        // only child.
        val view = LayoutInflater.from(context).inflate(R.layout.weight_fund_comparison_income_indicators_chart_view_layout, this, false)
        // Has to be set before initView, whose !! dereferences would throw on null.
        mRlvList = view.findViewById(R.id.mRlvList)
        addView(view)
        initView()
        initEvent()
    }

    private fun initView() {
        mRlvList!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRlvList!!.itemAnimator = DefaultItemAnimator()
        mAdapter = IndicatorsListRecyAdapter(ArrayList())
        mRlvList!!.adapter = mAdapter
    }

    fun setData(list: List<FundCompareOverviewDataBean>?) {
        myData = list
        // Null or empty lists are skipped, so whatever rows were bound before remain visible.
        if (!CollectionUtils.isEmpty(list)) {
            mAdapter!!.setNewData(myData)
        }
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        mRlvList?.addOnScrollListener(listener)
    }

    /**
     * Returns the inner RecyclerView itself rather than a wrapper, so callers can scroll or
     * inspect it directly.
     */
    fun getDataRecyList(): RecyclerView? {
        return mRlvList
    }

    private fun initEvent() {

    }

    /**
     * Builds one column per bean; BaseQuickAdapter holds the list, and setNewData swaps it out.
     */
    private class IndicatorsListRecyAdapter
    constructor(data: List<FundCompareOverviewDataBean>)
        : BaseQuickAdapter<FundCompareOverviewDataBean, BaseViewHolder>(R.layout.item_fund_comparison_income_indicators_list_layout, data) {

        override fun convert(helper: BaseViewHolder, item: FundCompareOverviewDataBean) {
            // The title has no "-" fallback, so a missing incomeIndicators or fundName passes null
            // to setText.
            helper.setText(R.id.mTvTitle, item.incomeIndicators?.fundName)
            // Writes the net value to four decimals, then a line break, then the end date in
            // brackets. For example, nav 1.23456 with endDate d gives "1.2346\n(d)". A null
            // lastNav shows "-".
            helper.setText(R.id.mTvLatestUnitNav,
                item.lastNav?.let { NumberUtils.format(it.nav, 4) + "\n(" + it.endDate + ")" } ?: "-")
            // Calling toString on the nullable chain yields the text "null" when incomeIndicators
            // or the field is null, and updateIncomeTrendTopU treats that text as no value.
            updateIncomeTrendTopU(helper.getView(R.id.mTvResultSinceFound),
                item.incomeIndicators?.resultSinceFound.toString()
            )
            updateIncomeTrendTopU(helper.getView(R.id.mTvPerfSinceFound),
                item.incomeIndicators?.perfSinceFound.toString()
            )
            updateIncomeTrendTopU(helper.getView(R.id.mTvDrowdownSinceFound),
                item.incomeIndicators?.drowdownSinceFound.toString()
            )
            updateIncomeTrendTopU(helper.getView(R.id.mTvResultThisYear),
                item.incomeIndicators?.resultThisYear.toString()
            )
            updateIncomeTrendTopU(helper.getView(R.id.mTvResultByMonth),
                item.incomeIndicators?.resultByMonth.toString()
            )
            updateIncomeTrendTopU(helper.getView(R.id.mTvResultByThreeMonth),
                item.incomeIndicators?.resultByThreeMonth.toString()
            )
            updateIncomeTrendTopU(helper.getView(R.id.mTvResultBySixMonth),
                item.incomeIndicators?.resultBySixMonth.toString()
            )
            updateIncomeTrendTopU(helper.getView(R.id.mTvResultByYear),
                item.incomeIndicators?.resultByYear.toString()
            )
            updateIncomeTrendTopU(helper.getView(R.id.mTvResultByTwoYear),
                item.incomeIndicators?.resultByTwoYear.toString()
            )
            updateIncomeTrendTopU(helper.getView(R.id.mTvResultByThreeYear),
                item.incomeIndicators?.resultByThreeYear.toString()
            )
            updateIncomeTrendTopU(helper.getView(R.id.mTvResultByFiveYear),
                item.incomeIndicators?.resultByFiveYear.toString()
            )
        }

        // Shows a rate as a signed percentage: red for gains, green for losses.
        private fun updateIncomeTrendTopU(textview: TextView, rate: String) {
            try {
                // Catches both blank input and the "null" string produced by toString on a null
                // rate, and shows "-" in the neutral colour.
                if (TextUtils.isEmpty(rate) || rate == "null") {
                    textview.text = "-"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    return
                }
                // Throws NumberFormatException for non-numeric text, which falls through to the
                // catch below.
                val doubleValue = rate.toDouble()
                // Zero counts as a gain, so "0" becomes "+0.00%". For example, "3.456" becomes
                // "+3.46%", while "-1.2" takes the else branch and becomes "-1.20%" in the loss
                // colour.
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

/*
 * Shows one column per fund, side by side, with the risk figures held in each item's
 * fundRiskByYear. Every constructor calls init, which inflates the layout, adds it to this frame
 * and sets up the RecyclerView and its adapter, so setData can be called as soon as the view
 * exists. setData gives the list to the adapter, and the adapter's convert formats each figure as
 * a signed, colored percentage. addOnScrollListener and getDataRecyList expose the inner
 * RecyclerView to callers.
 */
package com.RalteNex.ebay.view.weight.fundcomparison

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundCompareOverviewDataBean
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FundComparisonRiskPastYearChartView : FrameLayout {

    // 数据
    private var myData: List<FundCompareOverviewDataBean>? = null

    private var mRlvList: RecyclerView? = null

    /**
     * Assigned in initView during construction, so it is set before any public method can run.
     */
    private lateinit var mAdapter: RiskPastYearListRecyAdapter

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }


    private fun init() {
        // attachToRoot is false, so inflate returns the inflated root itself, which is then added
        // by hand below.
        val view: View = LayoutInflater.from(context).inflate(R.layout.weight_fund_comparison_risk_past_year_chart_view_layout, this, false)

        mRlvList = view.findViewById(R.id.mRlvList)

        addView(view)
        initView()
        initEvent()
    }

    private fun initView() {
        // Horizontal orientation lays the fund columns out left to right.
        mRlvList!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRlvList!!.itemAnimator = DefaultItemAnimator()
        mAdapter = RiskPastYearListRecyAdapter(arrayListOf())
        mRlvList!!.adapter = mAdapter
    }

    /**
     * A null or empty list is stored but never reaches the adapter, so rows from an earlier call
     * stay on screen; for example, setData(emptyList()) after two funds still shows those two.
     */
    fun setData(list: List<FundCompareOverviewDataBean>?) {
        myData = list
        if (!myData.isNullOrEmpty()) {
            mAdapter.setNewData(myData)
        }
    }

    /**
     * Listeners go on the inner RecyclerView and are added, not replaced, so several may be
     * attached.
     */
    fun addOnScrollListener( listener: RecyclerView.OnScrollListener) {
        mRlvList?.addOnScrollListener(listener)
    }

    fun getDataRecyList():RecyclerView? {
        return mRlvList
    }

    private fun initEvent() {

    }


    private class RiskPastYearListRecyAdapter(data: List<FundCompareOverviewDataBean>?) : BaseQuickAdapter<FundCompareOverviewDataBean, BaseViewHolder>(R.layout.item_fund_comparison_risk_past_year_list_layout, data) {

        override fun convert(helper: BaseViewHolder, item: FundCompareOverviewDataBean) {
            helper.setText(R.id.mTvFundName, item.fundRiskByYear?.fundName)
            // A missing value is passed as an empty string, so the helper shows "-" for it.
            updateIncomeTrendTopU(helper.getView(R.id.mTvVolatility), item.fundRiskByYear?.volatility ?: "")
            updateIncomeTrendTopU(helper.getView(R.id.mTvMaxDrawDown), item.fundRiskByYear?.maxDrawDown ?: "")
            updateIncomeTrendTopU(helper.getView(R.id.mTvSharpeRatio), item.fundRiskByYear?.sharpeRatio ?: "")
        }

        /**
         * Parses rate as a Double and shows it to two decimals with a percent sign; for example,
         * "3.456" gives "+3.46%" in color_e44b57 and "-1.237" gives "-1.24%" in color_52C41A.
         */
        private fun updateIncomeTrendTopU(textview: TextView, rate: String) {
            try {
                if (TextUtils.isEmpty(rate)) {
                    textview.text = "-"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    return
                }
                val rateDouble = rate.toDouble()
                // Zero counts as non-negative, so "0" is shown with a plus sign and the same color
                // as positive values.
                if (rateDouble >= 0.0) {
                    // 大于等于0，则前面会多加一个+号
                    textview.text = "+" + NumberUtils.format(rateDouble, 2) + "%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                } else {
                    textview.text = NumberUtils.format(rateDouble, 2) + "%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
                }
            } catch (e: Exception) {
                textview.text = "+" + rate + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            }
        }

    }



}

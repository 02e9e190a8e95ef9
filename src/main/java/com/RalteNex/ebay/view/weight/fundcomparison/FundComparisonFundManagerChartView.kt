/*
 * Shows one horizontally scrolling column per compared fund, describing that fund's manager:
 * photo, name, education, years in practice, accession date, return and fund count. The list and
 * its adapter are built in the constructor. setData feeds rows, while addOnScrollListener and
 * getDataRecyList expose the inner list to callers. Missing manager fields display "-" or "0", and
 * the return figure is signed and colored by its sign.
 */
package com.RalteNex.ebay.view.weight.fundcomparison

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundCompareOverviewDataBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * FundComparisonFundManagerChartView
 * 基金概况 - 基金经理区域
 */

class FundComparisonFundManagerChartView : FrameLayout {
    private var mRlvList: RecyclerView? = null

    private var mAdapter: FundManagerListRecyAdapter? = null
    /**
     * Holds the last list passed to setData, even when that list is empty.
     */
    private var myData: MutableList<FundCompareOverviewDataBean>? = null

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
        val rootView = LayoutInflater.from(context).inflate(R.layout.weight_fund_comparison_fund_manager_chart_view_layout, this, false)
        mRlvList = rootView.findViewById(R.id.mRlvList)
        addView(rootView)
        initView()
        initEvent()
    }

    private fun initView() {
        // Horizontal orientation lays the managers side by side, one column per fund.
        mRlvList!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRlvList!!.itemAnimator = DefaultItemAnimator()
        mAdapter = FundManagerListRecyAdapter(java.util.ArrayList<FundCompareOverviewDataBean>())
        mRlvList!!.adapter = mAdapter
    }

    fun setData(list: MutableList<FundCompareOverviewDataBean>?) {
        myData = list
        // A null or empty list returns before touching the adapter, so rows from an earlier call
        // stay on screen.
        if (CollectionUtils.isEmpty(myData)) {
            return
        }
        mAdapter!!.setNewData(myData)
    }


    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        // Listeners are added to the inner list, which init has already created by the time any
        // caller can reach this method.
        mRlvList?.addOnScrollListener(listener)
    }

    fun getDataRecyList() = mRlvList
    private fun initEvent() {

    }

    private class FundManagerListRecyAdapter(data: MutableList<FundCompareOverviewDataBean>?) : BaseQuickAdapter<FundCompareOverviewDataBean, BaseViewHolder>(R.layout.item_fund_comparison_fund_manager_list_layout, data) {
        override fun convert(helper: BaseViewHolder, item: FundCompareOverviewDataBean) {
            // The Glide request is tied to the photo view, and a failed load shows the default
            // head drawable.
            Glide.with(helper.getView<View>(R.id.mCitPhoto))
                    .load(ImageLoadUtil.handleFileUrl(item.fundManager?.photo))
                    .error(R.drawable.head_fundcomparison_fund_mananger_defalut)
                    .into(helper.getView<ImageView>(R.id.mCitPhoto))
            helper.setText(R.id.mTvName, item.fundManager?.name ?: "-")
            helper.setText(R.id.mTvEducation, item.fundManager?.education ?: "-")
            // The unit is appended after the fallback, so a missing value reads "-/年".
            helper.setText(R.id.mTvPracticeDate, (item.fundManager?.practiceDate ?: "-") + "/年")
            helper.setText(R.id.mTvAccessionDate, item.fundManager?.accessionDate ?: "-")
            // A missing return is passed as an empty string, which the helper renders as "-".
            updateIncomeTrendTopU(helper.getView<TextView>(R.id.mTvReturnMan), item.fundManager?.returnMan ?: "")
            // A missing count shows as "0/只".
            helper.setText(R.id.mTvNumDura, (item.fundManager?.numDura ?: "0") + "/只")
        }

        /**
         * Renders a return string as a signed percentage formatted to two decimals, and picks its
         * color by sign.
         */
        private fun updateIncomeTrendTopU(textview: TextView, rate: String) {
            try {
                if (TextUtils.isEmpty(rate)) {
                    textview.text = "-"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    return
                }

                // Non-numeric text throws NumberFormatException here, which the catch below
                // handles.
                val rateDouble = rate.toDouble()

                // Zero counts as non-negative, so "0" gets a plus sign and the same color as
                // gains. Negative values carry their minus sign from formatting.
                if (rateDouble >= 0) {
                    textview.text = "+" + NumberUtils.format(rateDouble, 2) + "%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                } else {
                    textview.text = NumberUtils.format(rateDouble, 2) + "%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
                }
            } catch (e: Exception) {
                // Unparseable text is shown unchanged with a plus sign, so "abc" becomes "+abc%"
                // in the non-negative color.
                textview.text = "+" + rate + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            }
        }

    }

}

/*
 * Binds one summary row per fund portfolio: its name, fund count, daily change, max drawdown and
 * period returns, plus a click hook. Every return figure goes through updateIncomeTrendTopU, which
 * hides the value behind a label unless the current user has both statuses checked there. Signed
 * coloring then separates gains from losses. Row clicks go to the callback set with
 * setOnItemClickCallBack, if any.
 */
package com.RalteNex.ebay.view.adapter.portfoliotools

import android.text.TextUtils
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.FundCombineListItem
import com.RalteNex.ebay.utils.TimeUtil
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PortfolioToolsHomeRecyAdapter(data: MutableList<FundCombineListItem>) :
    BaseQuickAdapter<FundCombineListItem, BaseViewHolder>(
        R.layout.item_portfolio_tools_home_list_layout,
        data
    ) {
    private var mCallBack: OnItemClickCallBack? = null
    override fun convert(helper: BaseViewHolder, item: FundCombineListItem) {
        helper.setText(R.id.mTvCombinationName, item.combineName)
        helper.setText(R.id.mTvFundQuantity, item.fundCount.toString())
        helper.setText(R.id.mTvFluctuationRate, "日涨幅(${TimeUtil.getMM_ddFromyyyy_MM_dd(item.endDate)})")
        // Each return field is a string and gets the same sign, color and permission handling.
        updateIncomeTrendTopU(helper.getView(R.id.mTvDailyIncrease), item.dayIncrease)
        // Max drawdown is shown with two decimals and no sign or permission check.
        helper.setText(R.id.mTvMaxDrawdown, "${NumberUtils.format(item.maxDrawDown, 2)}%")
        updateIncomeTrendTopU(helper.getView(R.id.mTvWeekly), item.perfByWeek)
        updateIncomeTrendTopU(helper.getView(R.id.mTvNearlyYear), item.perfByYear)
        updateIncomeTrendTopU(helper.getView(R.id.mTvSinceYear), item.perfThisYear)
        updateIncomeTrendTopU(helper.getView(R.id.mTvEstablishment), item.perfSinceFound)
        helper.setText(R.id.mTvSinceWeekDay, "创立至今(${item.daysSinceFound}天)")
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }

    /**
     * Lacking either UserManager status wins over everything else, so the real figure is never
     * shown to such a user.
     */
    private fun updateIncomeTrendTopU(textview: TextView, rate: String?) {
        try {
            if (!UserManager.getInstance().isHaveMiddlemanActivationStatus
                || !UserManager.getInstance().isHaveRiskLevel
            ) {
                textview.text = "认证可见"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else if (TextUtils.isEmpty(rate)) {
                textview.text = "--"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else {
                val d = rate!!.toDouble()
                // Zero counts as a gain: "1.5" becomes "+1.50%" in color_e44b57, while "-0.5"
                // becomes "-0.50%" in color_52C41A.
                if (d >= 0) {
                    textview.text = "+" + NumberUtils.format(d, 2) + "%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                } else {
                    textview.text = NumberUtils.format(d, 2) + "%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
                }
            }
        } catch (e: Exception) {
            // A rate that fails to parse as a Double is shown raw with a "+" prefix and the gain
            // color.
            textview.text = "+" + rate + "%"
            textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
        }
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCallBack = callback
    }

    interface OnItemClickCallBack {
        fun onItemClick(position: Int, item: FundCombineListItem)
    }
}

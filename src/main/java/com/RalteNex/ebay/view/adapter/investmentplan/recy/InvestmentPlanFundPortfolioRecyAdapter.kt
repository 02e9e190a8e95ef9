/*
 * Binds combination rows that show a name and a description, and marks every row whose id equals
 * selectedId as selected. Clicking a row stores its id and rebinds all rows, so the old selection
 * clears and the new one appears.
 */
package com.RalteNex.ebay.view.adapter.investmentplan.recy

import android.text.TextUtils
import android.view.View

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetCombinedFundListByBrokerCodeItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

//基金组合
class InvestmentPlanFundPortfolioRecyAdapter(data: MutableList<GetCombinedFundListByBrokerCodeItem>) :
    BaseQuickAdapter<GetCombinedFundListByBrokerCodeItem, BaseViewHolder>(
        R.layout.item_investment_plan_fund_portfolio_layout,
        data
    ) {
    
    /**
     * A null value means no row is selected. The field can be set from outside before binding to
     * preselect a row.
     */
    var selectedId: String? = null

    protected override fun convert(
        helper: BaseViewHolder,
        item: GetCombinedFundListByBrokerCodeItem
    ) {
        helper.setText(R.id.mTvCombinationName, item.combineName)
        helper.setText(R.id.mTvMsg, item.combineDesc)
        helper.itemView.setSelected(TextUtils.equals(selectedId, item.id))
        helper.itemView.setOnClickListener { v: View? ->
            selectedId = item.id
            // Every row is rebound because the position of the previously selected row is not
            // kept.
            notifyItemRangeChanged(0, getData()!!.size)
        }
    }
}

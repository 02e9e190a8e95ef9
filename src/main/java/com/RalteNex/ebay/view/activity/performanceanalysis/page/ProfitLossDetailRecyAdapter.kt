/*
 * Binds each fund profit item to one row of the detail list: a 1-based position, the share name
 * and type, the holding days, and two values rounded to two decimals with a percent sign.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.page

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.YkfxGetFundProfitItem
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProfitLossDetailRecyAdapter(data: MutableList<YkfxGetFundProfitItem>?) : BaseQuickAdapter<YkfxGetFundProfitItem, BaseViewHolder>(R.layout.item_position_analysis_profit_loss_detail_list_layout, data) {

    override fun convert(helper: BaseViewHolder, item: YkfxGetFundProfitItem) {
        // The index comes from the row's adapter position, so the first row shows "1".
        helper.setText(R.id.mTvIndex, "${helper.bindingAdapterPosition + 1}")
        helper.setText(R.id.mTvProfitSourceName, item.shareName)
        helper.setText(R.id.mTvProfitSourceTypeName, item.securityType)
        helper.setText(R.id.mTvHoldingDays, "${item.holdDays}")
        // For example, an accumulateValue of 3.14159 is shown as "3.14%".
        helper.setText(R.id.mTvAccumulatedYield, "${NumberUtils.format(item.accumulateValue, 2)}%")
        helper.setText(R.id.mTvAccumulatedRevenueProportion, "${NumberUtils.format(item.ratio, 2)}%")
    }
}

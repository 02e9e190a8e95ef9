/*
 * Lists a fund's historical net values, one row per equity date. Unit and cumulative net worth are
 * shown to four decimals, and updateIncomeTrendTopU formats and colors the daily change.
 */
package com.RalteNex.ebay.view.adapter.product

import android.text.TextUtils
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.ListOfferingHistoricalEarningsBean
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 公开发行详情：净值
 */
class PublicOfferFundNetWorthRecyAdapter(data: MutableList<ListOfferingHistoricalEarningsBean>) :

    BaseQuickAdapter<ListOfferingHistoricalEarningsBean, BaseViewHolder>(R.layout.item_public_offering_product_info_net_worth_list_layout, data) {

    override fun convert(helper: BaseViewHolder, item: ListOfferingHistoricalEarningsBean) {
        helper.setText(R.id.mTvEquityDate, item.equityDate)
        helper.setText(R.id.mTvDWJZ, NumberUtils.format(item.unitNetWorth, 4))
        helper.setText(R.id.mTvLJJZ, NumberUtils.format(item.cumulativeNetWorth, 4))
        updateIncomeTrendTopU(helper.getView(R.id.mTvRZDF), item.equityChange)
    }



    /**
     * 更新日增幅
     */
    private fun updateIncomeTrendTopU(textview: TextView, rate: String?) {
        // The change string is parsed after removing '+' and '%'. For example, "+1.234%" becomes
        // 1.234 and shows "+1.23%" in color_e44b57, while "-0.567%" shows "-0.57%" in
        // color_52C41A. Zero counts as a rise.
        try {
            if (TextUtils.isEmpty(rate)) {
                textview.text = "-"
                textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
            } else {
                val parseDouble = java.lang.Double.parseDouble(rate?.replace("+", "")?.replace("%", ""))
                if (parseDouble >= 0) {
                    textview.text = "+${NumberUtils.format(parseDouble, 2)}%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                } else {
                    textview.text = "${NumberUtils.format(parseDouble, 2)}%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
                }
            }
        } catch (e: Exception) {
            // Text that still fails to parse after stripping, such as "N/A", ends up here and is
            // shown the same way as an empty value.
            textview.text = "-"
            textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
        }
    }

}

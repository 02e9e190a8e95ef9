/*
 * Fills a two-type list of fund figures: historical net-value rows from FundHistoryNavItem and
 * interval-return rows from TongLianFundNav. Both types give rows alternating backgrounds by
 * binding position, even positions in f7f8fa and odd in white. Change figures go through the local
 * updateIncomeTrendTopU, which colours by sign and has no certification gate.
 */
package com.RalteNex.ebay.view.adapter.product

import android.text.TextUtils
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundHistoryNavItem
import com.RalteNex.ebay.model.bean.TongLianFundNav
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

//历史净值
const val ITEM_HISTORY = 0

//区间收益
const val ITEM_RANGE = 1

class PorductInfoEariningRecyAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>(data) {
    init {
        addItemType(ITEM_HISTORY, R.layout.item_product_info_net_worth_list_layout)
        addItemType(ITEM_RANGE, R.layout.item_product_info_range_earning_list_layout)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            ITEM_HISTORY -> {
                val bean = item as FundHistoryNavItem
                // The parity is read at bind time, so inserting a row above without rebinding the
                // rows below leaves the stripes out of step.
                if (helper.bindingAdapterPosition % 2 == 0){
                    helper.itemView.setBackgroundResource(R.drawable.shape_corner_4_f7f8fa_bg_style)
                }else{
                    helper.itemView.setBackgroundResource(R.drawable.shape_corner_4_ffffff_bg_style)
                }
                helper.setText(R.id.mTvRqTime,bean.endDate)
                // Net values keep four decimals, while change values go through
                // updateIncomeTrendTopU and get two.
                helper.setText(R.id.mTvDWJZ,NumberUtils.format(bean.endNav,4))
                helper.setText(R.id.mTvLJNAV,NumberUtils.format(bean.accumNav,4))
                // The changes are passed as their string form; text that does not parse as a
                // number falls into the catch and shows "-%" in red.
                updateIncomeTrendTopU(helper.getView(R.id.mTvMRJZBD),bean.endNavRange.toString())
                updateIncomeTrendTopU(helper.getView(R.id.mTvLJJZBD),bean.accumNavRange.toString())
            }
            ITEM_RANGE -> {
                val bean = item as TongLianFundNav
                if (helper.bindingAdapterPosition % 2 == 0){
                    helper.itemView.setBackgroundResource(R.drawable.shape_corner_4_f7f8fa_bg_style)
                }else{
                    helper.itemView.setBackgroundResource(R.drawable.shape_corner_4_ffffff_bg_style)
                }
                helper.setText(R.id.mTvQJ,bean.interval_name)
                // A null value falls back to empty, so it meets the empty check.
                // It then shows "-%" in grey.
                updateIncomeTrendTopU(helper.getView(R.id.mTvQJZF),bean.interval_range?:"")
                updateIncomeTrendTopU(helper.getView(R.id.mTvHQZF),bean.interval_idxRange?:"")
            }
        }
    }
    /**
     * Colours are the reverse of the other adapter's: empty input shows "-%" in grey, and a parse
     * failure shows it in red. Non-empty input may carry a "+" and a "%", which are stripped
     * before parsing, so "+12.5%" becomes 12.5 and shows "+12.50%" in red, while "-0.8%" shows
     * "-0.80%" in green.
     */
    private fun updateIncomeTrendTopU(textview: TextView?, rate: String) {
        try {
            if (TextUtils.isEmpty(rate)) {
                textview?.text = "-%"
                textview?.setTextColor(ColorUtils.getColor(R.color.color_333333))
                return
            }
            val num = rate.replace("+","").replace("%","").toDouble()
            if (num >= 0) {
                textview?.text = "+" + NumberUtils.format(num, 2) + "%"
                textview?.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else {
                textview?.text = NumberUtils.format(num, 2) + "%"
                textview?.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
            }
        } catch (e: java.lang.Exception) {
            textview?.text = "-%"
            textview?.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
        }
    }
}

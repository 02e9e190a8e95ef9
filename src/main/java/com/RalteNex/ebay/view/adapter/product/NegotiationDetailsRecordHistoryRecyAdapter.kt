/*
 * Binds each bargaining record to a row showing the submit date, the negotiated amount with two
 * decimals and "元", and the bargain status. The status is colored with color_e44b57 when it equals
 * "拒绝议价" and with the app's main color otherwise. The divider under the row is hidden only for the
 * last record.
 */
package com.RalteNex.ebay.view.adapter.product

import android.text.TextUtils
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetOrderNegotiationListBean
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 议价详情页面议价记录用的adapter
 */
class NegotiationDetailsRecordHistoryRecyAdapter(data: MutableList<GetOrderNegotiationListBean>?) :
    BaseQuickAdapter<GetOrderNegotiationListBean, BaseViewHolder>(
        R.layout.item_yijia_history_list_layout,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: GetOrderNegotiationListBean) {
        helper.setText(R.id.mTvDate, item.subDate)
        helper.setText(
            R.id.mTvYijiaAmount,
            NumberUtils.format(item.negotiatedAmount, 2) + "元"
        )
        helper.setText(R.id.mTvYijiaStatus, item.bargainStatus)
        helper.setTextColor(
            R.id.mTvYijiaStatus,
            ColorUtils.getColor(
                if (TextUtils.equals(item.bargainStatus, "拒绝议价")) R.color.color_e44b57
                else R.color.app_main_color
            )
        )
        // Hides the divider only on the last item; for example, with 3 records, position 2 hides
        // it and positions 0 and 1 show it. Both branches set the visibility because rows are
        // recycled.
        if (helper.adapterPosition == data.size - 1) {
            helper.setVisible(R.id.mVLine, false)
        } else {
            helper.setVisible(R.id.mVLine, true)
        }
    }
}

/*
 * Binds the top list of article and product behaviour cards. Each row shows a faded dot in the
 * card's colour and the entry's type, or its fundName when type is null.
 */
package com.RalteNex.ebay.view.adapter.mine.client

import androidx.cardview.widget.CardView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.MostViewContent
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ClientInfoCustomerPortraitTopRecyAdapter(data: MutableList<MostViewContent>) : BaseQuickAdapter<MostViewContent, BaseViewHolder> (R.layout.item_customer_behavior_detail_list_top_list, data){

    /**
     * Color resource id; it stays the app main color unless the parent card assigns its mainColor.
     */
    var color = R.color.app_main_color

    override fun convert(helper: BaseViewHolder, item: MostViewContent) {
        // Alpha is 1 - (position + 1) * 0.15, so row 0 gets 0.85 and row 1 gets 0.70, matching the
        // pie slices.
        helper.getView<CardView>(R.id.mCvCirclePoint).setCardBackgroundColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(color),1f - (helper.adapterPosition + 1) * 0.15f))
        val title = item.type ?: item.fundName
        helper.setText(R.id.mTvBrowseContent, title)
    }
}

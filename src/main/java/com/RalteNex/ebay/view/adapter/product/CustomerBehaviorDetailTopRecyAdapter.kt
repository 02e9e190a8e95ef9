/*
 * Binds each MostViewContent row to a coloured dot and a label. The dot's colour comes from one
 * shared resource set through setColor, and its alpha drops with the row's position.
 */
package com.RalteNex.ebay.view.adapter.product

import androidx.cardview.widget.CardView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.MostViewContent
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CustomerBehaviorDetailTopRecyAdapter(data: MutableList<MostViewContent>) :
    BaseQuickAdapter<MostViewContent, BaseViewHolder>(
        R.layout.item_customer_behavior_detail_list_top_list,
        data
    ) {
    /**
     * Holds a colour resource id, not a colour value. convert resolves it with
     * ColorUtils.getColor, so setColor must be given an R.color id.
     */
    private var color=R.color.app_main_color

    fun setColor(color: Int) {
        this.color = color
    }

    override fun convert(helper: BaseViewHolder, item: MostViewContent) {
        // each following point is drawn a bit more transparent
        var alpha=1f-(helper.adapterPosition+1)*0.15f
        helper.getView<CardView>(R.id.mCvCirclePoint).setCardBackgroundColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(color),alpha))
        helper.setText(R.id.mTvItemName, item.type?:item.fundName)
    }
}

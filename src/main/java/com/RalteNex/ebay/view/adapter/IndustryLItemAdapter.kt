/*
 * Binds IndustryLBean rows to a name label that is marked selected when the bean's isSelect is
 * set. It also forwards row taps to an optional callback. Nothing here changes isSelect, so the
 * callback owner must update it and refresh the list for the highlight to move.
 */
package com.RalteNex.ebay.view.adapter

import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.IndustryLBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class IndustryLItemAdapter(data: List<IndustryLBean>) : BaseQuickAdapter<IndustryLBean, BaseViewHolder>(R.layout.item_industry_layout, data) {
    override fun convert(helper: BaseViewHolder, item: IndustryLBean) {
        helper.run {
            setText(R.id.tvIndustryName, item.industryL1)
            getView<TextView>(R.id.tvIndustryName).isSelected = item.isSelect
            itemView.setOnClickListener {
                callback?.run {
                    // The position is read when the tap happens, not when the row was bound.
                    this.onVpItemClick(absoluteAdapterPosition, item)
                }
            }
        }
    }
    interface OnItemBtnClickCallBack {
        fun onVpItemClick(position: Int, item: IndustryLBean)
    }

    private var callback: OnItemBtnClickCallBack? = null
    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?) {
        this.callback = callback
    }
}

/*
 * Binds each ApprovalStatusFilterItem to a button whose selected state mirrors the item's flag,
 * and flips that flag in place when the button is tapped.
 */
package com.RalteNex.ebay.view.activity.choiceproducts.dialog

import android.widget.TextView
import com.RalteNex.ebay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @FileName: ApprovalStatusFilterRecyAdapter
 * @Description: 审批状态筛选列表适配器
 */
class ApprovalStatusFilterRecyAdapter(list: List<ApprovalStatusFilterItem>)
    : BaseQuickAdapter<ApprovalStatusFilterItem, BaseViewHolder>(R.layout.item_approval_status_filter_btn_layout, list) {

    override fun convert(helper: BaseViewHolder, item: ApprovalStatusFilterItem) {
        val mTvBtnName = helper.getView<TextView>(R.id.mTvBtnName)
        mTvBtnName.text = item.name
        mTvBtnName.isSelected = item.custom_selected

        // The listener captures this item, so a tap changes the model object itself and then
        // rebinds only this row, letting convert redraw its selected look.
        helper.itemView.setOnClickListener {
            item.custom_selected = !item.custom_selected
            notifyItemChanged(helper.bindingAdapterPosition)
        }
    }
}

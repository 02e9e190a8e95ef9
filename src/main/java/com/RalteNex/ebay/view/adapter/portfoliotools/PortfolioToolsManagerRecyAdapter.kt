/*
 * Lists the user's fund portfolios in a draggable list. Each row has a checkbox bound to the
 * item's custom_selected flag and a move-to-top button. The first row shows a disabled "already on
 * top" icon. The other rows send a move request to the callback.
 */
package com.RalteNex.ebay.view.adapter.portfoliotools

import android.widget.CheckBox
import android.widget.ImageView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundCombineListItem
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PortfolioToolsManagerRecyAdapter(data: MutableList<FundCombineListItem>) :
    BaseItemDraggableAdapter<FundCombineListItem, BaseViewHolder>(
        R.layout.item_portfolio_tools_manager_list_layout,
        data
    ) {
    private var mCallBack: OnItemBtnClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: FundCombineListItem) {
        val checkbox = helper.getView<CheckBox>(R.id.mCbCombinationName)
        checkbox.text = "  ${item.combineName}"
        // Clearing the listener first lets the recycled checkbox take this item's state without
        // writing it into the item bound before.
        checkbox.setOnCheckedChangeListener(null)
        checkbox.isChecked = item.custom_selected
        // Selection is stored straight on the item, so the host reads choices from the data list.
        checkbox.setOnCheckedChangeListener { _, isChecked ->
            val isGrag = helper.itemView.isSelected
            item.custom_selected = isChecked
        }

        // The icon and enabled state depend on the position at bind time, so a row moved by drag
        // keeps its old look until it is rebound.
        if (helper.bindingAdapterPosition == 0) {
            helper.setImageResource(R.id.mIvTop, R.drawable.icon_portfolio_tools_already_zhiding)
            helper.getView<ImageView>(R.id.mIvTop).isEnabled = false
        } else {
            helper.setImageResource(R.id.mIvTop, R.drawable.icon_portfolio_tools_go_zhiding)
            helper.getView<ImageView>(R.id.mIvTop).isEnabled = true
        }
        helper.getView<ImageView>(R.id.mIvTop).setOnClickListener {
            // Position is checked again at click time, since dragging can move a row to the top
            // without rebinding it.
            if (helper.bindingAdapterPosition != 0) {
                mCallBack?.onMoveUpBtnClick(helper.bindingAdapterPosition, item)
            }
        }
    }

    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?) {
        mCallBack = callback
    }

    interface OnItemBtnClickCallBack {
        fun onMoveUpBtnClick(position: Int, item: FundCombineListItem)
    }
}

/*
 * Shows each selected name as a text item. A click reports the item's position and value to a
 * registered callback. The position is read when the click happens, not when the row is bound, so
 * it stays right after earlier items are removed. A negative position, meaning the view is not
 * bound to an item, is ignored. While no callback is set, clicks do nothing.
 */
package com.RalteNex.ebay.view.activity.investmentresearch.filterdialog

import com.RalteNex.ebay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 已选机构列表适配器
 */
class MineSelectedRecyAdapter(data: MutableList<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_mechanism_filter_item_selected_layout, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.mTvName, item)
        helper.itemView.setOnClickListener {
            val position = helper.bindingAdapterPosition
            if (position >= 0) mCallBack?.onItemClick(position, item)
        }
    }

    private var mCallBack: OnItemItemClickCallBack? = null
    fun interface OnItemItemClickCallBack {
        fun onItemClick(position: Int, item:String)
    }

    fun setOnItemItemClickCallBack(callback: OnItemItemClickCallBack?) {
        this.mCallBack = callback
    }
}

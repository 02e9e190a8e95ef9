/*
 * Shows each string as a text label and reports a row tap, with its position and text, to the
 * callback set through setOnItemItemClickCallBack; taps do nothing while no callback is set.
 */
package com.RalteNex.ebay.view.activity.investmentresearch.filterdialog

import com.RalteNex.ebay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HotRecyAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_mechanism_filter_item_hot_layout, data) {

    private var mCallBack: OnItemItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.mTvName, item)

        helper.itemView.setOnClickListener {
            // The position is read when the tap happens, not when the row is bound, so it follows
            // later inserts or removals.
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }

    fun setOnItemItemClickCallBack(callback: OnItemItemClickCallBack?) {
        mCallBack = callback
    }

    interface OnItemItemClickCallBack {
        fun onItemClick(position: Int, item: String)
    }

}

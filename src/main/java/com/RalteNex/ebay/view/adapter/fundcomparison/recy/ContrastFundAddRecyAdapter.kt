/*
 * Shows the funds already picked for comparison as a list of names. Tapping a row sends that row's
 * position and item to the registered callback as a deletion request, and with no callback set a
 * tap does nothing.
 */
package com.RalteNex.ebay.view.adapter.fundcomparison.recy

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ContrastFundAddRecyAdapter(data: MutableList<FundProductResultItem>) :
    BaseQuickAdapter<FundProductResultItem, BaseViewHolder>(
        R.layout.item_contrast_fund_add_list_layout, data
    ) {

    private var mCallBack: OnItemBtnClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: FundProductResultItem) {
        helper.setText(R.id.mTvFundName, item.fundName)
        helper.itemView.setOnClickListener {
            // The position is read when the click happens, not when the row is bound, so it
            // follows later moves or removals; it can be RecyclerView.NO_POSITION (-1) while
            // updates are pending.
            mCallBack?.onDeleted(helper.bindingAdapterPosition, item)
        }
    }

    interface OnItemBtnClickCallBack {
        fun onDeleted(position: Int, item: FundProductResultItem)
    }

    fun setOnItemBtnClickCallBack(callBack: OnItemBtnClickCallBack?) {
        this.mCallBack = callBack
    }
}

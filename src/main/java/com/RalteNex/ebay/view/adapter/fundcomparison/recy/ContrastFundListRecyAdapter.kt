/*
 * Renders the fund list from which funds are chosen for comparison: each row shows the name,
 * ticker, strategy and type, and the visibility of each of the last three follows whether its text
 * is empty. Selection lives in the item's custom_selected flag, which this adapter reads but never
 * writes, so a row's look changes only after the callback side updates the item and the row is
 * rebound.
 */
package com.RalteNex.ebay.view.adapter.fundcomparison.recy

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ContrastFundListRecyAdapter(data: MutableList<FundProductResultItem>) :
    BaseQuickAdapter<FundProductResultItem, BaseViewHolder>(
        R.layout.item_contrast_fund_list_list_layout, data
    ) {

    private var mCallBack: OnItemBtnClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: FundProductResultItem) {
        helper.setText(R.id.mTvFundName, item.fundName)
        // The name view's selected state mirrors custom_selected, so its look follows the flag on
        // every rebind.
        helper.getView<TextView>(R.id.mTvFundName).isSelected = item.custom_selected
        helper.setText(R.id.mTvFundNo, item.tickerSymbol)
        helper.setGone(R.id.mTvFundNo, !TextUtils.isEmpty(item.tickerSymbol))
        helper.setText(R.id.mTvStrategy, item.investStrategy)
        helper.setGone(R.id.mTvStrategy, !TextUtils.isEmpty(item.investStrategy))
        helper.setText(R.id.mTvFundType, item.fundType)
        helper.setGone(R.id.mTvFundType, !TextUtils.isEmpty(item.fundType))
        helper.itemView.setOnClickListener {
            // Passes the toggled value: an item whose custom_selected is false reports checked =
            // true, and the reverse.
            mCallBack?.onSelected(helper.bindingAdapterPosition, !item.custom_selected, item)
        }
        helper.getView<ImageView>(R.id.mIvDelete).setOnClickListener {
            mCallBack?.onDeleted(helper.bindingAdapterPosition, item)
        }
    }

    interface OnItemBtnClickCallBack {
        fun onDeleted(position: Int, item: FundProductResultItem)
        fun onSelected(position: Int, checked: Boolean, item: FundProductResultItem)
    }

    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?) {
        this.mCallBack = callback
    }
}

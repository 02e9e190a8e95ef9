/*
 * Shows scheme templates as toggleable rows, each with a status label, a title and a highlight
 * taken from the item's custom_selected flag. Tapping a row flips that flag, requests a rebind of
 * every row, then reports the row and its current position to the optional callback.
 */
package com.RalteNex.ebay.view.adapter.investmentplan.recy

import android.text.TextUtils
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class InvestmentSchemeTemplateRecyAdapter(data: MutableList<InvestmentSchemeListItem>) : BaseQuickAdapter<InvestmentSchemeListItem, BaseViewHolder>(R.layout.item_investment_plan_scheme_template_list_layout, data) {

    private var mCallBack: OnItemClickCallBack? = null

    interface OnItemClickCallBack{
        fun onItemSelected(position: Int, item: InvestmentSchemeListItem)
    }

    override fun convert(helper: BaseViewHolder, item: InvestmentSchemeListItem) {
        // 状态标签
        helper.setGone(R.id.mTvStatus, TextUtils.isEmpty(item.rebalanceType).not())
        helper.setText(R.id.mTvStatus, item.rebalanceType)
        helper.setText(R.id.mTvSchemeCat, item.schemeTitle)
        // The highlight is recomputed from the flag on every bind, so a recycled row never keeps
        // another item's state.
        helper.itemView.isSelected = item.custom_selected
        helper.itemView.setOnClickListener {
            item.custom_selected = !item.custom_selected
            // Rebinds every row from 0 to data.size, not only the tapped one; the callback runs
            // after this refresh is requested.
            notifyItemRangeChanged(0, data.size)
            mCallBack?.onItemSelected(helper.bindingAdapterPosition, item)
        }
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?){
        this.mCallBack = callback
    }
}

/*
 * Displays investment schemes under date header rows, choosing the layout from each item's
 * itemType. The public isOpenManager flag switches scheme rows between two modes. In management
 * mode a selection marker is shown, and tapping a row toggles its custom_selected flag and rebinds
 * that row. Otherwise a tap goes to the registered OnItemClickCallBack. The flag is read at bind
 * time and again at click time, so after changing it the caller must refresh the list for the
 * markers to match.
 */
package com.RalteNex.ebay.view.adapter.investmentplan.recy

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Item type for date header rows; convert compares it with each item's itemType.
 */
const val ITEM_TIME_TITLE = 0

const val ITEM_SCHEME = 1

class InvestmentSchemeListRecyAdapter(data: MutableList<InvestmentSchemeListItem>) : BaseMultiItemQuickAdapter<InvestmentSchemeListItem, BaseViewHolder>(data) {

    var isOpenManager = false // 是否点击了管理

    private var mCallBack: OnItemClickCallBack? = null

    interface OnItemClickCallBack{
        fun onItemClick(position: Int, item: InvestmentSchemeListItem)
    }

    /**
     * Registers one layout per item type; convert binds only these two values, so any other
     * itemType gets no text or listener.
     */
    init {
        addItemType(ITEM_TIME_TITLE, R.layout.item_investment_plan_scheme_list_time_title_layout)
        addItemType(ITEM_SCHEME, R.layout.item_investment_plan_scheme_list_list_layout)
    }

    override fun convert(helper: BaseViewHolder, item: InvestmentSchemeListItem) {
        when(item.itemType){
            ITEM_TIME_TITLE ->{
                helper.setText(R.id.mTvTimeTitle, item.createDate)
            }
            ITEM_SCHEME ->{
                val layout = helper.getView<LinearLayout>(R.id.mLlSchemeListItem)
                val mTvIsSelected = helper.getView<TextView>(R.id.mTvIsSelected)
                if (isOpenManager){
                    mTvIsSelected.visibility = View.VISIBLE
                    if (item.custom_selected){
                        layout.isSelected = true
                        mTvIsSelected.isSelected = true
                    }else{
                        layout.isSelected = false
                        mTvIsSelected.isSelected = false
                    }
                }else{
                    // Outside management mode the selected state is cleared explicitly, because a
                    // recycled row may still carry it from an earlier binding.
                    layout.isSelected = false
                    mTvIsSelected.isSelected = false
                    mTvIsSelected.visibility = View.GONE
                }
                helper.setText(R.id.mTvStatus, item.rebalanceType)
                helper.setText(R.id.mTvSchemeCat, item.schemeTitle)
                layout.setOnClickListener {
                    if (isOpenManager){
                        item.custom_selected = !item.custom_selected
                        // bindingAdapterPosition is read when the click happens, so it reflects
                        // the row's current position rather than the one it had at bind time.
                        notifyItemChanged(helper.bindingAdapterPosition)
                    }else {
                        mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
                    }
                }

            }
        }
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?){
        this.mCallBack = callback
    }

}

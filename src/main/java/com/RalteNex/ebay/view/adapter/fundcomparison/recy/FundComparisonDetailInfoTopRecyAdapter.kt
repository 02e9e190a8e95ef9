/*
 * Drives the top strip of a fund comparison screen, mixing fund cards and an add tile in one list
 * of FundCompareHistory items. Each item's itemType picks both the layout registered in init and
 * the branch taken in convert. Fund cards report ding and delete taps together with their position
 * and item, while the add tile reports only that it was tapped.
 */
package com.RalteNex.ebay.view.adapter.fundcomparison.recy

import android.text.TextUtils
import android.widget.ImageView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundCompareHistory
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FundComparisonDetailInfoTopRecyAdapter(data: MutableList<FundCompareHistory>) :
    BaseMultiItemQuickAdapter<FundCompareHistory, BaseViewHolder>(data) {

    companion object {
        /**
         * These values have to match what FundCompareHistory.itemType returns for fund entries and
         * for the add tile.
         */
        const val ITEM_FUND_TYPE: Int = 0
        const val ITEM_ADD_TYPE: Int = 1
    }

    private var mCallBack: OnItemBtnClickCallBack? = null

    init {
        addItemType(ITEM_FUND_TYPE, R.layout.item_fund_comparison_top_fund_list_layout)
        addItemType(ITEM_ADD_TYPE, R.layout.item_fund_comparison_top_fund_add_list_layout)
    }

    override fun convert(helper: BaseViewHolder, item: FundCompareHistory) {
        // An itemType other than 0 or 1 falls through this branch with nothing bound and no
        // listeners set.
        when (item.itemType) {
            ITEM_FUND_TYPE -> {
                helper.setText(R.id.mTvFundName, item.fundName)
                helper.setText(R.id.mTvFundRisk, item.riskLevel)
                helper.setGone(R.id.mTvFundRisk, !TextUtils.isEmpty(item.riskLevel))
                helper.setText(R.id.mTvFundStrategy, item.investStrategy)
                helper.setGone(
                    R.id.mTvFundStrategy,
                    !TextUtils.isEmpty(item.investStrategy)
                )
                // Listeners are set again on every bind and capture that bind's item, replacing
                // the ones left on a recycled view.
                helper.getView<ImageView>(R.id.mIvDing).setOnClickListener {
                    mCallBack?.onDingClick(helper.bindingAdapterPosition, item)
                }
                helper.getView<ImageView>(R.id.mIvDelete).setOnClickListener {
                    mCallBack?.onDeleteClick(helper.bindingAdapterPosition, item)
                }
            }
            ITEM_ADD_TYPE -> {
                // The whole add tile is clickable, and because it carries no fund data the
                // callback receives no position or item.
                helper.itemView.setOnClickListener {
                    mCallBack?.onAddClick()
                }
            }
        }
    }

    interface OnItemBtnClickCallBack {
        fun onDeleteClick(position: Int, item: FundCompareHistory)
        fun onAddClick()
        fun onDingClick(position: Int, item: FundCompareHistory)
    }

    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?) {
        this.mCallBack = callback
    }
}

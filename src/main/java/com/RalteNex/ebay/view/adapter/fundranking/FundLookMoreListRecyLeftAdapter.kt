/*
 * Binds the left fund column, showing a rank number, fund name and ticker in each row, and passes
 * row clicks to an optional callback.
 */
package com.RalteNex.ebay.view.adapter.fundranking

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundRankItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 基金排行榜 - 基金列表左侧基金简介列Adapter
 */
class FundLookMoreListRecyLeftAdapter(data:MutableList<FundRankItem>) :
    BaseQuickAdapter<FundRankItem, BaseViewHolder>(R.layout.item_fund_look_more_list_left_fundinfo_layout, data) {

    private var mCallBack: OnItemClickCallBack? = null

    /**
     * The rank shown is the position plus one, so position 0 displays "1"; a null tickerSymbol
     * shows "-".
     */
    override fun convert(helper: BaseViewHolder, item: FundRankItem) {

        // 设置基金信息item数据
        helper.setText(R.id.mTvIndex, "${helper.bindingAdapterPosition + 1}")      // 设置排序
        helper.setText(R.id.mTvFundName, item.fundName)                             // 设置基金名称
        helper.setText(R.id.mTvFundNo, item.tickerSymbol ?: "-")                    // 设置基金代码

        // 设置基金信息点击事件
        helper.itemView.setOnClickListener {
            // The position is read when the row is clicked, not when it was bound, so it follows
            // later inserts or moves.
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }

    interface OnItemClickCallBack{
        fun onItemClick(position:Int, item: FundRankItem)
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?){
        mCallBack = callBack
    }
}

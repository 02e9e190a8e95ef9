/*
 * Lists investment strategies for a side panel. Items whose custom_selected flag is set are
 * coloured with the main app colour, and the visibility of mTvIsSelected is toggled from the same
 * flag. Taps go unchanged to the one registered callback. The adapter never changes
 * custom_selected itself, so the listener must update the flags and refresh the list.
 */
package com.RalteNex.ebay.view.adapter.fundranking

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundRankFundInvestStrategyBean
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FundRankingRightWindowRecyAdapter(data: MutableList<FundRankFundInvestStrategyBean>?) : BaseQuickAdapter<FundRankFundInvestStrategyBean, BaseViewHolder>(R.layout.item_fund_ranking_right_window_list_layout, data) {

    /**
     * While this is null, item taps are ignored.
     */
    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: FundRankFundInvestStrategyBean) {
        helper.setText(R.id.mTvInvestStrategyName, item.investStrategyName)
        helper.setTextColor(R.id.mTvInvestStrategyName, if (item.custom_selected) ColorUtils.getColor(R.color.app_main_color) else ColorUtils.getColor(R.color.color_333333))
        helper.setGone(R.id.mTvIsSelected, item.custom_selected)
        helper.itemView.setOnClickListener {
            // The position is read at tap time, so it matches the row's current place in the list.
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }

    interface OnItemClickCallBack{
        fun onItemClick(position: Int, item: FundRankFundInvestStrategyBean)
    }

    fun setOnItemClickCallBack(mCallBack: OnItemClickCallBack?){
        this.mCallBack = mCallBack
    }

}

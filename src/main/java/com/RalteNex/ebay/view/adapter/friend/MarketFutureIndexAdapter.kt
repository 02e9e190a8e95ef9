/*
 * Shows futures index rows with alternating shading: name, ticker symbol, last close and percent
 * change. Unlike the tile adapters, the colour depends on chgPct, and a zero change counts as a
 * rise and shows in red. No "+" prefix is added. Each row's click passes its current binding
 * position and item to the callback stored by setOnItemClickCallBack, if there is one.
 */
package com.RalteNex.ebay.view.adapter.friend

import android.graphics.Color
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.IdxMarketData
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MarketFutureIndexAdapter(data: List<IdxMarketData>) : BaseQuickAdapter<IdxMarketData, BaseViewHolder>(R.layout.item_future_index_list_layout, data){

    interface OnItemClickCallBack{
        fun onItemClick(position:Int, item: IdxMarketData)
    }

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: IdxMarketData) {
        // Even positions get the grey fill. Both branches set a colour because a recycled view
        // keeps its previous background. The position is taken at bind time, so the stripes only
        // update when rows are rebound.
        if (helper.absoluteAdapterPosition % 2 == 0){
            helper.itemView.setBackgroundColor(ColorUtils.getColor(R.color.color_F3F4F8))
        } else {
            helper.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
        val mTvName = helper.getView<TextView>(R.id.tv_name)
        val mTvCode = helper.getView<TextView>(R.id.tv_name_code)
        val mTvLastNum = helper.getView<TextView>(R.id.tv_last_num)
        val mTvPercent = helper.getView<TextView>(R.id.tv_percent)
        mTvName.text = item.fundName
        mTvCode.text = item.tickerSymbol
        mTvLastNum.text = item.closeIndex.toString()
        // Shows the raw percentage, so a positive value such as 1.5 appears as "1.5%" with no
        // sign.
        mTvPercent.text = item.chgPct.toString() +"%"
        // 0.0 takes the red rise colour here, while the tile adapters colour zero green.
        if (item.chgPct >= 0.0){
            mTvLastNum.setTextColor(ColorUtils.getColor(R.color.color_FFC7483F))
            mTvPercent.setTextColor(ColorUtils.getColor(R.color.color_FFC7483F))
        } else {
            mTvLastNum.setTextColor(ColorUtils.getColor(R.color.color_FF52A578))
            mTvPercent.setTextColor(ColorUtils.getColor(R.color.color_FF52A578))
        }
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }

    public fun setOnItemClickCallBack(callback: OnItemClickCallBack?){
        mCallBack = callback
    }

}

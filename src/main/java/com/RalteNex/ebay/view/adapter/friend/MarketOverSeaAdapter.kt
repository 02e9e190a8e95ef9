/*
 * Shows overseas index quotes with the same sign rule as the index tiles: positive chg gets red
 * and "+" prefixes, while zero or negative gets green. Unlike the tiles, it keeps the layout's own
 * width and background, and it shows the name and percent in AutoTextView. Each bind writes the
 * fund name to the log. Clicks pass the current binding position and item to the callback stored
 * by setOnItemClickCallBack, if there is one.
 */
package com.RalteNex.ebay.view.adapter.friend

import android.widget.RelativeLayout
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.IdxMarketData
import com.RalteNex.ebay.view.weight.AutoTextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MarketOverSeaAdapter(data: List<IdxMarketData>) : BaseQuickAdapter<IdxMarketData, BaseViewHolder>(com.RalteNex.ebay.R.layout.item_market_head_oversea, data) {


    interface OnItemClickCallBack{
        fun onItemClick(position:Int, item: IdxMarketData)
    }

    private var mCallBack: OnItemClickCallBack? = null


    override fun convert(helper: BaseViewHolder, item: IdxMarketData) {
        var mRlExponentItem = helper.getView<RelativeLayout>(R.id.market_exponent_item)
        var mTvName = helper.getView<AutoTextView>(R.id.tv_name)
        var mTvNum = helper.getView<TextView>(R.id.tv_num)
        var mTvPercent = helper.getView<AutoTextView>(R.id.tv_percent)
        // A zero chg takes the green branch and gets no "+" sign.
        if (item.chg > 0){
            mTvNum.setTextColor(ColorUtils.getColor(R.color.color_ffc7483f))
            mTvPercent.setTextColor(ColorUtils.getColor(R.color.color_ffc7483f))
            // For example, chg 3.2 and chgPct 0.4 produce "+3.2   +0.4%".
            mTvPercent.text = "+" + item.chg + "   " + "+" + item.chgPct +"%"
        } else {
            mTvNum.setTextColor(ColorUtils.getColor(R.color.color_ff52a578))
            mTvPercent.setTextColor(ColorUtils.getColor(R.color.color_ff52a578))
            mTvPercent.text = item.chg.toString() + "   " + item.chgPct + "%"
        }
        mTvName.text = item.fundName
        // This runs on every bind, so scrolling back and forth logs the same names again.
        LogUtils.iTag("MarketOverSeaAdapter",  item.fundName)
        mTvNum.text  = item.closeIndex.toString()
        helper.itemView.setOnClickListener {
            // The position is read when the click happens, so it reflects the row's current place
            // in the list.
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }

    }

    public fun setOnItemClickCallBack(callback: OnItemClickCallBack?){
        mCallBack = callback
    }

}

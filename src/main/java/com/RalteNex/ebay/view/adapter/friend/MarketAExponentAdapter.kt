/*
 * Shows index quotes as tiles, three to a row across the screen width, each styled by the sign of
 * its change. convert sets the tile width and picks red styling with "+" prefixes when chg is
 * positive, or green styling otherwise. It then fills in the name and close value and hooks up a
 * click handler. The click handler passes the holder's position and the item to the callback
 * stored by setOnItemClickCallBack, and does nothing while no callback is set.
 */
package com.RalteNex.ebay.view.adapter.friend

import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.IdxMarketData
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MarketAExponentAdapter(data: List<IdxMarketData>) : BaseQuickAdapter<IdxMarketData, BaseViewHolder>(R.layout.item_market_head_a, data){


    interface OnItemClickCallBack{
        fun onItemClick(position:Int, item: IdxMarketData)
    }

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: IdxMarketData) {
        var mRlExponentItem = helper.getView<RelativeLayout>(R.id.market_exponent_item)
        // Three items share the screen width minus the horizontal margins
        var layoutParam: ViewGroup.LayoutParams = mRlExponentItem.layoutParams
        // The width is recomputed on every bind. For example, a 1080px screen at density 3 turns
        // 58dp into 174px, giving (1080 - 174) / 3 = 302px, and integer division drops any
        // remainder.
        layoutParam.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(58f)) / 3
        mRlExponentItem.layoutParams = layoutParam
        var mTvName = helper.getView<TextView>(R.id.tv_name)
        var mTvNum = helper.getView<TextView>(R.id.tv_num)
        var mTvPercent = helper.getView<TextView>(R.id.tv_percent)
        // A chg of exactly zero goes to the green branch and gets no "+" sign.
        if (item.chg > 0){
            mTvNum.setTextColor(ColorUtils.getColor(R.color.color_ffc7483f))
            mTvPercent.setTextColor(ColorUtils.getColor(R.color.color_ffc7483f))
            mRlExponentItem.setBackgroundResource(R.drawable.shape_market_red_bg_color)
            // For example, chg 12.5 and chgPct 0.8 produce "+12.5   +0.8%".
            mTvPercent.text = "+" + item.chg + "   " + "+" + item.chgPct +"%"
        } else {
            mTvNum.setTextColor(ColorUtils.getColor(R.color.color_ff52a578))
            mTvPercent.setTextColor(ColorUtils.getColor(R.color.color_ff52a578))
            mRlExponentItem.setBackgroundResource(R.drawable.shape_market_green_bg_color)
            mTvPercent.text = item.chg.toString() + "   " + item.chgPct + "%"
        }
        mTvName.text = item.fundName
        mTvNum.text  = item.closeIndex.toString()
        helper.itemView.setOnClickListener {
            // The position is read when the click happens, not when the row is bound, so it
            // follows later moves of the row.
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }

    public fun setOnItemClickCallBack(callback: OnItemClickCallBack?){
        mCallBack = callback
    }


}

/*
 * Styles a list of strings so it looks like one rounded card. The first row gets a 12dp top margin
 * and a top-rounded background, the last row gets a 12dp bottom margin and a bottom-rounded
 * background, and rows in between get square corners and no margins. The item text is not bound.
 */
package com.RalteNex.ebay.view.adapter

import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ExposureListRecyAdapter(data:MutableList<String>?):BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_exposure_list_layout,data) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        // Every branch sets both margins and the background because views are recycled and would
        // otherwise keep another position's style. With three items, positions 0, 1 and 2 get
        // first, middle and last styling. A single item gets only the first-row styling.
        if(holder.adapterPosition == 0){
            //改变第一个item样式
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.topMargin = SizeUtils.dp2px(12f)
            layoutParams.bottomMargin = 0
            holder.itemView.layoutParams = layoutParams
            holder.itemView.setBackgroundResource(R.drawable.ripple_white_corner_top_4_btn_bg_style)
        }else{
            if(holder.adapterPosition == data.size -1){
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = SizeUtils.dp2px(12f)
                holder.itemView.layoutParams = layoutParams
                holder.itemView.setBackgroundResource(R.drawable.ripple_white_corner_bottom_4_btn_bg_style)
            }else{
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = 0
                holder.itemView.layoutParams = layoutParams
                holder.itemView.setBackgroundResource(R.drawable.ripple_white_corner_0_btn_bg_style)
            }
        }
    }
}

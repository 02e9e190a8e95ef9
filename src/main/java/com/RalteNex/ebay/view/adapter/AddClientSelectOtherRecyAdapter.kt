/*
 * Binds other-product rows, writing type name, title, radio and fee into their text views as they
 * are. A tap passes the row's product to the optional callback, and setting the callback to null
 * turns taps off.
 */
package com.RalteNex.ebay.view.adapter

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetAllOtherProductBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AddClientSelectOtherRecyAdapter(data:MutableList<GetAllOtherProductBean>):BaseQuickAdapter<GetAllOtherProductBean,BaseViewHolder>(R.layout.item_add_client_select_other_list_layout,data) {

    private var mCallBack:OnItemClickCallBack ?= null

    override fun convert(holder: BaseViewHolder, item: GetAllOtherProductBean) {
        holder.setText(R.id.mTvTypeName,item.typeName)
        holder.setText(R.id.mTvTitle,item.title)
        holder.setText(R.id.mTvPjhbl,item.radio)
        holder.setText(R.id.mTvPjyj,item.fee)

        // The listener is replaced on each bind, so recycled rows pass their current item.
        holder.itemView.setOnClickListener {
            mCallBack?.onItemClick(item)
        }
    }

    fun setOnOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCallBack = callback
    }

    interface OnItemClickCallBack {
        fun onItemClick(item: GetAllOtherProductBean)
    }
}

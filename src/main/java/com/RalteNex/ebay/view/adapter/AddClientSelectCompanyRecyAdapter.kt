/*
 * Binds company rows for a selection list with area, name, on-sale product count and average rate,
 * and hands a tapped company to the callback set through setOnOnItemClickCallBack. With no
 * callback set, taps do nothing.
 */
package com.RalteNex.ebay.view.adapter

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetCompanyInfoListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AddClientSelectCompanyRecyAdapter(data:MutableList<GetCompanyInfoListBean>):BaseQuickAdapter<GetCompanyInfoListBean,BaseViewHolder>(R.layout.item_add_client_select_company_list_layout,data) {

    private var mCallBack:OnItemClickCallBack ?= null

    override fun convert(holder: BaseViewHolder, item: GetCompanyInfoListBean) {
        holder.setText(R.id.mTvSubscribeDate,item.companyArea)
        holder.setText(R.id.mTvCompanyName,item.companyName)
        holder.setText(R.id.mTvZssl,"${item.onSaleProductNo}支")
        holder.setText(R.id.mTvPjyj,item.averageRate+"%")

        // The listener is set again on every bind, so a recycled row reports the company it now
        // shows, not an earlier one.
        holder.itemView.setOnClickListener {
            mCallBack?.onItemClick(item)
        }
    }

    fun setOnOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCallBack = callback
    }

    interface OnItemClickCallBack {
        fun onItemClick(item: GetCompanyInfoListBean)
    }
}

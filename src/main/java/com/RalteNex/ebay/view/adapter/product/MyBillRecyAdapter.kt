/*
 * Lists broker statements with number, date, an amount followed by 元, and a status label coloured
 * by billingStatus. A tap on a row passes its position and item to one optional callback.
 */
package com.RalteNex.ebay.view.adapter.product

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.BrokerStatementItem
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyBillRecyAdapter(data: MutableList<BrokerStatementItem>) :
    BaseQuickAdapter<BrokerStatementItem, BaseViewHolder>(R.layout.item_my_bill_list_layout, data) {

    private var mCallBack:OnItemClickCallBack?=null

    override fun convert(helper: BaseViewHolder, item: BrokerStatementItem) {
        helper.setText(R.id.mTvStatementNumber,item.statementNumber)
        helper.setText(R.id.mTvSettlementDate,item.settlementDate)
        helper.setText(R.id.mTvSettlementAmount,"${item.settlementAmount1}元")
        helper.setText(R.id.mTvStatus,item.billingStatusName)
        // The substring checks are case-sensitive and run in this order. So a value such as
        // unrecorded gets the first colour even though it also contains recorded. Any status
        // matching none of the four gets the 999999 colour.
        if (item.billingStatus.contains("unrecord")){
            helper.setTextColor(R.id.mTvStatus,ColorUtils.getColor(R.color.color_F34C40))
        }else if (item.billingStatus.contains("recorded")){
            helper.setTextColor(R.id.mTvStatus,ColorUtils.string2Int("#F5A622"))
        }else if (item.billingStatus.contains("settlement")){
            helper.setTextColor(R.id.mTvStatus,ColorUtils.string2Int("#5CD2CE"))
        }else if (item.billingStatus.contains("Settled")){
            helper.setTextColor(R.id.mTvStatus,ColorUtils.getColor(R.color.app_main_color))
        }else{
            helper.setTextColor(R.id.mTvStatus,ColorUtils.getColor(R.color.color_999999))
        }
        helper.itemView.setOnClickListener {
             // bindingAdapterPosition is read when the row is tapped, not when it is bound, so it
             // gives the row's current position.
             mCallBack?.onItemClick(
                 helper.bindingAdapterPosition,
                 item
             )
        }
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?){
        mCallBack=callBack
    }
    interface OnItemClickCallBack{
        fun onItemClick(position:Int,item: BrokerStatementItem)
    }
}

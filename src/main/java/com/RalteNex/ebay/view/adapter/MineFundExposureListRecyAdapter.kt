/*
 * Binds customer order rows: order code, product name, status, creation date, the adapter-wide
 * customer name and a commission amount. Tapped orders are passed to an optional callback.
 */
package com.RalteNex.ebay.view.adapter

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.OrderListByCustomerIdBean
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MineFundExposureListRecyAdapter(data:MutableList<OrderListByCustomerIdBean>):BaseQuickAdapter<OrderListByCustomerIdBean,BaseViewHolder>(R.layout.item_mine_fund_exposure_list_layout,data){
    override fun convert(helper: BaseViewHolder, item: OrderListByCustomerIdBean) {
            helper.setText(R.id.mTvFundNo,item.orderCode)
            helper.setText(R.id.mTvFundName,item.productName)
            helper.setText(R.id.mTvStatus,item.orderStatus)
            helper.setText(R.id.tvTime,item.creationDate)
            helper.setText(R.id.mTvClientName,mCustomerName)
            // The commission is converted to a double and formatted to two decimal places with the
            // 元 suffix, so 12.5 becomes "12.50元".
            helper.setText(R.id.mTvActivityAward,"${NumberUtils.format(item.commissionAmount.toDouble(),2)}元")
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(item)
        }
    }
    /**
     * This name is shared by every row. A change only shows in rows bound afterwards, so rows
     * already visible need a refresh.
     */
    var mCustomerName:String?=""
    interface OnItemClickCallBack{
        fun onItemClick(item:OrderListByCustomerIdBean)
    }
    private var mCallBack:OnItemClickCallBack? =null
    fun setOnItemClickCallBack(callBack:OnItemClickCallBack?){
        mCallBack=callBack
    }
}

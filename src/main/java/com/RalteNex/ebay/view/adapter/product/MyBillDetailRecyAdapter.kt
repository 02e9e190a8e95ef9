/*
 * Binds each statement line's index label, client, cost type, order number, amount and date. A tap
 * on the order number opens the order detail screen.
 */
package com.RalteNex.ebay.view.adapter.product

import android.content.Intent
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.StatementLine
import com.RalteNex.ebay.view.activity.mine.exposure.MyOrderListDetailInfoActivity
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyBillDetailRecyAdapter(data: MutableList<StatementLine>) : BaseQuickAdapter<StatementLine,BaseViewHolder>(R.layout.item_my_bill_detail_list_layout,data) {
    var brokerName:String?=null
    override fun convert(helper: BaseViewHolder, item: StatementLine) {

        // The label counts from 1: the row at bindingAdapterPosition 0 reads 结算明细1, and position 2
        // reads 结算明细3.
        helper.setText(R.id.mTvIndex,"结算明细${helper.bindingAdapterPosition+1}")
        helper.setText(R.id.mTvCustomerName,item.clientName)
        helper.setText(R.id.mTvExpenseType,item.costType)
        helper.setText(R.id.mTvRelatedOrders,item.poNum)
        helper.setText(R.id.mTvSettlementAmount,item.rewardAmount)
        helper.setText(R.id.mTvSettlementDate,item.expenseData)

        helper.getView<TextView>(R.id.mTvRelatedOrders).setOnClickListener {
            //跳转到订单详情
            val intent = Intent(helper.itemView.context, MyOrderListDetailInfoActivity::class.java)
            // The detail screen gets the order id under the key orderId, taken from the item bound
            // to this row.
            intent.putExtra("orderId",item.orderId)
            ActivityUtils.startActivity(intent)
        }
    }
}

/*
 * Binds each order record to one row of item_exposure_record_layout and turns raw fields into
 * display text: the institution and order code are joined by " | ", the creation date goes through
 * TimeUtil.handleTime, and money amounts are formatted to two decimals.
 */
package com.RalteNex.ebay.view.adapter

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.OrderListByCustomerIdBean
import com.RalteNex.ebay.utils.TimeUtil
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ExposureRecordRecyAdapter(data: MutableList<OrderListByCustomerIdBean>) : BaseQuickAdapter<OrderListByCustomerIdBean, BaseViewHolder>(R.layout.item_exposure_record_layout, data) {
    override fun convert(helper: BaseViewHolder, item: OrderListByCustomerIdBean) {
        helper.setText(R.id.mTvInstitutionName,item.productName)
        //机构|订单号
        helper.setText(R.id.mTvOPCode,item.fundInstitutions +" | "+item.orderCode)
        helper.setText(R.id.mTvStatus,item.orderStatus)
        helper.setText(R.id.mTvTime,TimeUtil.handleTime(item.creationDate))
        // The amount is divided by 10000 and given the 万 suffix, so 25000 shows as "2.50(万)".
        helper.setText(R.id.mTvAmount, NumberUtils.format(item.orderAmount/10000, 2) +"(万)")
        helper.setText(R.id.mTvCommission, NumberUtils.format(item.commissionAmount, 2) +"元")
    }
}

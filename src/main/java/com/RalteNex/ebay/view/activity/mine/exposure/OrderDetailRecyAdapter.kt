/*
 * Binds each transaction record of an order to a list row: a colour-coded trade-type badge, the
 * traded value, the trade time and the unit net worth.
 */
package com.RalteNex.ebay.view.activity.mine.exposure

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.OrderTransactionItem
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderDetailRecyAdapter(list: List<OrderTransactionItem>) :
        BaseQuickAdapter<OrderTransactionItem, BaseViewHolder>(R.layout.item_order_detail_trade_record_list_layout, list) {
    override fun convert(helper: BaseViewHolder, item: OrderTransactionItem) {
        helper.setText(R.id.mTvOperationName, item.tradeTypeName)
        // This is a substring check, so any trade type name containing 申购 gets the 1d67fc circle
        // background and every other name gets the 5cd2ce one.
        if (item.tradeTypeName.contains("申购")) {
            helper.setBackgroundRes(R.id.mTvOperationName, R.drawable.selector_1d67fc_circle_point)
        } else {
            helper.setBackgroundRes(R.id.mTvOperationName, R.drawable.selector_5cd2ce_circle_point)
        }
        // The traded value is share times net worth, rounded to two decimals, for example 100 ×
        // 1.2345 = 123.45; the bold span covers only the digits, from 0 to their length, so 元
        // stays in normal weight.
        val orderAmount = NumberUtils.format(item.tradeShare * item.netWorth, 2)
        val orderAmountSpannable = SpannableStringBuilder("${orderAmount}元")
        orderAmountSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, orderAmount.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        helper.setText(R.id.mTvOperationAmount, orderAmountSpannable)
        helper.setText(R.id.mTvOperationTime, item.transactionData)
        helper.setText(R.id.mTvUnitNet, item.netWorth.toString())
        // The same product is shown again here, without the unit or bold styling; netWorth above
        // is shown with its plain toString and is not rounded.
        helper.setText(R.id.mTvAmount, NumberUtils.format(item.tradeShare * item.netWorth, 2))
    }
}

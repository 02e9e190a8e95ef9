/*
 * Binds each Order to a row of the broker detail list, showing the product name, a formatted
 * creation date, the status and two amounts formatted to two decimals with a "元" suffix. The label
 * over the second amount depends on middlemanType, which the host screen sets on the adapter. Row
 * taps are forwarded to the callback registered through setOnItemClickCallBack.
 */
package com.RalteNex.ebay.view.adapter.product

import android.text.TextUtils
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.Order
import com.RalteNex.ebay.utils.TimeUtil
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 我的中间人详情页面用的adapter
 */
class MyBorkerDetailsRecyAdapter(data: MutableList<Order>) :
    BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_my_broker_detail_list_layout, data) {
    private var mCalBack: OnItemClickCallBack? = null
    /**
     * convert reads this on every bind, so it must be set before rows bind, or the list refreshed
     * after a change; null or any value other than "引流经纪人" gives the "管理分佣" label.
     */
    var middlemanType: String? = null
    override fun convert(helper: BaseViewHolder, item: Order) {
        helper.setText(R.id.mTvGoodsName, item.productName)
        helper.setText(R.id.mTvDate, TimeUtil.handleTime(item.creationDate))
        helper.setText(R.id.mTvStatus, item.orderStatus)
        // The status view is disabled exactly when the status equals "待确认"; a null status leaves
        // it enabled.
        helper.setEnabled(R.id.mTvStatus, !TextUtils.equals(item.orderStatus, "待确认"))
        helper.setText(R.id.mTvAmount1, NumberUtils.format(item.orderAmount, 2) + "元")
        helper.setText(
            R.id.mTvAmount2Title,
            if (TextUtils.equals("引流经纪人", middlemanType)) "首单奖励" else "管理分佣"
        )
        helper.setText(R.id.mTvAmount2, NumberUtils.format(item.manageCommissions, 2) + "元")
        helper.itemView.run {
            // The listener is attached again on every bind so that a recycled row reports the item
            // it now shows; with no callback set, taps do nothing.
            setOnClickListener { mCalBack?.onItemClick(item) }
        }
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCalBack = callback
    }

    interface OnItemClickCallBack {
        fun onItemClick(item: Order)
    }
}

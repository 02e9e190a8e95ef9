/*
 * Shows each performance calendar entry as a row with its date text and passes the tapped bean to
 * the callback set through setOnItemClickCallBack; while no callback is set, taps do nothing.
 */
package com.RalteNex.ebay.view.adapter.product

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetProductPerformanceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 业绩日历
 */
class ProductPerformanceRecyAdapter(data: MutableList<GetProductPerformanceBean>) :

    BaseQuickAdapter<GetProductPerformanceBean, BaseViewHolder>(R.layout.item_product_performance_list_layout, data) {
    private var mCallBack: OnItemClickCallBack? =
        null


    override fun convert(helper: BaseViewHolder, item: GetProductPerformanceBean) {
        helper.setText(R.id.mTvPerformanceDate, item.performanceDate)


        // The listener is replaced on every bind, so a recycled holder always reports the bean now
        // bound to it.
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(item)
        }
    }


    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }


    interface OnItemClickCallBack {
        fun onItemClick(item: GetProductPerformanceBean)
    }

}

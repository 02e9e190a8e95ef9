/*
 * Binds each performance record to a row that shows its file name and date. Row taps are forwarded
 * to a callback that the activity sets, together with the row's position and its record.
 */
package com.RalteNex.ebay.view.activity.product

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetProductPerformanceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductInformationListRecyAdapter(list: MutableList<GetProductPerformanceBean>) :
    BaseQuickAdapter<GetProductPerformanceBean, BaseViewHolder>(R.layout.item_product_infomation_list_layout, list) {

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        this.mCallBack = callback
    }
    /**
     * Null until setOnItemClickCallBack is called; until then, taps do nothing.
     */
    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: GetProductPerformanceBean) {
        helper.setText(R.id.mTvInfoTitle, item.fileName)
        helper.setText(R.id.mTvInfoTime, item.performanceDate)

        // The position is read when the click happens, so it is -1 (NO_POSITION) for a row that is
        // no longer bound; the item is the record bound in this call.
        helper.itemView.setOnClickListener { mCallBack?.onItemClick(helper.bindingAdapterPosition, item) }
    }

    interface OnItemClickCallBack {
        fun onItemClick(position: Int, item: GetProductPerformanceBean)
    }
}

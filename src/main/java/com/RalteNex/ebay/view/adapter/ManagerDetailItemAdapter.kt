/*
 * Shows one row per PfManagerInfoTime: a start-to-end date range, a short party name, a position,
 * and a connecting line between rows.
 */
package com.RalteNex.ebay.view.adapter

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.PfManagerInfoTime
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ManagerDetailItemAdapter(data: List<PfManagerInfoTime>) : BaseQuickAdapter<PfManagerInfoTime, BaseViewHolder>(R.layout.item_manager_detail_year_child_layout, data) {
    override fun convert(helper: BaseViewHolder, item: PfManagerInfoTime) {
        helper.run {
            // A null dimissionDate is shown as the open-ended 至今 in place of an end date.
            setText(R.id.mTvstartTime, "${item.accessionDate} 至 ${item.dimissionDate ?: "至今"}")
            setText(R.id.tvIndustryName, item.partyShortName)
            setText(R.id.tv_position, item.positionName)
            // The line is hidden only on the last item. With three items, positions 0 and 1 show
            // it and position 2 hides it.
            setVisible(R.id.tv_line, absoluteAdapterPosition != data.size - 1)
        }
    }
    interface OnItemBtnClickCallBack {
        fun onVpItemClick(position: Int, item: PfManagerInfoTime)
    }

    private var callback: OnItemBtnClickCallBack? = null
    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?) {
        this.callback = callback
    }
}

/*
 * Feeds a RecyclerView from a list of integers, inflating each row with the revenue order details
 * item layout through the base quick adapter.
 */
package com.RalteNex.ebay.view.adapter.mine.order

import com.RalteNex.ebay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RevenueOrderDetailsRecyAdapter(data:MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_revenue_order_details_list_layout, data) {

    override fun convert(helper: BaseViewHolder, item: Int) {

    }
}

/*
 * Shows settlement order details as a mixed list of title rows and content rows. Each
 * MultiItemEntity's itemType is matched against the two constants at the bottom, and each type is
 * mapped to its own layout in init.
 */
package com.RalteNex.ebay.view.adapter.mine.order

import com.RalteNex.ebay.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The out-projected list is cast to the mutable list type the base adapter requires, so the
 * caller's list object is the adapter's data.
 */
class SettlementOrderDetailsRecyAdapter(data:MutableList<out MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>(data as MutableList<MultiItemEntity>) {

    /**
     * Each itemType must be registered with a layout before rows of that type are created, so this
     * runs in init.
     */
    init {
        addItemType(SETTLEMENT_ORDER_DETAILS_TITLE, R.layout.item_settlement_order_details_title_layout)
        addItemType(SETTLEMENT_ORDER_DETAILS_CONTENT, R.layout.item_settlement_order_details_list_layout)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when(item.itemType){
            SETTLEMENT_ORDER_DETAILS_TITLE->{

            }
            SETTLEMENT_ORDER_DETAILS_CONTENT->{

            }
        }
    }
}

/**
 * 结算详情标题
 */
const val SETTLEMENT_ORDER_DETAILS_TITLE = 0
/**
 * 结算详情item
 */
const val SETTLEMENT_ORDER_DETAILS_CONTENT = 1

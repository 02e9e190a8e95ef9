/*
 * Shows one flat list of MultiItemEntity rows in two kinds, a group header and a child entry. Each
 * row's layout is chosen from its itemType through the two constants registered in init. convert
 * then fills the views that belong to that kind, so a header and a child never share a view holder
 * layout.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy

import com.RalteNex.ebay.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

//自定义组布局组数据类
const val POSTING_TRANSACTIONS_HEADER = 0x0
//自定义子布局子数据类
const val POSTING_TRANSACTIONS_ITEM = 0x1

/**
 * The cast only changes the declared type and makes no copy, so the base adapter works on the
 * caller's own list object.
 */
class PostingTransactionsRecyAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data as MutableList<MultiItemEntity>) {

    /**
     * Each type constant is tied to one layout here, and it must be done before any row is bound.
     */
    init {
        addItemType(POSTING_TRANSACTIONS_HEADER, R.layout.item_posting_transactions_list_group_layout)
        addItemType(POSTING_TRANSACTIONS_ITEM, R.layout.item_posting_transactions_list_child_layout)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // There is no else branch, so an item whose itemType is neither constant is left unbound
        // by convert.
        when (item.itemType) {
            POSTING_TRANSACTIONS_HEADER -> {
                helper.setText(R.id.mTvOperationContent, "")
            }
            POSTING_TRANSACTIONS_ITEM -> {
                helper.setText(R.id.mTvOperationName, "")

                helper.setBackgroundRes(R.id.mTvOperationName, R.drawable.selector_1d67fc_circle_point)

                helper.setBackgroundRes(R.id.mTvOperationName, R.drawable.selector_5cd2ce_circle_point)

                helper.setText(R.id.mTvOperationAmount, "")

                helper.setText(R.id.mTvOperationTime, "")

                helper.setText(R.id.mTvAccountBalance, "")

                helper.setText(R.id.mTvUnitNet, "")
            }
        }
    }

}

/*
 * Lists search history entries as plain strings, one per row, and passes the tapped string to the
 * callback set through setOnItemClickCallBack; taps are ignored while that callback is null.
 */
package com.RalteNex.ebay.view.adapter.product

import com.RalteNex.ebay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 产品搜索页面：搜索历史记录
 */
class ProductSearchHistoryRecordRecyAdapter(data: MutableList<String>) :

    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_page_history_list_layout, data) {
    private var mCallBack: OnItemClickCallBack? =
        null


    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.mTvItemName, item)


        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(item)
        }
    }


    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }


    interface OnItemClickCallBack {
        fun onItemClick(item: String)
    }

}

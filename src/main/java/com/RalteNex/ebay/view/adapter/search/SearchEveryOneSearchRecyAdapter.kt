/*
 * Shows category beans as numbered rows of a ranked list, displaying each bean's productType, and
 * hands row taps to one optional callback set through setOnItemClickCallBack.
 */
package com.RalteNex.ebay.view.adapter.search

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetProductCategoryBean
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SearchEveryOneSearchRecyAdapter(data: List<GetProductCategoryBean>)
    : BaseQuickAdapter<GetProductCategoryBean, BaseViewHolder>(R.layout.item_hot_search_list_layout, data) {

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: GetProductCategoryBean) {
        helper.setText(R.id.mTvIndex, helper.bindingAdapterPosition.toString())
        // Positions 1, 2 and 3 each get their own color; every other position, 0 included, gets
        // one shared fallback color.
        when (helper.bindingAdapterPosition) {
            1 -> helper.setTextColor(R.id.mTvIndex, ColorUtils.string2Int("#F34C40"))
            2 -> helper.setTextColor(R.id.mTvIndex, ColorUtils.string2Int("#FF7F4A"))
            3 -> helper.setTextColor(R.id.mTvIndex, ColorUtils.string2Int("#FFBC4A"))
            else -> helper.setTextColor(R.id.mTvIndex, ColorUtils.string2Int("#B2B2B2"))
        }
        helper.setText(R.id.nTvSearchKey, item.productType)

        helper.itemView.setOnClickListener {
            // Position is read when the tap happens, so it reflects the row's place at that
            // moment; with no callback set, taps do nothing.
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }

    interface OnItemClickCallBack {
        fun onItemClick(position: Int, item: GetProductCategoryBean)
    }
}

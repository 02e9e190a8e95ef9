/*
 * Shows a single-choice list of fixed options and stores the selected state in each SubItem's
 * custom_selected flag. A tap marks the tapped item selected, clears every other selected item
 * with a different name, and rebinds the affected rows. It then reports the position and item to
 * the optional callback.
 */
package com.RalteNex.ebay.view.adapter.product

import android.text.TextUtils
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.SubItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 公开发行界面：产品列表固定选择项
 */
class PublicOfferProductListFixedOptionRecyAdapter(data: MutableList<SubItem>) :

    BaseQuickAdapter<SubItem, BaseViewHolder>(R.layout.item_fixed_options_list_item_layout, data) {
    private var mCallBack: OnItemClickCallBack? =
        null
    var code: String = ""


    override fun convert(helper: BaseViewHolder, item: SubItem) {
        helper.setText(R.id.mTvSubTitle, item.name)

        helper.itemView.setSelected(item.custom_selected)

        // 选中当前项，取消其他已选中项
        helper.itemView.setOnClickListener {
            item.custom_selected = true
            // Items with the same name as the tapped item stay selected, so duplicate names can
            // leave several rows highlighted. Only the tapped row and the rows whose state changed
            // are rebound.
            for ((index, subItem) in data.withIndex()) {
                if (index == helper.adapterPosition) {
                    notifyItemChanged(helper.adapterPosition)
                } else if (subItem.custom_selected && !TextUtils.equals(subItem.name, item.name)) {
                    subItem.custom_selected = false
                    notifyItemChanged(index)
                }
            }

            mCallBack?.onItemClick(helper.adapterPosition, item)
        }
    }


    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }


    interface OnItemClickCallBack {
        fun onItemClick(position: Int, item: SubItem)
    }

}

/*
 * Binds a horizontal row of strategy tabs to ProductStrategy items and keeps only one selected. A
 * tap clears custom_selected on every item in the adapter's data and marks the tapped one. It then
 * redraws all rows so each view's isSelected matches its flag, and finally reports the tap to the
 * registered callback.
 */
package com.RalteNex.ebay.view.activity.choiceproducts

import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.ProductStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ChildTabRecyAdapter(list: List<ProductStrategy>) :
    BaseQuickAdapter<ProductStrategy, BaseViewHolder>(R.layout.item_child_tab_list_layout, list) {

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: ProductStrategy) {
        helper.setText(R.id.mTvTabName, item.valueName)
        helper.getView<TextView>(R.id.mTvTabName).isSelected = item.custom_selected
        helper.getView<TextView>(R.id.mTvTabName).setOnClickListener {
            //单选:先取消全部选中,再选中当前项
            for (p in data) {
                p.custom_selected = false
            }
            item.custom_selected = true
            // Redraws every row, because the previously selected item can be anywhere in the list.
            notifyItemRangeChanged(0, data.size)
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        this.mCallBack = callback
    }

    interface OnItemClickCallBack {
        fun onItemClick(position: Int, item: ProductStrategy)
    }
}

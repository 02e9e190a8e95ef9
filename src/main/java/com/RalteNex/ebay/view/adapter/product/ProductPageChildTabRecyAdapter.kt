/*
 * Binds child tab items to rows that show each item's name and reports taps through an optional
 * callback. A row is marked selected when its name equals mSelectedName. The host sets mParent and
 * mSelectedName and must refresh the rows after changing mSelectedName, because selection is only
 * recomputed in convert.
 */
package com.RalteNex.ebay.view.adapter.product

import android.text.TextUtils
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.ChileTabItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 子 Tab 列表
 */
class ProductPageChildTabRecyAdapter(data: MutableList<ChileTabItem>) :

    BaseQuickAdapter<ChileTabItem, BaseViewHolder>(R.layout.item_child_tab_list_layout, data) {
    private var mCallBack: OnItemClickCallBack? =
        null

    var mParent: String? = null
    var mSelectedName: String? = null


    override fun convert(helper: BaseViewHolder, item: ChileTabItem) {
        helper.getView<TextView>(R.id.mTvTabName).text = item.name

        // TextUtils.equals treats two nulls as equal, so a null mSelectedName also selects any
        // item whose name is null.
        helper.getView<TextView>(R.id.mTvTabName).setSelected(TextUtils.equals(mSelectedName, item.name))


        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(helper.bindingAdapterPosition, mParent, item)
        }
    }


    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }


    interface OnItemClickCallBack {
        fun onItemClick(position: Int, parent: String?, item: ChileTabItem)
    }

}

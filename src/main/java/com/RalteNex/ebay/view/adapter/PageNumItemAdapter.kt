/*
 * Binds selectable text chips whose selected state comes from each item's isSelect. The adapter
 * itself never changes that flag, so the click receiver must update the items and refresh the list
 * for a new selection to show.
 */
package com.RalteNex.ebay.view.adapter

import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.PageNumLBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PageNumItemAdapter(data: MutableList<PageNumLBean>) : BaseQuickAdapter<PageNumLBean, BaseViewHolder>(R.layout.item_industry_layout, data)  {

    override fun convert(helper: BaseViewHolder, item: PageNumLBean) {
        helper.setText(R.id.tv_desc,item.name)
        helper.getView<TextView>(R.id.tv_desc).isSelected = item.isSelect

       helper.itemView.setOnClickListener {
           callback?.onVpItemClick(helper.absoluteAdapterPosition,item)
       }

    }


    private var callback:OnItemBtnClickCallBack? = null
    interface OnItemBtnClickCallBack{
        fun onVpItemClick(position: Int,item:PageNumLBean)

    }

    fun setOnItemBtnClickCallBack(callBack: OnItemBtnClickCallBack?){
        callback = callBack
    }

}

/*
 * Binds tag titles and marks as selected the row whose valueCode equals mSelectValueCode. The
 * comparison uses TextUtils.equals, so two nulls also match.
 */
package com.RalteNex.ebay.view.adapter.friend

import android.text.TextUtils
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FriendTopTagBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FlashNewsTopTagRecyAdapter(data: MutableList<FriendTopTagBean>) : BaseQuickAdapter<FriendTopTagBean, BaseViewHolder>(
    R.layout.item_flash_news_top_tag_list_layout, data) {

    var mSelectValueCode: String? = null
    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: FriendTopTagBean) {
        val mTvTabTitle = helper.getView<TextView>(R.id.mTvTabTitle)
        mTvTabTitle.text = item.valueName
        mTvTabTitle.isSelected = TextUtils.equals(mSelectValueCode,item.valueCode)
        // Only the stored code changes here. The selected look is applied in convert, so rows show
        // the new choice when they are next bound.
        helper.itemView.setOnClickListener {
            mSelectValueCode = item.valueCode
             mCallBack?.onItemClick(helper.bindingAdapterPosition,item)
        }
    }

    interface OnItemClickCallBack {
        fun onItemClick(position: Int, item: FriendTopTagBean)
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }

}

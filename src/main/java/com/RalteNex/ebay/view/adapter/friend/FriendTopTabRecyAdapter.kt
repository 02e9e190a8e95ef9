/*
 * Binds tab titles and selects the row whose id equals mSelectId. Selection is only changed from
 * outside, because a tap just passes the item to the callback.
 */
package com.RalteNex.ebay.view.adapter.friend

import android.text.TextUtils
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FriendTopTagBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FriendTopTabRecyAdapter(data: MutableList<FriendTopTagBean>) : BaseQuickAdapter<FriendTopTagBean, BaseViewHolder>(
    R.layout.item_friend_top_tab_layout, data) {

    var mSelectId: String? = null
    var mSelectValueCode: String? = null
    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: FriendTopTagBean) {
        helper.setText(R.id.mTvTab,item.valueName)
        // TextUtils.equals treats two nulls as equal, so while mSelectId is unset, a tab whose id
        // is null shows as selected.
        helper.itemView.isSelected = TextUtils.equals(mSelectId,item.id)

        helper.itemView.setOnClickListener { mCallBack?.onItemClick(item) }
    }

    interface OnItemClickCallBack {
        fun onItemClick(item: FriendTopTagBean)
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }

}

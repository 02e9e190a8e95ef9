/*
 * List adapter for the group picker that shows each group's name and remembers one selected group,
 * matched by id.
 */
package com.RalteNex.ebay.view.activity.assetpool.dialog

import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.AssetPoolGroupBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CustomDeleteGroupPopRecyAdapter(data: MutableList<AssetPoolGroupBean>) :
    BaseQuickAdapter<AssetPoolGroupBean, BaseViewHolder>(R.layout.item_popup_asset_poll_delete_group_list_layout, data) {

    var mSelectedBean: AssetPoolGroupBean? = null

    override fun convert(helper: BaseViewHolder, item: AssetPoolGroupBean) {
        helper.getView<TextView>(R.id.mTvName).text = item.groupName
        helper.getView<TextView>(R.id.mTvName).let {
            // Matching is by id, so a different object with the same id still shows as selected.
            it.isSelected = mSelectedBean != null && mSelectedBean!!.id == item.id
            it.setOnClickListener { view ->
                mSelectedBean = item
                // Every row is rebound so the old highlight clears, e.g. tapping id 5 after id 3
                // unmarks 3 and marks 5.
                notifyItemRangeChanged(0, data.size)
            }
        }
    }

}

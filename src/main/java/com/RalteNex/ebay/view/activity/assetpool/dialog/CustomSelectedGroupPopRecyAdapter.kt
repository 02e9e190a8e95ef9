/*
 * Binds each group row of the selection popup. Rows without an id get a lock icon and all others a
 * selectable drawable. Rows found in mDefaultGroupList are dimmed and disabled. The row's selected
 * state mirrors custom_selected, and a tap flips that flag on the bean and rebinds only that row,
 * so the dialog reads the user's choices straight from the data list.
 */
package com.RalteNex.ebay.view.activity.assetpool.dialog

import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.AssetPoolGroupBean
import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CustomSelectedGroupPopRecyAdapter(data: MutableList<AssetPoolGroupBean>) :BaseQuickAdapter<AssetPoolGroupBean,BaseViewHolder>(R.layout.item_popup_asset_poll_delete_group_list_layout,data){

    /**
     * Set by the dialog before it attaches the adapter; when it is null or empty, no row is
     * disabled.
     */
    var mDefaultGroupList:List<AssetPoolGroupBean>?=null

    override fun convert(helper: BaseViewHolder, item: AssetPoolGroupBean) {
        helper.getView<TextView>(R.id.mTvName).apply {
                if(null == item.id){
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,
                            helper.itemView.context.getDrawable(R.drawable.icon_asset_poll_lock),
                            null)
                }else{
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,
                            helper.itemView.context.getDrawable(R.drawable.selected_button_selected_style),
                            null)
                }

                if(!CollectionUtils.isEmpty(mDefaultGroupList) && mDefaultGroupList!!.contains(item)){
                    alpha = 0.4f
                    // A disabled view does not run its click listener, so a pre-ticked default
                    // group cannot be unticked here.
                    isEnabled = false
                }else{
                    alpha = 1.0f
                    isEnabled = true
                }

                text = item.groupName
                isSelected = item.custom_selected
                setOnClickListener {
                    // Rows without an id are fixed and ignore taps.
                    if(null == item.id)return@setOnClickListener
                    item.custom_selected = !item.custom_selected
                    // The position is read at tap time, so the right row is refreshed even after a
                    // group has been inserted above it.
                    notifyItemChanged(helper.bindingAdapterPosition)
                }
            }
    }
}

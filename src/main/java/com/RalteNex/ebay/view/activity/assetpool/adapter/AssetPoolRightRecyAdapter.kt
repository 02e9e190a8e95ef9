/*
 * Binds the right list's rows from the same AssetPollListBean items, showing the prepared content
 * text and highlighting rows flagged isLongClick. Taps and long presses go to the registered
 * callback. As in the left adapter, isOpenSelectSwitch is read at event time and blocks long
 * presses in select mode.
 */
package com.RalteNex.ebay.view.activity.assetpool.adapter

import android.graphics.Color
import android.view.View

import com.RalteNex.ebay.R
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup

/**
 * 右侧列表Adapter
 */
class AssetPoolRightRecyAdapter(data: MutableList<AssetPollListBean>) :
    BaseQuickAdapter<AssetPollListBean, BaseViewHolder>(
        R.layout.item_asset_poll_right_list_layout, data
    ) {

    var isOpenSelectSwitch :Boolean = false

    override fun convert(helper: BaseViewHolder, item: AssetPollListBean) {
        helper.setText(R.id.mTvContent, item.content)
        // The background is set on every bind because rows are recycled; without the transparent
        // branch, a reused view would keep another row's highlight.
        if (item.isLongClick){
            helper.itemView.setBackgroundColor(ColorUtils.getColor(R.color.color_f5f5f5))
        }else{
            helper.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
        helper.itemView.setOnClickListener {
            // The position is read at tap time and can be -1 (NO_POSITION) while the row is being
            // removed.
            mCallBack?.onItemClick(it,helper.bindingAdapterPosition,item,isOpenSelectSwitch)
        }

        var builder = XPopup.Builder(helper.itemView.context)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .hasShadowBg(false)
            .watchView(helper.itemView)
        // The long press is consumed only outside select mode; returning false lets the tap fire
        // on release instead.
        helper.itemView.setOnLongClickListener {
            if (!isOpenSelectSwitch){
                mCallBack?.onItemLongClick(builder,helper.bindingAdapterPosition,item)
                return@setOnLongClickListener true
            }
            return@setOnLongClickListener false
        }
    }

    /**
     * Null until setOnOnItemClickCallBack is called; events are dropped while it is unset.
     */
    private var mCallBack: OnItemClickCallBack? = null

    interface OnItemClickCallBack {
        /**
         * 单击回调
         */
        fun onItemClick(v: View,position: Int,item: AssetPollListBean,isOpenSelectSwitch :Boolean)
        /**
         * 长按回调
         */
        fun onItemLongClick(builder: XPopup.Builder,position: Int,item: AssetPollListBean)
    }

    fun setOnOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }

}

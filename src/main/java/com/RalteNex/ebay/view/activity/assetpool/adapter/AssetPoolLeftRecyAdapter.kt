/*
 * Binds asset rows for the left list and forwards taps and long presses to one registered
 * callback. convert fills the index, name, type and strategy tags, and shows the selection icon
 * only while isOpenSelectSwitch is on. The listeners read that flag when an event fires: it is
 * passed to onItemClick and blocks the long-press callback, so the owner toggles it to switch
 * between browsing and selecting.
 */
package com.RalteNex.ebay.view.activity.assetpool.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.RalteNex.ebay.R
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup

/**
 * 左侧列表Adapter
 */
class AssetPoolLeftRecyAdapter(data: MutableList<AssetPollListBean>) :
    BaseQuickAdapter<AssetPollListBean, BaseViewHolder>(R.layout.item_asset_poll_left_list_layout, data) {
    /**
     * Changing this does not update the icons on visible rows until they are rebound, for example
     * by notifyDataSetChanged.
     */
    var isOpenSelectSwitch :Boolean = false

    override fun convert(helper: BaseViewHolder, item: AssetPollListBean) {
        // Shows a 1-based index, so position 0 displays "1". The value is fixed at bind time, so
        // rows must be rebound after inserts or removals to renumber.
        helper.setText(R.id.mTvIndex, "${helper.bindingAdapterPosition + 1}")

        // Both isSelected and visibility are set on every bind because rows are recycled;
        // otherwise a reused view would keep another row's state.
        helper.getView<ImageView>(R.id.mIvSelected).apply {
            isSelected = item.custom_selected
            if (isOpenSelectSwitch){
                visibility = View.VISIBLE
            }else{
                visibility = View.GONE
            }
        }

        //资产名称
        helper.getView<TextView>(R.id.mTvName).text = item.mFundBean?.productName
        //可投资类型值
        helper.getView<CardView>(R.id.mCvTypeBg).apply{
            // Rows whose productType contains "public" get one tint; all others, including a null
            // bean or type, get the other.
            if (item.mFundBean != null && item.mFundBean?.productType != null && item.mFundBean?.productType!!.contains("public")) {
                setCardBackgroundColor(ColorUtils.string2Int("#1A01B3CA"))
            } else {
                setCardBackgroundColor(ColorUtils.string2Int("#1A1D70E1"))
            }
        }
        helper.getView<TextView>(R.id.mTvTypeName).text = item.mFundBean?.productCategory
        // The type tag is hidden when productCategory is null or empty, which also covers a null
        // mFundBean.
        helper.getView<CardView>(R.id.mCvTypeBg).visibility =
            if (TextUtils.isEmpty(item.mFundBean?.productCategory)) View.GONE else View.VISIBLE

        //可投资策略值
        helper.getView<CardView>(R.id.mCvStrategyBg).visibility =
            if (TextUtils.isEmpty(item.mFundBean?.investStrategy)) View.GONE else View.VISIBLE
        // The strategy text and its card are both hidden when investStrategy is null or empty.
        helper.getView<TextView>(R.id.mTvStrategyType).apply {
            text = item.mFundBean?.investStrategy
            visibility =
                if (TextUtils.isEmpty(item.mFundBean?.investStrategy)) View.GONE else View.VISIBLE
        }

        helper.getView<LinearLayout>(R.id.mLlItemView).setOnClickListener {
            // bindingAdapterPosition is read at tap time, not bind time, so it follows later
            // moves; it is -1 (NO_POSITION) while the row is being removed.
            mCallBack?.onItemClick(it,helper.bindingAdapterPosition,item,isOpenSelectSwitch)
        }

        // A new builder is made on each bind and watches this row, so XPopup can track presses on
        // it. Nothing is shown here; the builder is only handed to onItemLongClick.
        var builder = XPopup.Builder(helper.itemView.context)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .hasShadowBg(false)
            .watchView(helper.getView(R.id.mLlItemView))
        // Outside select mode this returns true to consume the press. In select mode it returns
        // false, so Android still delivers the click on release and the press reaches onItemClick.
        helper.getView<LinearLayout>(R.id.mLlItemView).setOnLongClickListener {
            if (!isOpenSelectSwitch){
                mCallBack?.onItemLongClick(builder,helper.bindingAdapterPosition,item)
                return@setOnLongClickListener true
            }
            return@setOnLongClickListener false
        }

    }

    /**
     * Null until setOnItemClickCallBack is called; taps and long presses are ignored while it is
     * null.
     */
    private var mCallBack: OnItemClickCallBack? = null
    interface OnItemClickCallBack {
        /**
         * 单击回调
         * isOpenSelectSwitch 是否是选取表
         */
        fun onItemClick(v: View,position: Int,item: AssetPollListBean,isOpenSelectSwitch :Boolean)

        /**
         * 长按回调
         */
        fun onItemLongClick(builder: XPopup.Builder,position: Int,item: AssetPollListBean)
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }

}

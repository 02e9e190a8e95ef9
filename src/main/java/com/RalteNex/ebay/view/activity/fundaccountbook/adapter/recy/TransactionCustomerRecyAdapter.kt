/*
 * Binds one customer row: an avatar loaded with Glide that falls back to a default head image, the
 * customer's name, and amounts. Total assets and accumulated earnings are shown to two decimals
 * with a 万 suffix. Private and public assets are shown as the strings given, position earnings as
 * its raw value, and yield to two decimals with a percent sign. The delete icon and the content
 * container each report through the callback set by setOnItemClickCallBack.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.TurnoverCustomerListItem
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.blankj.utilcode.util.NumberUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TransactionCustomerRecyAdapter(data: MutableList<TurnoverCustomerListItem>)
    : BaseQuickAdapter<TurnoverCustomerListItem, BaseViewHolder>(R.layout.item_transaction_customer_list_layout, data) {

    /**
     * The base adapter calls this for each row it binds. Any field of the item may be shown on a
     * recycled holder, so every view is set on every call to overwrite what the last bound
     * customer left.
     */
    override fun convert(helper: BaseViewHolder, item: TurnoverCustomerListItem) {
        //头像
        Glide.with(helper.getView<View>(R.id.mIvHead))
            .load(ImageLoadUtil.handleFileUrl(item.customerHead))
            .error(R.drawable.icon_default_head_img)
            .into(helper.getView<ImageView>(R.id.mIvHead))
        //客户名称
        helper.setText(R.id.mTvCustomerName, item.customerName)
        //总资产
        helper.setText(R.id.mTvTotalAssets, NumberUtils.format(item.sumPosition, 2) + " 万")
        //累计收益
        helper.setText(R.id.mTvTotalProfit, NumberUtils.format(item.accumulativeEarnings, 2) + " 万")
        //私募资产
        helper.setText(R.id.mTvPrivateAssets, item.privatePosition)
        //公募资产
        helper.setText(R.id.mTvPublicAssets, item.publicPosition)
        //持仓收益
        helper.setText(R.id.mTvPositionEarnings, item.positionEarnings.toString())
        //总收益率
        helper.setText(R.id.mTvEarningsRate, NumberUtils.format(item.positionYield, 2) + "%")
        //删除
        helper.getView<ImageView>(R.id.mIvDelete).setOnClickListener {
            // The position is read at tap time, so it stays right after earlier rows are removed,
            // and a handler that deletes should use it rather than a position saved earlier.
            mCallBack?.onDeleteBtnClick(helper.bindingAdapterPosition, item)
        }
        //单行点击
        helper.getView<LinearLayout>(R.id.mLlContentContainer).setOnClickListener {
            // Taps on the delete icon are handled by the icon itself, so they do not also fire
            // this row click.
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }

    /**
     * While this is null, taps on delete and on the row do nothing.
     */
    private var mCallBack: OnItemClickCallBack? = null

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        this.mCallBack = callback
    }

    interface OnItemClickCallBack {

        fun onItemClick(position: Int, item: TurnoverCustomerListItem)

        fun onDeleteBtnClick(position: Int, item: TurnoverCustomerListItem)

    }

}

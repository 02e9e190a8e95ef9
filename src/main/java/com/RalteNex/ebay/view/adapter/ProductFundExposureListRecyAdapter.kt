/*
 * Binds order records into list rows and reports row taps to one optional callback. convert fills
 * each row from an OrderListItem, picks the status text color from substrings of orderStatus and
 * the identity badge background from brokerType, then sets a click listener that calls the
 * callback stored by setOnItemClickCallBack. Until a callback is set, taps do nothing.
 */
package com.RalteNex.ebay.view.adapter

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.OrderListItem
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductFundExposureListRecyAdapter(data: MutableList<OrderListItem>) : BaseQuickAdapter<OrderListItem,
        BaseViewHolder>(R.layout.item_order_record_list_layout, data) {

    interface OnItemClickCallBack {
        fun onItemClick(position: Int, item: OrderListItem)
    }

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: OrderListItem) {
        helper.setText(R.id.mTvProductName, item.productName)
        // The amount gets two fraction digits and the 元 suffix, so an orderAmount of 12.5 shows as
        // 12.50元.
        helper.setText(R.id.mTvContractAmount, "${NumberUtils.format(item.orderAmount, 2)}元")
        helper.setText(R.id.mTvOrderDate, item.orderCreationDate)
        helper.setText(R.id.mTvOrderStatus, item.orderStatusName)
        // Branches are tried in order and the first substring match wins, so a status containing
        // both approval and settle gets the approval color; any other status is grey.
        when {
            item.orderStatus.contains("approval") -> {
                helper.setTextColor(R.id.mTvOrderStatus, ColorUtils.getColor(R.color.color_F34C40))
            }
            item.orderStatus.contains("settle") -> {
                helper.setTextColor(R.id.mTvOrderStatus, ColorUtils.getColor(R.color.app_main_color))
            }
            item.orderStatus.contains("conduct") -> {
                helper.setTextColor(R.id.mTvOrderStatus, ColorUtils.string2Int("#5CD2CE"))
            }
            else -> {
                helper.setTextColor(R.id.mTvOrderStatus, ColorUtils.getColor(R.color.color_999999))
            }
        }
        helper.setText(R.id.mTvOrderUserName, item.customerName)
        // A missing fee, or a null rewardRate, becomes a dash, so with no rate the text reads
        // 方案比例:-/-/-.
        helper.setText(R.id.mTvPlanProportion, "方案比例:" + (item.rewardRate?.applyFee ?: "-") + "/" + (item.rewardRate?.managementFee ?: "-") + "/" + (item.rewardRate?.performanceReward ?: "-"))
        helper.setText(R.id.mTvOrderCode, item.orderCode)
        helper.setText(R.id.mTvBuyerIdentity, item.brokerType)
        // A null brokerType fails this check and gets the second background, like any type without
        // 机构.
        if (item.brokerType?.contains("机构") == true) {
            helper.setBackgroundRes(R.id.mTvBuyerIdentity, R.drawable.shape_corner_8_rt0_1d67fc_bg_style)
        } else {
            helper.setBackgroundRes(R.id.mTvBuyerIdentity, R.drawable.shape_corner_8_rt0_5cd2ce_bg_style)
        }
        // The position is read when the tap happens, not at bind time, and the listener is
        // replaced on every bind so a recycled row never reports its earlier item.
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCallBack = callback
    }
}

/*
 * Fills each position row with the product name, end date, position, earnings and annual yield,
 * and forwards row clicks to an optional callback. The three numbers are formatted to two
 * decimals. Earnings and yield are each coloured by sign: positive, negative and zero each pick
 * their own colour resource.
 */
package com.RalteNex.ebay.view.activity.mine.client.adapter

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.CustomerPositionItem
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ClientInfoPositionRecordTransactionRecyAdapter(data: MutableList<CustomerPositionItem>) : BaseQuickAdapter<CustomerPositionItem, BaseViewHolder>(R.layout.item_client_info_position_record_transaction_list_layout, data) {

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: CustomerPositionItem) {
        // A null product name shows as a dash, while endDate is set as given.
        helper.setText(R.id.mTvName, item.productName ?: "-")
        helper.setText(R.id.mTvUpdateTime, item.endDate)
        helper.setText(R.id.mTvPosition, NumberUtils.format(item.productPosition, 2))
        helper.setText(R.id.mTvPositionGain, NumberUtils.format(item.productEarnings, 2))
        helper.setTextColor(
            R.id.mTvPositionGain, ColorUtils.getColor(
                if (item.productEarnings > 0)
                    R.color.color_F34C40
                else if (item.productEarnings < 0)
                    R.color.color_20AC75
                else
                    R.color.color_333333
            )
        )
        // The percent sign is appended after formatting, so a yield of 5 shows as 5.00%.
        helper.setText(R.id.mTvAnnualRate, NumberUtils.format(item.productYield, 2) + "%")
        helper.setTextColor(
            R.id.mTvAnnualRate, ColorUtils.getColor(
                if (item.productYield > 0)
                    R.color.color_F34C40
                else if (item.productYield < 0)
                    R.color.color_20AC75
                else
                    R.color.color_333333
            )
        )
        helper.itemView.setOnClickListener {
            // The position is read when the click happens, not when the row is bound, so it
            // follows later moves of the row.
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }

    /**
     * Only one callback is kept, so a later call replaces the earlier one.
     */
    fun setOnItemClickCallBack(callback: OnItemClickCallBack) {
        this.mCallBack = callback
    }

    interface OnItemClickCallBack {
        fun onItemClick(position: Int, item: CustomerPositionItem)
    }
}

/*
 * Binds the customer rows under a held fund, showing avatar, name, days held, market value and
 * accumulated earnings. Taps go to onCustomerItemClick on a callback whose type is
 * HoldingFundRecyAdapter's interface.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy

import android.view.View
import android.widget.ImageView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.PositionFunItem
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HoldingFundCustomerRecyAdapter(data:List<PositionFunItem>?) : BaseQuickAdapter<PositionFunItem, BaseViewHolder>(R.layout.item_holding_fund_list_customer_list_layout,data){

    /**
     * Public and assigned directly; while it is null, taps do nothing.
     */
    var callback: HoldingFundRecyAdapter.OnItemClickCallBack?= null


    override fun convert(helper: BaseViewHolder, item: PositionFunItem) {
        item.run {
            Glide.with(helper.getView<View>(R.id.mIvCustomerIcon))
                    .load(ImageLoadUtil.handleFileUrl(customerHead))
                    .error(R.drawable.icon_default_head_img)
                    .into(helper.getView<ImageView>(R.id.mIvCustomerIcon))

            helper.setText(R.id.mTvName,customerName)
            helper.setText(R.id.mTvPositionDays,"持仓${positionHoldDay}天")
            // Values are shown as given with the 万元 unit appended, with no scaling in this
            // adapter.
            helper.setText(R.id.mTvMarketValue, "${sumPosition}万元")
            helper.setText(R.id.mTvProfitLoss,"${accumulativeEarnings}万元")

            helper.itemView.setOnClickListener { callback?.onCustomerItemClick(helper.bindingAdapterPosition,this) }
        }
    }
}

/*
 * Binds each ApplyDiscountListItem to a row showing the product name, applied discount, expiry
 * time, original and discounted rates, and a status label. The label's text and colour are chosen
 * from processStatus. Row clicks go to the single callback stored by setOnItemClickCallBack, which
 * the list activity uses to open the application screen.
 */
package com.RalteNex.ebay.view.activity.product.immunity

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.ApplyDiscountListItem
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ApplyedImmunityListRecyAdapter constructor(list:MutableList<ApplyDiscountListItem>): BaseQuickAdapter<ApplyDiscountListItem, BaseViewHolder>(
    R.layout.item_applyed_immunity_list_layout,list){

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: ApplyDiscountListItem) {
        helper.setText(R.id.mTvProductName, item.productName)
        //申请状态 process-处理中 expired-已过期 effective-已生效
        when(item.processStatus) {
            "process" -> {
                helper.setText(R.id.mTvAppliedStatus, "处理中")
                helper.setTextColor(R.id.mTvAppliedStatus, ColorUtils.getColor(R.color.color_20AC75))
                // The process branch passes false to setGone while expired and effective pass
                // true, so the expiry line is treated differently for pending applications.
                helper.setGone(R.id.mTvExpirationTime, false)
            }
            "expired" -> {
                helper.setText(R.id.mTvAppliedStatus, "已过期")
                helper.setTextColor(R.id.mTvAppliedStatus, ColorUtils.getColor(R.color.app_main_color))
                helper.setGone(R.id.mTvExpirationTime, true)
            }
            "effective" -> {
                helper.setText(R.id.mTvAppliedStatus, "已生效")
                helper.setTextColor(R.id.mTvAppliedStatus, ColorUtils.getColor(R.color.color_F34C40))
                helper.setGone(R.id.mTvExpirationTime, true)
            }
        }
        // These texts are set for every status; a processStatus matched by no branch above leaves
        // the label's text and colour unchanged.
        helper.setText(R.id.mTvApplyDiscounts, "申请折扣：${item.discount}")
        helper.setText(R.id.mTvExpirationTime, "过期时间:${item.endTime}")
        // Rates are shown as given with a percent sign appended, so a rate of 5 shows as 5%.
        helper.setText(R.id.mTvOriginalRateValue, "${item.rate}%")
        helper.setText(R.id.mTvDiscountedRateValue, "${item.discountedRate}%")
        //条目点击
        helper.itemView.setOnClickListener { mCallBack?.onItemClick(helper.bindingAdapterPosition,item) }
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCallBack = callback
    }

    interface OnItemClickCallBack {

        fun onItemClick(position: Int, item: ApplyDiscountListItem)
    }
}

/*
 * Binds choice products into rows showing name, listing date, code, two strategy fields and the
 * listing reason, and forwards row taps to an optional callback.
 */
package com.RalteNex.ebay.view.activity.choiceproducts

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.ChoiceProductBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductListRecyAdapter(list: List<ChoiceProductBean>) : BaseQuickAdapter<ChoiceProductBean, BaseViewHolder>(
        R.layout.item_choice_product_list_layout, list
) {

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: ChoiceProductBean) {
        helper.setText(R.id.mTvProductName, item.productName)
        helper.setText(R.id.mTvListingTime, item.dateAdded)
        helper.setText(R.id.mTvProductCode, item.productCode)
        helper.setText(R.id.mTvStrategyName1, item.productStrategy)
        helper.setText(R.id.mTvStrategyName2, item.subStrategy)
        // The reason text is prefixed with a fixed label and inserted through a string template.
        helper.setText(R.id.mTvReasonForListing, "上架原因:${item.description}")

        // Taps report the position at click time together with the item bound to this row; with no
        // callback set they are ignored.
        helper.itemView.setOnClickListener { mCallBack?.onItemClick(helper.bindingAdapterPosition, item) }
    }

    interface OnItemClickCallBack {
        fun onItemClick(position: Int, item: ChoiceProductBean)
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCallBack = callback
    }

}

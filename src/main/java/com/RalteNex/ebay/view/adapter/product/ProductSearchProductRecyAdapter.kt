/*
 * Shows product search results as ranked rows with a 1-based index, the full name, the record
 * number and the annualized income as a percentage colored by its sign, and forwards the tapped
 * product to an optional callback.
 */
package com.RalteNex.ebay.view.adapter.product

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.ProductDetailBean
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 产品搜索页面：搜索产品
 */
class ProductSearchProductRecyAdapter(data: MutableList<ProductDetailBean>) :

    BaseQuickAdapter<ProductDetailBean, BaseViewHolder>(R.layout.item_search_page_hot_product_list_layout, data) {
    private var mCallBack: OnItemClickCallBack? =
        null


    override fun convert(helper: BaseViewHolder, item: ProductDetailBean) {
        // The index is adapterPosition + 1. Positions 0 to 2 get the main app color and all others
        // get color_333333.
        helper.setText(R.id.mIvIndex, "${helper.adapterPosition + 1}.")
        if (helper.adapterPosition <=2){
            helper.setTextColor(R.id.mIvIndex, ColorUtils.getColor(R.color.app_main_color))
        }else{
            helper.setTextColor(R.id.mIvIndex, ColorUtils.getColor(R.color.color_333333))
        }


        helper.setText(R.id.mTvProductFullName, item.productFullname)
        helper.setText(R.id.mTvFundNo, item.productRecordNo)
        helper.setText(R.id.mTvAnnualProfit, "${item.annualizedIncome}%")
        // Only strictly positive income uses color_e44b57, so 3.5 shows "3.5%" in that color. Zero
        // or negative values, such as 0 or -1.2, use color_07C062.
        if (item.annualizedIncome > 0){
            helper.setTextColor(R.id.mTvAnnualProfit, ColorUtils.getColor(R.color.color_e44b57))
        }else{
            helper.setTextColor(R.id.mTvAnnualProfit, ColorUtils.getColor(R.color.color_07C062))
        }


        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(item)
        }
    }


    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }


    interface OnItemClickCallBack {
        fun onItemClick(item: ProductDetailBean)
    }

}

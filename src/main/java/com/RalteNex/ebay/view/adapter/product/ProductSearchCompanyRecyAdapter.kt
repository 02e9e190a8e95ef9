/*
 * Renders company search results as numbered rows showing the Chinese company name, the founding
 * date followed by 成立, and the organization description, and hands the tapped bean to an optional
 * callback.
 */
package com.RalteNex.ebay.view.adapter.product

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.ProductDetailBean
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 产品搜索页面：搜索公司
 */
class ProductSearchCompanyRecyAdapter(data: MutableList<ProductDetailBean>) :

    BaseQuickAdapter<ProductDetailBean, BaseViewHolder>(R.layout.item_search_page_company_list_layout, data) {
    private var mCallBack: OnItemClickCallBack? =
        null


    override fun convert(helper: BaseViewHolder, item: ProductDetailBean) {
        // Numbers start at 1, so adapterPosition 0 shows "1.".
        helper.setText(R.id.mIvIndex, "${helper.adapterPosition + 1}.")
        // The first three rows (positions 0, 1 and 2) use the main app color and later rows use
        // color_333333. Both branches set a color because a recycled holder would otherwise keep
        // its old one.
        if (helper.adapterPosition <=2){
            helper.setTextColor(R.id.mIvIndex, ColorUtils.getColor(R.color.app_main_color))
        }else{
            helper.setTextColor(R.id.mIvIndex, ColorUtils.getColor(R.color.color_333333))
        }



        helper.setText(R.id.mTvEnterpriseNameCn, item.enterpriseNameCn)
        helper.setText(R.id.mTvFundNo, "${item.companyEstablishDate}成立")
        helper.setText(R.id.mTvOrganizationDescription, item.organizationDescription)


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

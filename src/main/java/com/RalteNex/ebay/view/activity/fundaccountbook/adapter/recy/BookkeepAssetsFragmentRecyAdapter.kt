/*
 * Binds bookkept asset rows showing type, product name, position, principal, earnings and yield.
 * Both the earnings and the yield text are colored by the sign of productEarnings. A tap on the
 * row passes its position and item to the registered callback.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundAccountBookListItem
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *  @描述 :记账资产item
 */
class BookkeepAssetsFragmentRecyAdapter(data:List<FundAccountBookListItem>) : BaseQuickAdapter<FundAccountBookListItem, BaseViewHolder>(R.layout.item_fragment_bookkeep_assets_list_layout,data){

    /**
     * Set through setOnItemClickCallBack; while null, row taps are ignored.
     */
    private var mCallBack: OnItemClickCallBack?= null


    override fun convert(helper: BaseViewHolder, item: FundAccountBookListItem) {
        item.run {
            helper.setText(R.id.mTvType,productTypeName)
            helper.setText(R.id.mTvProductName,productName)
            helper.setText(R.id.mTvAssets,productPosition.toString())
            helper.setText(R.id.mTvPrincipal,productPrincipal.toString())
            helper.setText(R.id.mTvEarnings,productEarnings.toString())
            // Positive earnings map to color_F34C40, negative to color_20AC75 and exactly zero to
            // color_333333; for example, -12.5 picks color_20AC75.
            helper.setTextColor(R.id.mTvEarnings, ColorUtils.getColor(
                when {
                    productEarnings > 0 -> {
                        R.color.color_F34C40
                    }
                    productEarnings < 0 -> {
                        R.color.color_20AC75
                    }
                    else -> {
                        R.color.color_333333
                    }
                }
            ))
            // NumberUtils.format keeps two decimal places before the percent sign is added, so
            // 3.14159 shows as 3.14%.
            helper.setText(R.id.mTvPositionIncomeRate,"${productYield.run { NumberUtils.format(productYield,2) }}%")
            // Colored by the sign of productEarnings, the same as the earnings cell.
            helper.setTextColor(R.id.mTvPositionIncomeRate, ColorUtils.getColor(
                when {
                    productEarnings > 0 -> {
                        R.color.color_F34C40
                    }
                    productEarnings < 0 -> {
                        R.color.color_20AC75
                    }
                    else -> {
                        R.color.color_333333
                    }
                }
            ))

            // bindingAdapterPosition is read when tapped, so it matches the row's current place.
            helper.itemView.setOnClickListener { mCallBack?.onItemClick(helper.bindingAdapterPosition,this) }
        }
    }

    fun setOnItemClickCallBack(callback:OnItemClickCallBack?){
        mCallBack = callback
    }

    interface OnItemClickCallBack{
        fun onItemClick(position:Int,item:FundAccountBookListItem)
        fun onProductClick(position: Int,item: FundAccountBookListItem)
    }
}

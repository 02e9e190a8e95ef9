/*
 * Holds a named group of hot fund products for a multi-type list, always as item type 0.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

const val custom_type_public = "公募"
const val custom_type_private = "私募"

/**
 * 基金产品热门下,产品列表
 */
data class GetHotFundProductListBean(
    val name: String,
    val result: MutableList<FundProductResultItem>?,
) : MultiItemEntity {
    override fun getItemType(): Int = 0
}

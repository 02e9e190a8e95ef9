package com.RalteNex.ebay.model.bean

/**
 * 基金产品列表（总数与结果）
 */
data class ListFundProductManagementBean(
    val count: Int,
    val result: MutableList<ListFundProductListBean>
)

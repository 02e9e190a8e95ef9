/*
 * Pairs a count with a non-null list of ListFundProductListBean entries, unlike
 * NewProductListBean's nullable result.
 */
package com.RalteNex.ebay.model.bean

data class NewProductManagementBean(
    val count: Int,
    val result: List<ListFundProductListBean>
)

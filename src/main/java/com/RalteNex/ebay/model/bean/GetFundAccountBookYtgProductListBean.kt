/*
 * Pairs a count with a result list that may be null.
 */
package com.RalteNex.ebay.model.bean

data class GetFundAccountBookYtgProductListBean(
    val count: Int,
    val result: MutableList<GetFundAccountBookYtgProductResultBean>?
)

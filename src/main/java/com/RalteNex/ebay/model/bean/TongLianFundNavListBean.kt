/*
 * Wraps a total count with a nullable list of fund net-value records.
 */
package com.RalteNex.ebay.model.bean

data class TongLianFundNavListBean(
    val count: Int,
    val result: List<TongLianFundNav>?
)

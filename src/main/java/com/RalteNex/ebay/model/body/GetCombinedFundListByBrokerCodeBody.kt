/*
 * Immutable paging request whose condition carries the broker code to filter by.
 */
package com.RalteNex.ebay.model.body

data class GetCombinedFundListByBrokerCodeBody(
    val condition: GetCombinedFundListCondition,
    val pageNum: Int,
    val pageSize: Int
)

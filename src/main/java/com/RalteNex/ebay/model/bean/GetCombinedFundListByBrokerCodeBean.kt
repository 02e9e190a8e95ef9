/*
 * Pairs an integer count with a list of combined fund items.
 */
package com.RalteNex.ebay.model.bean

data class GetCombinedFundListByBrokerCodeBean(
    val count: Int,
    val result: List<GetCombinedFundListByBrokerCodeItem>
)

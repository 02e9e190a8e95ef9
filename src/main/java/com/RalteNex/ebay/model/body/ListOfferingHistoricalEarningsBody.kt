/*
 * Carries a page number and page size together with a ListOfferingHistoricalEarningCondition.
 */
package com.RalteNex.ebay.model.body

data class ListOfferingHistoricalEarningsBody(
    val pageNum: Int,
    val pageSize: Int,
    val condition: ListOfferingHistoricalEarningCondition
)

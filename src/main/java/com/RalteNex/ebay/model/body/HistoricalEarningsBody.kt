/*
 * Pairs a HistoricalEarningCondition with a page number and page size for paging.
 */
package com.RalteNex.ebay.model.body

data class HistoricalEarningsBody(
    val condition: HistoricalEarningCondition,
    val pageNum: Int,
    val pageSize: Int
)

/*
 * Immutable paging request that always requires a non-null browsing-history condition.
 */
package com.RalteNex.ebay.model.body

data class GetBrowsingHistoryListBody(
    val pageNum: Int,
    val pageSize: Int,
    val condition: GetBrowsingHistoryListCondition
)

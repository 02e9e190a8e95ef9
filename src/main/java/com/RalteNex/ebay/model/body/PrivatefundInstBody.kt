/*
 * Pairs a ConditionFundInstBody filter with page number and page size for one paged request.
 */
package com.RalteNex.ebay.model.body

data class PrivatefundInstBody(
    val condition: ConditionFundInstBody,
    val pageNum: Int,
    val pageSize: Int
)

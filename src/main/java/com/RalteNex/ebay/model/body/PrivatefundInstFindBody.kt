/*
 * Bundles a ConditionFindBody filter with page number and page size for a paged request.
 */
package com.RalteNex.ebay.model.body

data class PrivatefundInstFindBody(
    val condition: ConditionFindBody,
    val pageNum: Int,
    val pageSize: Int
)

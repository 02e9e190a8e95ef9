/*
 * Paged request that pairs the page number and size with a nullable RelevantCondition filter.
 */
package com.RalteNex.ebay.model.body

data class RelevantVideoListBody(
    val pageNum: Int,
    val pageSize: Int,
    val condition: RelevantCondition?
)

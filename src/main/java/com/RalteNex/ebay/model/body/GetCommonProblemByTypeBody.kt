/*
 * Paging request with pageSize declared before pageNum and a nullable condition.
 */
package com.RalteNex.ebay.model.body

data class GetCommonProblemByTypeBody(
    val pageSize: Int,
    val pageNum: Int,
    val condition: GetCommonProblemByTypeCondition?
)

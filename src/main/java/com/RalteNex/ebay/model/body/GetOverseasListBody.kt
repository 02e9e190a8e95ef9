/*
 * Holds non-null page number and size with an optional OverseasCondition.
 */
package com.RalteNex.ebay.model.body

data class GetOverseasListBody(
    val pageNum: Int,
    val pageSize: Int,
    val condition: OverseasCondition?,
)

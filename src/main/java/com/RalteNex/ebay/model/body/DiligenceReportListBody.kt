/*
 * Pairs a ConditionBody filter with a page number and page size.
 */
package com.RalteNex.ebay.model.body

data class DiligenceReportListBody(
    val condition: ConditionBody,
    val pageNum: Int,
    val pageSize: Int
)

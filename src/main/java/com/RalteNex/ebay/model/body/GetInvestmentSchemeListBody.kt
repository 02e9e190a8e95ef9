/*
 * Pairs a required condition object with non-null page number and page size.
 */
package com.RalteNex.ebay.model.body

data class GetInvestmentSchemeListBody(
    val condition: GetInvestmentSchemeListBodyCondition,
    val pageNum: Int,
    val pageSize: Int,
)

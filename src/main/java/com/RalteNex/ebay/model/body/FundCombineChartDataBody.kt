/*
 * Groups a duration, a type and a list of weighted funds.
 */
package com.RalteNex.ebay.model.body

data class FundCombineChartDataBody(
    val duration: String?,
    val fundList: List<FundListBody>?,
    val type: String?
)

/*
 * Holds a duration, a type and a list of ReqFundListItem, all nullable.
 */
package com.RalteNex.ebay.model.body

data class GetFundCompareChartDataReqBody(
    val duration: String?,
    val fundList: List<ReqFundListItem>?,
    val type: String?
)

/*
 * Groups three code-and-name pairs (idx, fund, overFund), each with its own nullable list of
 * IdxData chart data; every field may be null.
 */
package com.RalteNex.ebay.model.bean

data class TongLianFundChartDataBean(
    val idxCode: String?,
    val idxName: String?,
    val idxChartData: List<IdxData>?,
    val fundCode: String?,
    val fundName: String?,
    val fundChartData: List<IdxData>?,
    val overFundCode: String?,
    val overFundName: String?,
    val overFundChartData: List<IdxData>?
)

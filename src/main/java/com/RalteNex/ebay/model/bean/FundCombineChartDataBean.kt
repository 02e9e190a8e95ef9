/*
 * Carries combined return rates plus summary figures; only the list is nullable, and perfCombine
 * is text.
 */
package com.RalteNex.ebay.model.bean

data class FundCombineChartDataBean(
    val resultList: List<CombineReturnRate>?,
    val maxDrawDownCombine: Double,
    val perfAnnualCombine: Double,
    val perfCombine: String,
    val sharpeRatioCombine: Double,
    val volatilityCombine: Double
)

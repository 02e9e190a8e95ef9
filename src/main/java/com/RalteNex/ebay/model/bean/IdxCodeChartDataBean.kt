/*
 * Chart payload holding a CombineReturnRate series with price bounds and metrics; perfAnnualIdx
 * and perfIdx are Strings, the rest Doubles.
 */
package com.RalteNex.ebay.model.bean

data class IdxCodeChartDataBean(
    val highestPrice: Double,
    val idxName: String,
    val resultList: List<CombineReturnRate>,
    val lowestPrice: Double,
    val maxDrawDownIdx: Double,
    val sharpeRatioIdx: Double,
    val perfAnnualIdx: String,
    val perfIdx: String,
    val volatilityIdx: Double
)

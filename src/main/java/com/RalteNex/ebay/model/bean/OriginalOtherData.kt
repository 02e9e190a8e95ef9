/*
 * Bundles lists of fund data; the monthly performance lists keep raw Gson JsonObject rows, and the
 * twelve-month list defaults to null when absent.
 */
package com.RalteNex.ebay.model.bean

import com.google.gson.JsonObject

data class OriginalOtherData(
    val combineMonthPerfList: List<JsonObject>,
    val currentYearFundMonthPerfList: List<JsonObject>,
    val fundCombineFundDetailList: List<FundCombineFundDetail>,
    val strategyDistributionList: List<StrategyDistribution>,
    val fundTwelveMonthPerfList: List<Map<String, @JvmSuppressWildcards Double>>? = null,
)

/*
 * Pairs a list of FundAnnual entries with total profit and total risk as doubles.
 */
package com.RalteNex.ebay.model.bean

data class GetAnnualTotalBean(
    val fundAnnual: List<FundAnnual>,
    val totalProfit: Double,
    val totalRisk: Double
)

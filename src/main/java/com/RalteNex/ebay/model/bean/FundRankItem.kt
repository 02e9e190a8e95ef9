/*
 * Carries one fund's ranking record as an immutable value. Each metric appears twice, as a raw
 * Double and a paired Percent Double, next to identifying text, dates and a sort order.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Serializable works here because every field is a String, Double or Int. Only endDate, newNav and
 * tickerSymbol accept null; every other field needs a value at construction.
 */
data class FundRankItem(
    val annualReturn: Double,
    val annualReturnPercent: Double,
    val calmarRatio: Double,
    val calmarRatioPercent: Double,
    val createTime: String,
    val duration: String,
    val endDate: String?,
    val fundName: String,
    val fundType: String,
    val id: Int,
    val indic: String,
    val investStrategyCode: String,
    val investStrategyName: String,
    val newNav: String?,
    val perf: Double,
    val perfPercent: Double,
    val maxDrawDown: Double,
    val maxDrawDownPercent: Double,
    val sharpeRatio: Double,
    val sharpeRatioPercent: Double,
    val result: Double,
    val resultPercent: Double,
    val risk: Double,
    val riskPercent: Double,
    val securityId: String,
    val sort: Int,
    val tickerSymbol: String?,
    val winRate: Double,
    val winRatePercent: Double
): Serializable

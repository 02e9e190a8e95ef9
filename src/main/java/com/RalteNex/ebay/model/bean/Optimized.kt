/*
 * Holds combined drawdown, annual performance, Sharpe and volatility figures plus a
 * CombineReturnRate list.
 */
package com.RalteNex.ebay.model.bean

/**
 * Generated equals and copy use all six constructor values.
 */
data class Optimized(
    val maxDrawDownCombine: Double,
    val perfAnnualCombine: Double,
    val perfCombine: Double,
    val resultList: List<CombineReturnRate>,
    val sharpeRatioCombine: Double,
    val volatilityCombine: Double
)

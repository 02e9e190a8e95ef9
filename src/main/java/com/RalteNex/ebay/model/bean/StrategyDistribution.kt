/*
 * Immutable pair of a strategy name and its Double pct value.
 */
package com.RalteNex.ebay.model.bean

data class StrategyDistribution (
    val pct: Double,
    val strategyName: String
)

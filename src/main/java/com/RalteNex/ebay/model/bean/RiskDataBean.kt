/*
 * Holds six risk and return metrics as Strings, so callers must parse them before doing any
 * arithmetic.
 */
package com.RalteNex.ebay.model.bean

data class RiskDataBean(
    val calmarRatio : String,
    val ir : String,
    val maxDrawDown : String,
    val perfAnnual : String,
    val sharpeRatio : String,
    val volatility : String
)

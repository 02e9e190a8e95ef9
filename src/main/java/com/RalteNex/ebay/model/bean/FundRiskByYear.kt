/*
 * Holds one fund's risk figures as strings, keyed by an Int securityId.
 */
package com.RalteNex.ebay.model.bean

data class FundRiskByYear(
    val fundName: String,
    val maxDrawDown: String,
    val securityId: Int,
    val sharpeRatio: String,
    val volatility: String
)

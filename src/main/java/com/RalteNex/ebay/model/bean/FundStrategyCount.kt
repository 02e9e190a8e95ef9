/*
 * Pairs an investment strategy with its product count and percent; fundType defaults to null.
 */
package com.RalteNex.ebay.model.bean

data class FundStrategyCount(
    val fundType: String? = null,
    val investmentStrategy: String,
    val percent: Double,
    val productCount: Int
)

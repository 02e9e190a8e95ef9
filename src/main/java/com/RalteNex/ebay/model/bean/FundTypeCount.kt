/*
 * Pairs a fund type label with a percent value and a product count.
 */
package com.RalteNex.ebay.model.bean

data class FundTypeCount(
    val fundType: String,
    val percent: Double,
    val productCount: Int
)

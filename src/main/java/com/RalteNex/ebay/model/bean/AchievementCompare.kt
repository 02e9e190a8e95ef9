/*
 * Holds a fund's annual performance and volatility beside an index name.
 */
package com.RalteNex.ebay.model.bean

data class AchievementCompare(
    val fundName:String,
    val perfAnnual:Double,
    val volatilityAnnual:Double,
    val idxName:String,
    val type: String?
)

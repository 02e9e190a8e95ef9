/*
 * Holds one combined entry's name, product count and increase figures, all kept as strings.
 */
package com.RalteNex.ebay.model.body

data class FundCombinedToolListBody(
    val combinedName: String?,
    val dayIncrease: String,
    val maxIncrease: String?,
    val performanceInThePastWeek: String,
    val performanceInThePastYear: String,
    val sinceThisYearOn: String,
    val productCount: String?
)

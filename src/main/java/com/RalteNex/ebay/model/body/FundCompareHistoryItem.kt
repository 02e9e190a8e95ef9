/*
 * Holds the code, name and type of one fund, each nullable.
 */
package com.RalteNex.ebay.model.body

data class FundCompareHistoryItem(
    val fundCode: String?,
    val fundName: String?,
    val fundType: String?
)

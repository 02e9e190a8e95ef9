/*
 * Holds a nullable id that serves as the condition inside HistoricalEarningsBody.
 */
package com.RalteNex.ebay.model.body

data class HistoricalEarningCondition(
    val id: String?
)

/*
 * Holds a nullable id used as the condition of ListOfferingHistoricalEarningsBody.
 */
package com.RalteNex.ebay.model.body

data class ListOfferingHistoricalEarningCondition(
    val id: String?
)

/*
 * Holds one customer's position sum, earnings, identity and days held; only positionHoldDay cannot
 * be null.
 */
package com.RalteNex.ebay.model.bean

data class PositionFunItem(
    val sumPosition: Double?,
    val accumulativeEarnings: Double?,
    val customerId: String?,
    val customerHead: String?,
    val customerName: String?,
    val positionHoldDay: Int
)

/*
 * Pairs a nullable end date with a nullable monthly performance value.
 */
package com.RalteNex.ebay.model.bean

data class PositionYieldMonthVosItem(
    val endDate: String?,
    val monthPerf: Double?
)

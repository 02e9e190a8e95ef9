/*
 * Holds one entry whose three fields may each be null.
 */
package com.RalteNex.ebay.model.bean

data class MonthYieldCurveListItem(
    val fundName: String?,
    val endDate: String?,
    val monthPerf: Double?
)

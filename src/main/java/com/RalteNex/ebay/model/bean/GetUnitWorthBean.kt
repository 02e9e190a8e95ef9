/*
 * Pairs a date that may be null with a non-null unit net worth.
 */
package com.RalteNex.ebay.model.bean

data class GetUnitWorthBean(
    val date: String?,
    val unitNetWorthIn: Double
)

/*
 * Bundles four non-null strings: dateType, startDate, endDate and value.
 */
package com.RalteNex.ebay.model.body

data class IntervalReturnVo(
    val dateType: String,
    val endDate: String,
    val startDate: String,
    val value: String
)

/*
 * Immutable value pairing an endDate string with result, nav and accumulativePrice numbers.
 */
package com.RalteNex.ebay.model.bean

data class IdxData(
    val endDate:String,
    val result:Double,
    val nav:Double,
    val accumulativePrice:Double,
)

/*
 * Holds long and short position lists; both use the LongPositionData element type.
 */
package com.RalteNex.ebay.model.bean

data class FuturesBean(
    val longPositionData: List<LongPositionData>,
    val shortPositionData: List<LongPositionData>
)

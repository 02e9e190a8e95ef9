/*
 * Holds the current share as a Double, plus nullable map data, product name and area.
 */
package com.RalteNex.ebay.model.bean

data class GetRedemptionAndBuyBean(
    val mapMap: MapMapBean?,
    val currentShare:Double,
    val productName:String?,
    val productArea:String?
)

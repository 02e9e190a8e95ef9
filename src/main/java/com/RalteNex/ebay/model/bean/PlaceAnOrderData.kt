/*
 * Holds placed order numbers, integer state, and payment data with its type.
 */
package com.RalteNex.ebay.model.bean

data class PlaceAnOrderData(
    val mchOrderNo: String,
    val orderState: Int,
    val payData: String,
    val payDataType: String,
    val platformOrderNo: String
)

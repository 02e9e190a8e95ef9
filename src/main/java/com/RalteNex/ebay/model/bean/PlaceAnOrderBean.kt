/*
 * Wraps an order placement response: integer code, message, signature and order data.
 */
package com.RalteNex.ebay.model.bean

data class PlaceAnOrderBean(
    val code: Int,
    val data: PlaceAnOrderData,
    val msg: String,
    val sign: String
)

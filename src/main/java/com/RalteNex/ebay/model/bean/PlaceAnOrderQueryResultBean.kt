/*
 * Wraps an order query response whose code is a string, not integer.
 */
package com.RalteNex.ebay.model.bean

data class PlaceAnOrderQueryResultBean(
    val code: String,
    val data: ResultData,
    val msg: String,
    val sign: String
)

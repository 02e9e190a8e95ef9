/*
 * Wraps a surplus-number response with its status codes, message and per-product data.
 * reservationAmount is 0 when the constructor omits it.
 */
package com.RalteNex.ebay.model.bean

data class GetSurPlusNumBean(val data: List<GetSurPlusNumData>,
                             val errno: String,
                             val msg: String,
                             val status: Int,
                             val trade_flag: Int,
                             val reservationAmount: Int = 0)

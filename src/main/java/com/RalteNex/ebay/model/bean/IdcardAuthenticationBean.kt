/*
 * Wraps an ID card authentication response: code, message, Data payload and a String success flag.
 */
package com.RalteNex.ebay.model.bean

data class IdcardAuthenticationBean(
    val code: Int,
    val data: Data,
    val msg: String,
    val success: String
)

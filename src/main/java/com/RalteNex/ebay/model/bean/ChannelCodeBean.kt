/*
 * Immutable holder pairing a code and a data string with a request id.
 */
package com.RalteNex.ebay.model.bean

data class ChannelCodeBean(
    val code: String,
    val `data`: String,
    val requestid: String
)

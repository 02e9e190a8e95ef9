/*
 * Holds one payment order as thirteen String fields, so amount, createdTime and state stay
 * unparsed text; data-class equality compares every field.
 */
package com.RalteNex.ebay.model.bean

data class ResultData(
    val amount: String,
    val appId : String,
    val body : String,
    val clientIp : String,
    val createdTime : String,
    val currency : String,
    val mchNo : String,
    val mchOrderNo : String,
    val payChannelCode : String,
    val payWayCode : String,
    val platformOrderNo : String,
    val state : String,
    val subject : String
)

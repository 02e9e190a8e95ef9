/*
 * Holds a result code, an optional settlement object and description, and two non-null URL
 * strings.
 */
package com.RalteNex.ebay.model.bean

data class QueryBankCardInfoBean(
    val userSettlement: UserSettlementBean?,
    val resultDesc: String?,
    val resultCode: Int,
    val downloadUrl: String,
    val viewPdfUrl: String
)

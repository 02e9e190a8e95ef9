/*
 * Holds one market's daily trading record (opening, closing, highest and lowest prices, index
 * level, excess return, traded amount and turnover), alongside record-keeping fields such as ids,
 * owner, status and timestamps.
 */
package com.RalteNex.ebay.model.bean

/**
 * Every field is declared non-nullable, and dates such as creationDate and marketDate are kept as
 * plain strings rather than date types.
 */
data class MarketData(
    val marketName: String,
    val closingPrice: Double,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val excessReturn: Double,
    val formId: String,
    val highestPrice: Double,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val marketCode: String,
    val marketDate: String,
    val marketIndex: Double,
    val minimumPrice: Double,
    val objectVersionNumber: Int,
    val openingPrice: Double,
    val owner: String,
    val status: String,
    val tenantId: String,
    val transactionAmount: Double,//成交金额
    val turnover: Double//换手率
)

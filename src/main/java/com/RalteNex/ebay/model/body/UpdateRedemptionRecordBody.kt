/*
 * Immutable data class for one trade record, keeping dates, amounts, shares and nav as nullable
 * strings.
 */
package com.RalteNex.ebay.model.body

/**
 * No parameter has a default, so callers must pass all eleven values, even if null.
 */
data class UpdateRedemptionRecordBody(
    val tradeDetailId: String?,
    val customerId: String?,
    val brokerId: String?,
    val productRecordCd: String?,
    val productType: String?,
    val tradeDate: String?,
    val tradeAmount: String?,
    val tradeType: String?,
    val tradeShare: String?,
    val nav: String?,
    val syncFlag: Boolean?
)

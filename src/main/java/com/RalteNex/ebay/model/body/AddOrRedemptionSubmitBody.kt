/*
 * Carries one trade submission; dates, amounts, shares and nav are nullable strings, unparsed.
 */
package com.RalteNex.ebay.model.body

/**
 * syncFlag defaults to null when omitted.
 */
data class AddOrRedemptionSubmitBody(val customerId: String?,
        val brokerId: String?,
        val productRecordCd: String?,
        val productType: String?,
        val tradeDate: String?,
        val tradeAmount: String?,
        val tradeType: String?,
        val tradeShare: String?,
        val nav: String?,
        val syncFlag: Boolean? =null)

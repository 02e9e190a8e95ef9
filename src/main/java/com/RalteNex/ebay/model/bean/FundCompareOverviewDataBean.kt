/*
 * Holds one fund's comparison overview; only fundName and securityId are non-null, so callers must
 * null-check every other section.
 */
package com.RalteNex.ebay.model.bean

data class FundCompareOverviewDataBean(
    val fundManager: FundManager?,
    val fundCompany: FundCompany?,
    val fundName: String,
    val fundOverView: FundOverView?,
    val fundRiskByYear: FundRiskByYear?,
    val incomeIndicators: IntervalItemBean?,
    val lastNav: OtherItemBean?,
    val securityId: String,
    val transactionInstruction: TransactionInstruction?
)

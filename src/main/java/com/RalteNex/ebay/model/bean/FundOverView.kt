/*
 * Immutable record of nine non-null strings; the data class gives value equality and copy.
 */
package com.RalteNex.ebay.model.bean

data class FundOverView(
    val company: String,
    val establishDate: String,
    val fundName: String,
    val fundType: String,
    val investStrategy: String,
    val manager: String,
    val recordCd: String,
    val riskLevel: String,
    val securityId: String
)

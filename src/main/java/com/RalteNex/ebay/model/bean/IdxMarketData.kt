/*
 * Index quote record; leftMargin and topMargin are vars in the primary constructor, so changing
 * them changes equals and hashCode results.
 */
package com.RalteNex.ebay.model.bean

data class IdxMarketData(
    val chg: Double,
    val chgPct: Double,
    val closeIndex: Double,
    val fundName: String,
    val contractObject: String,
    val contractObjectCn: String,
    val tickerSymbol: String,
    val maincon: Boolean,
    val preCloseIndex: Double,
    val securityId: String,
    val tradeDate: String,
    val turnoverValue: Double,
    var leftMargin: Float,
    var topMargin: Float
)

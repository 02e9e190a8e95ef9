/*
 * Price pair for one index where securityId and tradeDate may be null but both prices are
 * required.
 */
package com.RalteNex.ebay.model.bean

data class IdxDetailItem(
    val securityId : String?,
    val tradeDate: String?,
    val preCloseIndex:Double,
    val closeIndex:Double
)

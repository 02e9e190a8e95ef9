package com.RalteNex.ebay.model.bean

/**
 * 市场指数
 */
data class MarketExponentBean(
    val idxMarketData: List<IdxMarketData>,
    val marketReviewData: List<MarketReviewData>,
    val ssecVol: Double,
    val sziVol: Double,
    val totalVol: Double,
    val volType: String,
    val endDate:String
)

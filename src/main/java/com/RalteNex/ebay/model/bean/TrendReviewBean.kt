/*
 * Bundles index and market review lists with two volumes, a total volume and a volume type.
 */
package com.RalteNex.ebay.model.bean

data class TrendReviewBean(
        val idxMarketData: List<IdxMarketData>,
        val marketReviewData: List<MarketReviewData>,
        val ssecVol: Double,
        val sziVol: Double,
        val totalVol: Double,
        val volType: String
)

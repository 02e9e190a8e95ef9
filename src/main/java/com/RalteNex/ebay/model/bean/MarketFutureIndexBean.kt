/*
 * Groups index market data into four separate non-nullable lists.
 */
package com.RalteNex.ebay.model.bean

data class MarketFutureIndexBean(
    val csi300Future: List<IdxMarketData>,
    val csi500Future: List<IdxMarketData>,
    val mainFuture: List<IdxMarketData>,
    val ssec50Future: List<IdxMarketData>
)

package com.RalteNex.ebay.model.bean

/**
 * Holds four non-nullable lists of index market data, each under its own named property.
 */
data class MarketOverSeaBean(
    val america: List<IdxMarketData>,
    val asiaPacific: List<IdxMarketData>,
    val europeMiddleEastAfrica: List<IdxMarketData>,
    val overseas: List<IdxMarketData>
)

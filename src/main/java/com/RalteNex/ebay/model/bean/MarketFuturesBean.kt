/*
 * Wraps one list of index market data in a reassignable property.
 */
package com.RalteNex.ebay.model.bean

data class MarketFuturesBean(
    var idxMarketData: List<IdxMarketData>,
)

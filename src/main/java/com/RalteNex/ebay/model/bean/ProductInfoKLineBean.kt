/*
 * Pairs a product's market data list with its net worth list; either list may be null.
 */
package com.RalteNex.ebay.model.bean

data class ProductInfoKLineBean(
    val marketData: List<MarketData>?,
    // 包含最新的涨跌幅
    val productNetWorth: List<ProductNetWorth>?
)

package com.RalteNex.ebay.model.bean

// 指数走势
data class MarketTrendBean(
    val fundName: String,
    val idxData: List<IdxData>,
    val securityId: String
)

package com.RalteNex.ebay.model.bean

/**
 * 类简介:每天的订单数
 */
data class OrderNoGroupByDay(
    var date: String = "",
    var total: Float,
)

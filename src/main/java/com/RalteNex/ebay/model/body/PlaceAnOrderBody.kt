package com.RalteNex.ebay.model.body

/**
 * 下单 请求参数
 */
data class PlaceAnOrderBody(
    val brokerId: String?,
    val payType: String?
)

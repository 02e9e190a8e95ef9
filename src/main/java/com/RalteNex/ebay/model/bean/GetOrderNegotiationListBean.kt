/*
 * Immutable record of one order negotiation: bargain status, negotiated amount and a date string.
 */
package com.RalteNex.ebay.model.bean

data class GetOrderNegotiationListBean(
    val bargainStatus: String,
    val negotiatedAmount: Double,
    val subDate: String
)

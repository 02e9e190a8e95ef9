/*
 * Pairs a count with a list of order items.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Implements Serializable, so Java object serialization can carry it.
 */
data class OrderListBean(
    val count: Int,
    val result: List<OrderListItem>
) : Serializable

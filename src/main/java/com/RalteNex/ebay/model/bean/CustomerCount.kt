/*
 * Immutable record tying a customer id and name to percent and productPosition values.
 */
package com.RalteNex.ebay.model.bean

data class CustomerCount(
    val customerId: String,
    val customerName: String,
    val percent: Double,
    val productPosition: Double
)

/*
 * Immutable holder of a product's purchase amount, reward rate and rate mode.
 */
package com.RalteNex.ebay.model.bean

data class CalculateCommissionBean(
    val productId: String,
    val pruductName: String,
    val purchaseAmount: Int,
    val rateMode: String,
    val rewardRate: Double
)

/*
 * Immutable value holder for one product's earnings, shares, position and unit net worth with its
 * date.
 */
package com.RalteNex.ebay.model.bean

data class CustomerTransactionDetailBean(
    val earnings: Double,
    val fundShare: Double,
    val position: Double,
    val productArea: String,
    val productName: String,
    val redemptionFundShare: Double,
    val unitNetWorth: Double,
    val unitNetWorthDate: String
)

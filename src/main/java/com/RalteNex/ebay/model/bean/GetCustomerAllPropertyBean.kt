/*
 * Holds one customer's profile and property summary. Overall, private and public earnings are
 * Doubles, while position, yield and sum figures are Strings, so they must be parsed before any
 * arithmetic.
 */
package com.RalteNex.ebay.model.bean

/**
 * Every property is non-nullable and read-only, so changes go through copy().
 */
data class GetCustomerAllPropertyBean(
    val accumulativeEarnings: Double,
    val customerArea: String,
    val customerDate: String,
    val customerName: String,
    val customerPhone: String,
    val customerHead: String,
    val positionEarnings: String,
    val positionYield: String,
    val sumPosition: String,
    val privatePosition: String,
    val publicPosition: String,
    val privateAccumulativeEarnings: Double,
    val privatePositionEarnings: Double,
    val publicAccumulativeEarnings: Double,
    val publicPositionEarnings: Double
)

/*
 * Carries one fund's seven non-nullable Double change values, with endDate, fundName and
 * securityId kept as plain strings.
 */
package com.RalteNex.ebay.model.bean

data class MarketReviewData(
    val chgPctEst: Double,
    val chgPctOneMonth: Double,
    val chgPctOneYear: Double,
    val chgPctSixMonth: Double,
    val chgPctThreeMonth: Double,
    val chgPctThreeYear: Double,
    val chgPctTwoYear: Double,
    val endDate: String,
    val fundName: String,
    val securityId: String
)

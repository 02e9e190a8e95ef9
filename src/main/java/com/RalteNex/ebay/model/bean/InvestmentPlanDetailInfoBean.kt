/*
 * Immutable data class holding one investment combination's details: descriptive text, creator,
 * identifiers and performance figures such as drawdown and per-period returns, plus fund count and
 * window.
 */
package com.RalteNex.ebay.model.bean

data class InvestmentPlanDetailInfoBean(
    val brokerCode: String,
    val combineDesc: String,
    val combineName: String,
    val createName: String,
    val createTime: String,
    val dayIncrease: Double,
    val daysSinceFound: Int,
    val id: String,
    val maxDrawDown: Double,
    val perfByWeek: Double,
    val perfByYear: Double,
    val perfSinceFound: Double,
    val perfThisYear: Double,
    val endDate:String,
    val fundCount: Int,
    val window: Int
)

package com.RalteNex.ebay.model.bean

/**
 * Every field is non-null with no default, so all four must be supplied.
 */
data class FundAnnual (
    //基金名称
    val fundName: String,
    //盈利占比
    val profit: Double,
    //风险
    val risk: Double,
    //证券代码
    val securityId: Int
)

package com.RalteNex.ebay.model.bean

/*
    收益归因
* */
data class SyfxGetFundIncomeAttrItem (
    val attributionName: String?,
    val attributionId: String?,
    val annualValue: Double,
    val parentAttributionId: String?,
    val parentAttributionName: String?,
    val level: Int
)

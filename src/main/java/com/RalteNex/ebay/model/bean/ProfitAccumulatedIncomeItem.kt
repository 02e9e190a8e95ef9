package com.RalteNex.ebay.model.bean

/**
 * @Description: 基金公司历史累计收入列表
 */

data class ProfitAccumulatedIncomeItem(
    val accumulativePrice: Double,
    val endDate: String
)

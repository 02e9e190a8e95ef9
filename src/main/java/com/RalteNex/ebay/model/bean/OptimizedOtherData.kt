package com.RalteNex.ebay.model.bean

import com.google.gson.JsonObject

// 优化的其他数据结构
data class OptimizedOtherData(
    val combineMonthPerfList: List<JsonObject>,  // 组合月度表现
    val currentYearFundMonthPerfList: List<JsonObject>,  // 本年度基金月度表现
    val fundCombineFundDetailList: List<FundCombineFundDetail>,  // 基金组合基金详情
    val strategyDistributionList: List<StrategyDistribution>,  // 策略分布数据
    val fundTwelveMonthPerfList: List<Map<String, Double>>?=null  // 十二个月基金表现
)

package com.RalteNex.ebay.model.bean

//投资信息
data class FundCombineDetailOtherDataBean(
    val achievementCompareList: List<AchievementCompare>?,
    val fundCombineFundDetailList: List<FundCombineFundDetail>?,
    val prefCompareList: List<PrefCompare>?,
    val strategyDistributionList: List<StrategyDistribution>?
)

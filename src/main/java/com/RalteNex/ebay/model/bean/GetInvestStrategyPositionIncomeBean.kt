package com.RalteNex.ebay.model.bean

/**
 * 基金投资策略持有市值与收益
 * @param investStrategy 投资策略
 * @param accumulativeEarnings  累计收益
 * @param positionPrice 当前持有市值
 * @param positionWeight 持有市值占比
 */
data class GetInvestStrategyPositionIncomeBean(
    var accumulativeEarnings: Double,
    var investStrategy: String,//投资策略
    var positionPrice: Double,
    var positionWeight: Double,
    var endDate: String,
    var custom_additional :  Double
) {}

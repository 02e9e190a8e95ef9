/*
 * Pairs a strategy name with its yield entries; either may be null when absent.
 */
package com.RalteNex.ebay.model.bean

data class GetProductInvestStrategYieldBean  (val investStrategy: String?,//投资策略名称
                                         val investStrategyYieldVoList: List<GetInvestStrategyPositionIncomeBean>?/**查询基金组合投资策略的收益率Vo列表*/)
{
}

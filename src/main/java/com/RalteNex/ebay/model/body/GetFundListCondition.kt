/*
 * Holds five nullable strings that default to null, so callers set only those needed.
 */
package com.RalteNex.ebay.model.body

data class GetFundListCondition(
    var duration: String? = null /* 阶段 */,
    var fundType: String? = null /* 基金类型 */,
    var indic: String? = null,
    var investStrategyCode: String? = null /* 投资策略代码 */,
    var riskLevel: String? = null /* 基金风险等级 */,
)

/*
 * Mutable per-fund record of monthly rise/fall entries, where every field starts out null.
 */
package com.RalteNex.ebay.model.bean

//每月涨幅列表
//基金名称
//基金代码
//投资策略
//基金类型
class AllFundMonthPerfListItem {
    var fundMonthPerfListH5: List<FundMonthlyRiseFallItem>? = null
    var fundName: String? = null
    var fundType: String? = null
    var investStrategy: String? = null
    var tickerSymbol: String? = null
}

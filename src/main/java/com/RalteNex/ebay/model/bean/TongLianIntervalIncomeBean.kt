/*
 * Groups the nullable interval performance of a fund and of its benchmark.
 */
package com.RalteNex.ebay.model.bean

data class TongLianIntervalIncomeBean(
    val fundIntervalPerf: TongLianFundIntervalPerf?, //基金区间涨跌
    val idxIntervalPerf: TongLianFundIntervalPerf?, //基准区间涨跌
)

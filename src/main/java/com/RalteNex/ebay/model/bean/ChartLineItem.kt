package com.RalteNex.ebay.model.bean

/**
 * Only the three text fields accept null; every Double must be supplied.
 */
data class ChartLineItem(
    var securityId: String?,//产品代码
    var fundName: String?,
    var endDate: String?,
    var nav: Double,//实际表现净值
    var costPrice: Double,//投资成本
    var positionPrice: Double,//持仓市值
    var returnRate: Double,//收益率
    var result: Double,//盈亏
    var positionWeight: Double,//持仓比例
    var custom_additional: Double,//当日市值占比
)

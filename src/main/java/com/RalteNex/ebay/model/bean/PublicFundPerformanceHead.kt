package com.RalteNex.ebay.model.bean

/**
 * Performance fields are percentages; the three Doubles are non-null, every text field nullable.
 */
data class PublicFundPerformanceHead(
    var securityId: String?,//基金代码
    var fundName: String?,//基金名称
    var fundType: String?,//所属种类
    var perfSinceFound: Double,//成立以来绩效(%)
    var perfThisYear: Double,//本年绩效(%)
    var endNav: Double,//最新净值
    var endDate: String?,//最新净值日期
    var tickerSymbol: String?,//简称
    var investStrategy: String?,//基金风格
    var riskLevel: String?//风险等级
)

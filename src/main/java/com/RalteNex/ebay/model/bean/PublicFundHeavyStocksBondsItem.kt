package com.RalteNex.ebay.model.bean

/**
 *	@Description : 重仓股和重仓债
 */
data class PublicFundHeavyStocksBondsItem(
    //证券代码
    var tickerSymbol: String?,
    //股权或债券名称
    var shareName: String?,
    //占基金净值比例
    var ratio: Double,
    //日期
    var reportDate: String?,
    //说明
    var instructionName: String?,
    // 重仓季度
    var heaveWeightQuarter: String?,
    // 较上季度
    var ratioThanLastQuarter: Double
)

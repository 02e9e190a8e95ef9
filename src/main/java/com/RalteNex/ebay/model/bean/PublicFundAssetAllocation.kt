package com.RalteNex.ebay.model.bean

/**
 *	@Description : 公募基金资产配置
 */
data class PublicFundAssetAllocation(
    //股权市值
    val equityMarketValue: Double,
    //股权占比
    val equityRatio: Double,
    //债券市值
    val bondMarketValue: Double,
    //债券占比
    val bondRatio: Double,
    //现金市值
    val cashMarketValue: Double,
    //现金占比
    val cashRatio: Double,
    //其他市值
    val otherMakerValue: Double,
    //其他占比
    val otherRatio: Double,
    //日期
    val reportDate: String,
    var area_equityRatio: Double,
    var area_bondRatio: Double,
    var area_cashRatio: Double,
    var area_otherRatio: Double
    )

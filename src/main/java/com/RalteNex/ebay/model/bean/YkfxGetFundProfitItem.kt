package com.RalteNex.ebay.model.bean

/**
 * 成本证券贡献详情
 *
 * @property ratio 贡献收益比例
 * @property accumulateValue 贡献收益
 * @property holdDays 持有时间
 * @property securityType 证券类型
 * @property shareName 证券名称
 */
 data class YkfxGetFundProfitItem(
    var shareName: String?,
    var ratio: Double,
    var accumulateValue: Double,
    var securityType: String?,
    var holdDays: Int
)

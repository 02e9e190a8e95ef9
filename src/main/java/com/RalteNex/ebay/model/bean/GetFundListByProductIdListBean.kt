package com.RalteNex.ebay.model.bean

/**
 * 与主卖品关联的基金数量列表
 */
data class GetFundListByProductIdListBean(
    val accumulativeEarnings: Double,
    val countPosition: Double,
    val customerId: String,
    val customerName: String,
    val fundIdList: MutableList<String>,
    val makePosition: Double,
    val positionEarnings: Double,
    val positionYield: Double,
    val productCount: Double,
    val tallyPosition: Double,
    val headPortraitUrl: String?,
    val privatePosition: Double,
    val publicPosition: Double,
) {}

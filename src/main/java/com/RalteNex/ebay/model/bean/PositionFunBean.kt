package com.RalteNex.ebay.model.bean

/**
 * 持仓基金
 * **/
data class PositionFunBean(
    val productName: String,
    val productArea: String,
    val productStrategy: String,
    val fundCompanyName: String,
    val annualReturn: Double,
    val maxDrawDown: Double,
    val productRecordCd: String,
    val securityId: String,
    val productTypeCode: String,
    val productTypeName: String,
    val sumPosition: Double,
    val accumulativeEarnings: Double,
    val customerCount: Int,
    val customerProductAccountBookList: List<PositionFunItem>?,
    var custom_expand: Boolean = false
)

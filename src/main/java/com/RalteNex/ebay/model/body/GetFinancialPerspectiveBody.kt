package com.RalteNex.ebay.model.body

/** 获取金融观点 */
data class GetFinancialPerspectiveBody(
    val pageNum: Int,
    val pageSize: Int,
    val condition: FriendCondition
)

package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * 记录，列表
 *
 * @property count 总数
 * @property result 基金单位净值走势
 */
data class ZzFundHistoryNav(
    val count: Int,
    val result: MutableList<FundHistoryNavItem>?
) : Serializable

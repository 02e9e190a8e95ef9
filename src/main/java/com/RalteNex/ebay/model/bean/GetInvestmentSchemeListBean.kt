package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * 投资方案列表
 */
data class GetInvestmentSchemeListBean(
    val count: Int,
    val result: List<InvestmentSchemeListItem>
) : Serializable

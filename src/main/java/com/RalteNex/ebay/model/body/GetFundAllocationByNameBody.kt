package com.RalteNex.ebay.model.body

/**
 * 查询配置方案
 */
data class GetFundAllocationByNameBody(
    val condition: GetFundAllocationByNameCondition?,
    val pageNum: Int,
    val pageSize: Int
)
